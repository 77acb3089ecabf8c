/*
 * Shows a reward dialog with a "+score" label taken from the "score" argument, and optionally a
 * timer ad taken from ScoreManager. The ad's item type picks one of three layouts, and the shared
 * binders fill in the title, tag, images and source. With no ad, or with an unsupported type, the
 * ad area is hidden and the score still shows. Tapping the ad runs the ad's click handling and
 * closes shortly after. The close button closes at once, and closing through reportPage clears the
 * timer ad, notifies ScoreManager and finishes the host activity.
 */
package com.netease.nr.biz.loginguide;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.ad.AdHelper;
import com.netease.newsreader.newarch.bean.AdItemBean;
import com.netease.newsreader.newarch.galaxy.GalaxyTracker;
import com.netease.newsreader.newarch.glide.GlideHelper;
import com.netease.newsreader.newarch.news.list.base.AdViewBinder;
import com.netease.newsreader.newarch.news.list.base.ItemTypeHelper;
import com.netease.newsreader.newarch.news.list.base.ItemViewBinder;
import com.netease.newsreader.newarch.view.NTESImageView2;
import com.netease.newsreader.newarch.view.ThreePicsView;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.util.font.FontHelper;
import com.netease.nr.biz.pc.score.ScoreManager;
import com.netease.util.theme.ThemeManager;

import java.util.List;

public class TimerScoreDialogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Ad area view; it is hidden when there is no ad or the item type has no layout.
     */
    private View actionView;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int score;
    /**
     * Read in onClick to decide whether an ad click or close event applies.
     */
    private AdItemBean adItem;

    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        Window window = getActivity().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }
        if (getArguments() != null) {
            // getInt returns 0 if the "score" key is absent.
            score = getArguments().getInt("score");
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_timer_score_dialog, null);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View view) {
        TextView scoreTv = (TextView) view.findViewById(R.id.score_text);
        // A score of 20 is shown as "+20".
        scoreTv.setText(String.format("+%s", score));
        applyCustomFont(getContext(), scoreTv);
        actionView = view.findViewById(R.id.ad_area);
        actionView.setOnClickListener(this);
        TextView adActionTV = (TextView) view.findViewById(R.id.ad_action);
        adActionTV.setOnClickListener(this);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_button);
        closeIv.setOnClickListener(this);

        FrameLayout adHolderView = (FrameLayout) view.findViewById(R.id.ad_container);
        // The ad is fetched when the view is built, so it is the one present at that moment.
        adItem = ScoreManager.getInstance(getActivity()).getTimerAd();
        if (adItem == null) { // 没广告也展示出来
            actionView.setVisibility(View.GONE);
        } else { //有广告
            actionView.setVisibility(View.VISIBLE);
            int itemViewType = ItemTypeHelper.getItemType(adItem);
            // -1 marks "no layout"; any item type other than 9, 8 or 10 keeps it.
            int itemLayout = -1;
            if (itemViewType == 9) {
                itemLayout = R.layout.ad_item_gallery;
            } else if (itemViewType == 8) {
                itemLayout = R.layout.ad_item_big_pic;
            } else if (itemViewType == 10) {
                itemLayout = R.layout.ad_item_three_pics;
            }
            // Returning here skips inflation, binding and the show report, so no show is recorded
            // for an ad that is not displayed.
            if (itemLayout == -1) {
                actionView.setVisibility(View.GONE);
                return;
            }

            // One default BindOptions instance is passed to every binder below.
            ItemTypeHelper.BindOptions holder = new ItemTypeHelper.BindOptions();
            View adContainerView = LayoutInflater.from(getContext()).inflate(itemLayout, null);
            // Inflated without a parent, then attached to the ad container.
            adHolderView.addView(adContainerView);
            //夜间模式
            ThemeManager.getInstance().setBackground(adContainerView, R.drawable.ad_item_background);

            TextView mTitle = (TextView) adContainerView.findViewById(R.id.title);
            ItemViewBinder.bindTitle(mTitle, adItem, holder);

            View iconView = adContainerView.findViewById(R.id.ad_tag);
            AdViewBinder.bindAdTag(iconView, adItem, holder);

            NTESImageView2 singleImageView = (NTESImageView2) adContainerView.findViewById(R.id.single_image);
            ItemViewBinder.bindImage(GlideHelper.from(getActivity()), singleImageView, adItem, holder);

            ThreePicsView threePicsView = (ThreePicsView) adContainerView.findViewById(R.id.three_pics);
            ItemViewBinder.bindThreePics(getImageLoader(), threePicsView, adItem, holder);

            TextView adTv = (TextView) adContainerView.findViewById(R.id.source);
            ItemViewBinder.bindSource(adTv, adItem, holder);

            // The show is tracked and reported only after every binder has run.
            GalaxyTracker.trackEvent("TIME_JILI_AD_SHOW","时段奖励广告弹出");
            AdHelper.reportShow(adItem);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_area://广告区域
            case R.id.ad_action://广告按钮
                // The click acts only when there is an ad, the fragment is attached, and the first
                // action is non-null; otherwise the tap does nothing and the dialog stays open.
                if (adItem != null && getActivity() != null) {
                    List<AdItemBean.ActionBean> mActionList = adItem.getActionList();
                    if (mActionList != null && !mActionList.isEmpty() && mActionList.get(0) != null) {
                        GalaxyTracker.trackEvent("TIME_JILI_AD_CLICK","时段奖励广告点击");
                        AdHelper.handleClick(getActivity(), adItem);
                        // Closing is posted 10 ms later on this thread's looper instead of
                        // finishing inside the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportPage();
                            }
                        },10);// 稍后关闭弹窗
                    }
                }

                break;
            case R.id.close_button:
                //关闭按钮
                if (adItem != null) {
                    List<AdItemBean.ActionBean> mActionList = adItem.getActionList();
                    if (mActionList != null && !mActionList.isEmpty()) {
                        GalaxyTracker.trackEvent("TIME_JILI_AD_CLOSE","时段奖励广告关闭");
                    }
                }
                reportPage();
                break;
            default:
                break;
        }
    }


    private void reportPage() {
        // Skips all work once detached, for example when the delayed close runs after the activity
        // is gone.
        if(getActivity() != null){
            // Clears the stored timer ad and notifies ScoreManager before the activity finishes.
            ScoreManager.getInstance(getActivity()).clearTimerAd();
            ScoreManager.getInstance(getActivity()).onTimerDialogDismissed();
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 应用自定义字体
     */
    private static void applyCustomFont(Context context, TextView scoreTv) {
        // Style 0 with an asset font path; a null result leaves the TextView's current typeface.
        Typeface typeface = FontHelper.getTypeface(context, 0, "fonts/AlternateGothicEF-NoTwo.otf");
        if (typeface != null) {
            scoreTv.setTypeface(typeface);
        }
    }

}
