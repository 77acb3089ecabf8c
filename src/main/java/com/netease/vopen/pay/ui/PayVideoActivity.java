/*
 * Hosts the paid course screen: a video fragment on top, an info fragment below and a buy bar with
 * prices. Launch intents carry a course id, an item mid and a start time, and loadData decides
 * whether to fetch details through the presenter or switch items in place. On a successful fetch
 * the details are stored, getCurrentMedia picks the item, doPlay starts it and updateUI refreshes
 * the info panel and buy bar. Orientation changes switch between a 16:9 player and full-window
 * mode. Login and PurchasedEvent trigger a re-fetch that only refreshes the UI, and both observers
 * are registered in onCreate and released in onDestroy.
 */
package com.netease.vopen.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.base.BasePermissionActivity;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.presenter.PayCoursePresenter;
import com.netease.vopen.pay.view.ICourseDetailView;
import com.netease.vopen.payment.VopenPayActivity;
import com.netease.vopen.player.ne.OnFullScreenListener;
import com.netease.vopen.utils.StringUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PayVideoActivity extends BasePermissionActivity implements LoginObserverSubject,
        ICourseDetailView {

    public static String TAG = PayVideoActivity.class.getSimpleName();

    public static final String KEY_CONTENT_CID = "key_content_id"; // 内容id
    public static final String KEY_CONTENT_MID = "key_content_mid"; // 要播放的视频id
    public static final String KEY_CONTENT_TIME = "key_content_time"; // 播放开始时间

    /**
     * Height-to-width ratio of 9/16; e.g. a 1080 px wide screen gives 1080 * 0.5625 = 607.5,
     * truncated to a 607 px tall player.
     */
    private static final float VIDEO_RATIO = 0.5625f;
    // 内容id
    public String mCid;
    // 当前播放mid
    public String mMid;

    private PayVideoFragment videoFragment;
    private PayInfoFragment infoFragment = null;
    private long mStayBeginTime;
    private PayCoursePresenter payVideoPrecenter = null;

    private LayoutParams normalLayoutParams = null;
    private LayoutParams fullLayoutParams = null;
    private View buyBtn = null;
    private TextView finalPriceTv = null;
    private TextView originPriceTv = null;

    public static void start(Context context, String cid) {

        // An empty mid makes getCurrentMedia pick the first previewable item.
        start(context, cid, "");
    }

    public static void start(Context context, String cid, String mid) {

        start(context, cid, mid, 0);
    }

    /**
     * Ids are appended to "", so a null becomes the string "null". With SINGLE_TOP and CLEAR_TOP,
     * a running instance in the task receives the intent in onNewIntent instead of a new activity
     * being created.
     */
    public static void start(Context context, String cid, String mid, int time) {

        Intent starter = new Intent(context, PayVideoActivity.class);
        starter.putExtra(KEY_CONTENT_CID, "" + cid);
        starter.putExtra(KEY_CONTENT_MID, "" + mid);
        starter.putExtra(KEY_CONTENT_TIME, time);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    protected boolean hasMiniPlayer() {

        return false;
    }

    private ImageView backImg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initUI runs first so both fragments are looked up before any presenter callback uses
        // them.
        initUI();

        payVideoPrecenter = new PayCoursePresenter(this);
        LoginObserver.getInstance().registerObserver(this);
        AccountManager.getInstance().syncLogin();

        loadData();
        // Registration lets EventBus deliver PurchasedEvent to onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    protected int getLayoutResId() {

        return R.layout.pay_video_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

        buyBtn = findViewById(R.id.course_buy_btn);
        finalPriceTv = (TextView) findViewById(R.id.course_finalPrice_tv);
        originPriceTv = (TextView) findViewById(R.id.course_originPrice_tv);

        // The bar stays hidden until loaded details show the course is not bought.
        buyBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);

        LoginObserver.getInstance().unregisterObserver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent is needed because loadData and doPlay read getIntent(); without it the old
        // extras would be read again.
        setIntent(intent);
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Landscape means full window and portrait means normal size; any other orientation
        // changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            enterFullScreen();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            exitFullScreen();
        }
    }

    private boolean isFullWindow = false;

    /**
     * The player fills the parent, the status bar is hidden and the buy bar is hidden while in
     * full window.
     */
    private void enterFullScreen() {

        videoFragment.getView().setLayoutParams(fullLayoutParams);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoFragment.enterFullWindow();

        isFullWindow = true;
        buyBtn.setVisibility(View.GONE);

    }

    private void exitFullScreen() {

        videoFragment.getView().setLayoutParams(normalLayoutParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoFragment.exitFullWindow();

        isFullWindow = false;
        // Without loaded details the buy bar is left as it is; with them it comes back only when
        // buyOrNot is 0.
        if (mPayDetailBean == null) {

            return;
        }

        if (mPayDetailBean.getCourseInfo().getBuyOrNot() == 0) {
            buyBtn.setVisibility(View.VISIBLE);
        } else {
            buyBtn.setVisibility(View.GONE);
        }
    }

    private void initUI() {

        videoFragment = (PayVideoFragment) getSupportFragmentManager().findFragmentById(R.id
                .pay_player);
        int w = this.getResources().getDisplayMetrics().widthPixels;
        // The player is sized to the screen width at the 9/16 ratio.
        LayoutParams layoutParams = new LayoutParams(w, (int) (w * VIDEO_RATIO));
        videoFragment.getView().setLayoutParams(layoutParams);

        infoFragment = (PayInfoFragment) getSupportFragmentManager().findFragmentById(R.id
                .info_framgment);

        // The params just set are kept so exitFullScreen can restore the 16:9 size.
        normalLayoutParams = (LayoutParams) videoFragment.getView().getLayoutParams();
        fullLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        // The player's full-screen controls only request an orientation; the layout itself changes
        // in onConfigurationChanged.
        videoFragment.setOnFullScreenListener(new OnFullScreenListener() {

            @Override
            public void onFullScreen() {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onExitFullScreen() {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        buyBtn.setVisibility(View.GONE);

        backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In full window, back rotates to portrait instead of closing, the same as
                // onBackPressed.
                if (isFullWindow) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {

                    finish();
                }
            }
        });
        onApplyTheme(ThemeSettingsHelper.getInstance());
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper) {

        super.onApplyTheme(helper);

        helper.setTextViewColor(finalPriceTv, R.color.text);
        helper.setTextViewColor(originPriceTv, R.color.light_red);
        helper.setViewBackground(buyBtn, R.color.red);
    }

    @Override
    public void onLogin() {

        // With details already loaded, only a refresh is requested, whose callback updates the UI
        // without restarting playback; otherwise loading starts from the intent.
        if (mPayDetailBean != null && !TextUtils.isEmpty(mCid)) {

            payVideoPrecenter.getCourseInfoAfterLogin(mCid);
        } else {

            loadData();
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onUserKickedOut() {

    }

    public void onEventMainThread(PurchasedEvent event) {

        if (mPayDetailBean == null) {

            return;
        }

        // Only an event for the course on screen hides the bar and refreshes the details.
        if (mPayDetailBean.getCourseInfo().getId() == event.courseId) {

            buyBtn.setVisibility(View.GONE);
            payVideoPrecenter.getCourseInfoAfterLogin(mCid);
        }
    }

    public void loadData() {

        Intent intent = this.getIntent();
        String intentCid = intent.getStringExtra(KEY_CONTENT_CID);
        String intentMid = intent.getStringExtra(KEY_CONTENT_MID);

        // There are three cases. An empty cid is ignored. A new cid stores the ids and fetches
        // details, and playback starts in onCourseDetailSu. The same cid with a different
        // non-empty mid switches the item from the loaded details. Any other intent does nothing.
        if (TextUtils.isEmpty(intentCid)) {

            return;
        }

        if (!intentCid.equals(mCid)) {

            mCid = intentCid;
            mMid = intentMid;
            payVideoPrecenter.getCourseInfo(mCid);
            return;
        }

        if (!TextUtils.isEmpty(intentMid) && !intentMid.equals(mMid) && intentCid.equals(mCid) &&
                !intentMid.equals(mMid)) {

            mCid = intentCid;
            mMid = intentMid;
            // The player is reset before doPlay loads the new item from the details already held,
            // with no new fetch.
            videoFragment.reset();
            doPlay();
            return;
        }
    }

    public void retry(View view) {

        // If details never arrived, they are fetched again; otherwise only playback is retried.
        videoFragment.showLoading();
        if (mPayDetailBean == null) {

            payVideoPrecenter.getCourseInfo(mCid);
        } else {

            videoFragment.playRetry();
        }
    }

    @Override
    public void onBackPressed() {

        if (isFullWindow) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            finish();
        }
    }

    private PayCourseBean mPayDetailBean = null;

    // 获取服务器数据
    @Override
    public void onCourseDetailSu(PayCourseBean payDetailBean) {

        // Stored before doPlay, because doPlay and getCurrentMedia read mPayDetailBean.
        mPayDetailBean = payDetailBean;
        if (!doPlay()) {

            finish();
        }
        updateUI(payDetailBean);
    }

    // 获取服务器数据
    @Override
    public void onCourseDetailSuAfterLogin(PayCourseBean payDetailBean) {

        // Refreshes the info panel and buy bar but does not call doPlay, so the current item keeps
        // playing.
        updateUI(payDetailBean);
    }

    @Override
    public void onCourseDetailErr(int code, String msg) {

        // Both panes show an error state.
        videoFragment.showErr();
        infoFragment.showNetErr();
    }

    // 播放
    private boolean doPlay() {

        PayMusicInfo payVideo = getCurrentMedia();
        if (payVideo == null) {
            // 没有找到对应的视频
            ToastUtil.showToastShort(R.string.media_del);
            finish();
            return false;
        }

        videoFragment.setVideoOnline(payVideo);
        infoFragment.reload(mPayDetailBean, payVideo);
        // The start time is read from the current intent on every call, so an in-place switch uses
        // the new intent's time. A time equal to the item's duration restarts at 0; e.g. 300 on a
        // 300-long item starts at 0, while 120 resumes at 120.
        long time = getIntent().getIntExtra(KEY_CONTENT_TIME, 0);
        if (time == payVideo.getDuration()) {
            time = 0;
        }
        videoFragment.setStartPos((int) time);
        return true;
    }

    private void updateUI(final PayCourseBean payBean) {

        mPayDetailBean = payBean;
        // With no matching item the method returns without touching the info panel or the buy bar.
        if (mPayDetailBean == null || getCurrentMedia() == null) {

            return;
        }

        infoFragment.reload(payBean, getCurrentMedia());
        // buyOrNot 1 hides the bar; any other value shows it with prices and a buy action.
        if (mPayDetailBean.getCourseInfo().getBuyOrNot() == 1) {

            buyBtn.setVisibility(View.GONE);
        } else {

            buyBtn.setVisibility(View.VISIBLE);
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-in users go to payment and others to login; the click is recorded as
                    // a BI event in both cases.
                    if (AccountManager.getInstance().isLogin()) {

                        VopenPayActivity.start(PayVideoActivity.this, payBean.getCourseInfo());
                    } else {

                        AccountManager.getInstance().loginNews(PayVideoActivity.this);
                    }

                    if (payBean != null && payBean.getCourseInfo() != null) {

                        Map<String, Object> map = new HashMap<>();
                        map.put("courseID", String.valueOf(payBean.getCourseInfo().getId()));
                        BiCollector.getInstance().doEvent("pcp_buyButton_click", map);

                    }
                }
            });

            // Prices are whole hundredths; e.g. 1990 becomes 19.9 before StringUtil.removeZero
            // formats it.
            int finalPrice = mPayDetailBean.getCourseInfo().getFinalPrice();
            int originPrice = mPayDetailBean.getCourseInfo().getOriginPrice();
            finalPriceTv.setText(getResources().getString(R.string.pay_course_buy, StringUtil
                    .removeZero(finalPrice
                            / (float) 100)));

            // The original price appears struck through only when it is higher than the final
            // price.
            if (finalPrice < originPrice) {
                originPriceTv.setVisibility(View.VISIBLE);
                originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint
                        .ANTI_ALIAS_FLAG);
                originPriceTv.setText(getResources().getString(R.string.pay_origin_price, StringUtil
                        .removeZero(originPrice / (float) 100)));
            } else {

                originPriceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With an empty mMid this returns the first item with previewAllowed 1, else the first item,
     * or null for an empty list. With a mMid it returns the exact match or null, and a null makes
     * doPlay show a toast and finish.
     */
    public PayMusicInfo getCurrentMedia() {

        if (mPayDetailBean == null || mPayDetailBean.getContentList() == null) {

            return null;
        }

        if (TextUtils.isEmpty(mMid)) {

            for (PayMusicInfo payVideo : mPayDetailBean.getContentList()) {

                if (payVideo.getPreviewAllowed() == 1) {

                    return payVideo;
                }
            }
            if (mPayDetailBean.getContentList().isEmpty()) {

                return null;
            }
            return mPayDetailBean.getContentList().get(0);
        } else {

            for (PayMusicInfo payVideo : mPayDetailBean.getContentList()) {

                if (mMid.equals(payVideo.getMid())) {

                    return payVideo;
                }
            }
        }
        return null;
    }
}
