/*
 * Shows a full-window screen with a reward score and several buttons. It registers itself with
 * ExitTaskManager as a ScoreCallback in onCreate and removes itself in onDestroy. While binding
 * its views it pulls any score the manager already holds, and later scores arrive through
 * onScoreUpdated. Clicks open MainActivity on a tab index, open a web page, or call reportPage,
 * which stops and releases ScoreManager and finishes the activity. Every click first clears the
 * manager's back-pressed flag, and only the back key sets it to true.
 */
package com.netease.nr.biz.score.exit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.util.font.FontLoader;
import com.netease.nr.biz.pc.score.ScoreManager;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.device.DeviceInfo;

/**
 * 退出阅读奖励
 */
public class ExitTaskDialogFragment extends BaseFragment implements View.OnClickListener,
        ScoreCallback {

    /**
     * These stay null until createView runs, which can be after callbacks registered in onCreate
     * start arriving.
     */
    private TextView scoreText;
    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明无边框
        Window w = getActivity().getWindow();
        if (w != null) {
            View decorView = w.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }
        ExitTaskManager.getInstance().addCallback(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the XML root's layout params aren't resolved against container.
        View view = inflater.inflate(R.layout.n5, null);
        bindViews(view);
        return view;
    }


    private void bindViews(View view) {
        scoreText = (TextView) view.findViewById(R.id.n1);
        tipView = (TextView) view.findViewById(R.id.amy);
        //设置阅读奖励
        if (!TextUtils.isEmpty(ExitTaskManager.getInstance().getScore())) {
            onScoreUpdated(ExitTaskManager.getInstance().getScore());
        }
        //查看详情点击事件
        view.findViewById(R.id.amz).setOnClickListener(this);
        //看新闻点击事件
        view.findViewById(R.id.an0).setOnClickListener(this);
        view.findViewById(R.id.an1).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.an3)).setOnClickListener(this);
        //退出应用按钮
        ((TextView) view.findViewById(R.id.an2)).setOnClickListener(this);
        //关闭按钮
        ((ImageView) view.findViewById(R.id.os)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ExitTaskManager.getInstance().setBackPressed(false);
        switch (v.getId()) {
            // Both of these ids open tab index 3. The getActivity check keeps startActivity from
            // running while the fragment is detached.
            case R.id.amz:
            case R.id.an3:
                //查看详情
                if (getActivity() != null) {
                    openMainTab(3);
                }

                break;
            case R.id.an0:
                //开始看新闻
                NewsNavigator.openWebPage(getActivity(), DeviceInfo.buildUrl(NewsConstants.READ_NEWS_URL));
                // The no-argument Handler posts to the click thread's looper. The activity
                // therefore finishes about 10 ms after the web page is launched, not before.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPage();
                    }
                }, 10);
                break;
            // The close icon and an2 only finish the screen; they open nothing else.
            case R.id.os:
            case R.id.an2:
                //退出应用
                reportPage();
                break;
            case R.id.an1:
                //进入首页
                reportPage();

                // finish() only schedules the activity's end, so this startActivity still runs
                // with the fragment attached.
                openMainTab(0);
                break;
        }
    }

    /**
     * All three steps are skipped when the fragment is detached. Otherwise the timer is stopped
     * before release, and then the activity ends.
     */
    private void reportPage() {
        if (getActivity() != null) {
            ScoreManager.getInstance(getActivity()).stopTimer();
            ScoreManager.getInstance(getActivity()).release();
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitTaskManager.getInstance().removeCallback(this);
    }

    private static void applyCustomFont(Context context, TextView tv) {
        // If FontLoader returns null, the text keeps its previous typeface, which in
        // onScoreUpdated is the bold default.
        Typeface customFont = FontLoader.getTypeface(context, Typeface.NORMAL, "fonts/AlternateGothicEF-NoTwo.otf");
        if (customFont != null) {
            tv.setTypeface(customFont);
        }
    }

    @Override
    protected boolean onBackPressed() {
        Log.d("EXIT_LOG", "ExitTaskDialogFragment onBackPressed");
        // This finishes the activity and then sets the flag to true, the only place that does so.
        // It returns true to report the key as handled.
        getActivity().finish();
        ExitTaskManager.getInstance().setBackPressed(true);
        return true;
    }

    //弹出主界面
    private void openMainTab(int type) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // onClick only passes 0 or 3 here, together with a fixed scheme_value.
        intent.putExtra("main_tab_index", type);
        intent.putExtra("scheme_value", "newsapplite://startup");
        startActivity(intent);
    }

    @Override
    public void onScoreUpdated(String score) {
        // isHide becomes true only when score parses to exactly 0. For example, "0" shows "+0" and
        // reveals tipView, and "12" shows "+12" and hides it. For "abc", the text becomes "+abc",
        // parseInt throws, the catch swallows the exception, and tip visibility stays unchanged.
        // An empty score changes no text and hides the tip.
        boolean isHide = false;
        try {
            if (!TextUtils.isEmpty(score)) {
                if (scoreText != null) {
                    scoreText.setTextColor(getActivity().getResources().getColor(R.color.o7));
                    scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    scoreText.setText(String.format("+%s", score));
                    // This runs after setTypeface, so the custom font replaces bold whenever it
                    // loads.
                    applyCustomFont(getContext(), scoreText);
                }
                if (Integer.parseInt(score) == 0) {
                    isHide = true;
                }
            }
            //奖励0阅币的情况下加提示语
            if (isHide && tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
