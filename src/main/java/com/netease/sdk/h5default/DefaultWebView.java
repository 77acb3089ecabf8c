/*
 * Wraps a WebViewContainer in a FrameLayout together with a navigation bar, an error page, a
 * progress bar and night overlays, and drives them from page callbacks, URL parameters and a
 * "setNavBar" bridge message. The constructor inflates the layout, then runs initView, init and
 * initEvent in that order, because init and initEvent use the views that initView looks up. There
 * are three bars: the normal toolbar, a lite expanded bar, and a lite collapsed bar that fades in
 * past a scroll threshold. applyTheme chooses normal or lite mode from the loaded URL, and
 * updateNavBar later restyles the bar and its buttons from page data. Taps on the right buttons
 * resolve through the stored event strings mRightREvent and mRightLEvent.
 */
package com.netease.sdk.h5default;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.AppConfig;
import com.netease.sdk.c.CompositeUrlHandler;
import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.h5default.bean.UrlParam;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.utils.UrlParamUtils;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.R;
import com.netease.sdk.web.scheme.ClassProvider;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.sdk.web.scheme.SchemeJsBridge;
import com.netease.sdk.web.webinterface.ScrollListener;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements WebViewContainer.UIUpdater so the container reports progress, titles, errors,
 * back/forward state and page finishes here. It is also the single click listener for every bar
 * button and for the retry text.
 */
public class DefaultWebView extends FrameLayout implements View.OnClickListener,
        WebViewContainer.UIUpdater {
    private static final String TAG = "DefaultWebView";
    private TextView mToolBarTitleTextView;
    /**
     * Most recent setNavBar payload from the page, stored before the UI update is posted.
     */
    private SetNavBar mSetNavBar;
    /**
     * Bridge callback for the "setNavBar" message from source "common"; it is built in init and
     * registered by initHandleJs.
     */
    private AssetCallback updateButtonProtocol;
    /**
     * Last title passed to setTitle, returned by getTitle.
     */
    private String mTitle;
    private CompositeUrlHandler decorator;
    /**
     * Scroll distance in dp past which the lite collapsed bar replaces the expanded one.
     */
    private static final float LITE_BAR_CHANGE_HEIGHT_DP = 60;
    /**
     * LITE_BAR_CHANGE_HEIGHT_DP converted to pixels, e.g. 180 px if the conversion gives 3 px per
     * dp.
     */
    private float mLiteBarChangeHeight;
    /**
     * True only in lite mode with a theme; it gates the scroll listener so the bars swap only
     * then.
     */
    private boolean mScroll;

    private int mStatusColor;

    /**
     * The listener set here is told the URL of every finished page from onPageFinished.
     */
    public void setPageUpdater(PageUpdater mPageUpdater) {
        this.mPageUpdater = mPageUpdater;
    }

    public String getUrl() {
        return mUrl;
    }

    public WebViewContainer getWebVeiwContainer() {
        return mContainer;
    }

    /**
     * Selects which normal-toolbar icon setToolBarMenuImage replaces.
     */
    public enum MenuType {
        /**
         * 刷新按钮
         */
        REFRESH,
        /**
         * 分享按钮
         */
        SHARE,
        /**
         * 更多按钮
         */
        MORE,
        /**
         * 搜索按钮
         */
        SEARCH
    }

    /**
     * Checked first when any of the three back buttons is tapped; returning true skips the view's
     * own back-or-finish handling. backPressed() does not consult it.
     */
    public interface BackPressedListener {
        /**
         * 使用{@link DefaultWebView}的宿主可通过此接口监听返回键
         *
         * @return true 消费了监听事件。false 不消费监听事件
         */
        boolean onBackPressed();
    }

    /**
     * Called from onPageFinished for each finished page, whether or not the page was brought on
     * screen.
     */
    public interface PageUpdater {
        /**
         * 使用{@link DefaultWebView}的宿主可通过此接口监听页面进展
         *
         * @param url
         */
        void onPageUpdate(String url);
    }

    /**
     * Invoked when a right button whose event is "preset-menu" is tapped, which is the default
     * right-right action.
     */
    public interface ToolBarRightEventListener {
        public void onEvent();
    }

    private Context mContext;

    private WebViewContainer mContainer; // Web页面容器
    /**
     * Holds the normal toolbar; normal-mode colors are applied to its background, and it is hidden
     * in lite mode.
     */
    private View mToolBarContainer;
    /**
     * Night overlay over the web page, visible whenever night mode is applied.
     */
    private View mNightCoverWebView;
    /**
     * Lite collapsed bar, faded in after scrolling past mLiteBarChangeHeight.
     */
    private View mActionBarT;

    private TextView mActionBarTitleT;

    private RelativeLayout mToolBar; // ToolBar
    private RelativeLayout mActionBar; //透明
    /**
     * Night overlay over the toolbar, shown only when the toolbar keeps day or page-chosen styling
     * at night.
     */
    private RelativeLayout mNightCoverToolbarView;

    private ImageView mToolBarLeftLImageView;
    private ImageView mToolBarLeftRImageView;
    private ImageView mToolBarRightLImageView;
    private ImageView mToolBarRightRImageView;

    private ImageView mActionBarLeftLImageView;
    private ImageView mActionBarLeftRImageView;
    private ImageView mActionBarRightRImageView;
    private ImageView mActionBarRightLImageView;
    private ImageView mActionBarLeftTLImageView;
    private ImageView mActionBarLeftTRImageView;
    private ImageView mActionBarRightTRImageView;

    private View mError;
    private ImageView mErrorImage;
    private TextView mErrorMessage;
    private TextView mRetryText;

    private ImageView mActionBarRightTLImageView;
    /**
     * Set when the error page is shown; cleared by a retry tap while the network is up.
     */
    private boolean mIsCurrentPageError = false;

    /**
     * Normal-toolbar icons for the preset right-button types; applyTheme resets them to day or
     * night variants.
     */
    private int mToolBarMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mToolBarShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mToolBarSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mToolBarRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;
    /**
     * Lite expanded bar preset icons, passed to updateButton.
     */
    private int mActionBarMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mActionBarSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mActionBarRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;

    /**
     * Lite collapsed bar preset icons, passed to updateButton when the collapsed bar is styled.
     */
    private int mActionBarTMoreImgRes = R.drawable.neweb_sdk_toolbar_more;
    private int mActionBarTShareImgRes = R.drawable.neweb_sdk_toolbar_share;
    private int mActionBarTSearchImgRes = R.drawable.neweb_sdk_toolbar_search;
    private int mActionBarTRefreshImgRes = R.drawable.neweb_sdk_toolbar_refresh;
    private ProgressBar progressBar;
    /**
     * Latest back-history state from onUpdateBackForward type 0; it decides whether the back
     * button navigates back or finishes the activity.
     */
    private boolean cangoback = false;

    /**
     * True when setNavBar gave no theme, or a theme with neither a background nor a title color.
     */
    private boolean mNavBarDayNight = true;
    /**
     * Night flag used for colors, icons and overlays; set by loadUrl(url, isNight), setIsNight or
     * applyTheme.
     */
    private boolean mIsNight = false;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getResources is usable
     * here; these hold the day and night palettes for the normal toolbar.
     */
    private int mToolBarNavBarBackgroundColor = getResources().getColor(R.color.neweb_sdk_toolbar_color);
    private int mToolBarNavBarBackgroundNightColor = getResources().getColor(R.color.neweb_sdk_night_toolbar_color);
    private int mToolBarTitleTextColor = getResources().getColor(R.color.neweb_sdk_title_text_color);
    private int mToolBarTitleTextNightColor = getResources().getColor(R.color.neweb_sdk_night_title_text_color);
    /**
     * Fallbacks handed to parseColorOrDefault for the lite collapsed bar's background and title.
     */
    private int mTitleDefaultColor = getResources().getColor(R.color.neweb_sdk_title_text_color);
    private int mToolbarBackgroundDefaultColor = getResources().getColor(R.color.neweb_sdk_toolbar_color);

    /**
     * Normal-toolbar back, close and right icons; applyTheme switches them to night variants at
     * night.
     */
    private int mToolBarLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mToolBarLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mToolBarRightRImageRes = R.drawable.neweb_sdk_toolbar_more;

    /**
     * Fallback icons for the lite collapsed bar, passed to updateButton.
     */
    private int mActionBarTLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mActionBarTLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mActionBarTRightRImageRes = R.drawable.neweb_sdk_toolbar_more;

    /**
     * Fallback icons for the lite expanded bar, passed to updateButton.
     */
    private int mActionBarLeftLImageRes = R.drawable.neweb_sdk_toolbar_back;
    private int mActionBarLeftRImageRes = R.drawable.neweb_sdk_toolbar_close;
    private int mActionBarRightRImageRes = R.drawable.neweb_sdk_toolbar_more;

    private String mUrl;
    private ToolBarRightEventListener mToolBarRightEvent;
    /**
     * True when the last setNavBar payload carried a buttons section.
     */
    private boolean mCustomButton;
    /**
     * True when the last setNavBar payload or URL parameters supplied a theme.
     */
    private boolean mHasTheme;
    private PageUpdater mPageUpdater;
    /**
     * Event run by the right-right button; "preset-menu" calls the host's
     * ToolBarRightEventListener.
     */
    private String mRightREvent = "preset-menu";
    /**
     * Event for the right-left button; empty means taps on it are ignored.
     */
    private String mRightLEvent = "";
    /**
     * Set by hideNav; afterwards setNavBar updates are dropped, and applyTheme keeps the normal
     * and expanded bars gone.
     */
    private boolean mHideNavBar = false;
    /**
     * Lite-mode flag derived from URL parameters in applyTheme; it chooses which bars updateNavBar
     * and the right-action setters touch.
     */
    private boolean mIsLite;
    private BackPressedListener mBackpressedListener;
    /**
     * Drives the cross-fade between the two lite bars; one instance is reused, and init sets its
     * 200 ms duration and listener.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Remote icon addresses that updateButtonEvent records for custom right buttons, one per bar;
     * setRightFreshAction and setRightShareAction load them again.
     */
    private String mActionBarReFreshIconUrl;
    private String mActionBarTReFreshIconUrl;
    private String mToolBarReFreshIconUrl;
    /**
     * Last scroll position reported by the web view's scroll listener, reset to 0 on overscroll.
     */
    float scrollOffset = 0f;

    /**
     * Current alphas of the lite expanded and collapsed bars; they start fully shown and fully
     * hidden.
     */
    private float mActionBarAlpha = 1f;
    private float mActionBarTAlpha = 0f;
    /**
     * Target of the lite cross-fade: true shows the collapsed bar.
     */
    private boolean mShowT = false;


    public DefaultWebView(Context context) {
        this(context, null);
    }

    public DefaultWebView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultWebView(final Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mLiteBarChangeHeight = DensityUtils.dp2px(LITE_BAR_CHANGE_HEIGHT_DP);
        // Reads the defPreInit attribute, which is false when absent, and recycles the array right
        // after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultWebView);
        boolean defPreInit = typedArray.getBoolean(R.styleable.DefaultWebView_defPreInit, false);
        typedArray.recycle();

        // Inflates the shared layout into this view, then exactly one of the two container stubs;
        // whichever stub is used must provide the R.id.container view that initView casts to
        // WebViewContainer.
        LayoutInflater.from(getContext()).inflate(R.layout.neweb_sdk_default_webview, this);
        if (defPreInit) {
            ((ViewStub) findViewById(R.id.container_preinit)).inflate();
        } else {
            ((ViewStub) findViewById(R.id.container_normal)).inflate();
        }
        // Order matters: init reads the bars and the container found by initView, and initEvent
        // attaches listeners to those same views.
        initView(context);
        init();
        initEvent();
    }

    /**
     * Looks up every child view once; later code assumes each of them exists in the inflated
     * layout.
     */
    private void initView(Context context) {
        mContainer = (WebViewContainer) findViewById(R.id.container); // Web页面容器
        mToolBar = (RelativeLayout) findViewById(R.id.tool_bar); // ToolBar
        mToolBarLeftLImageView = (ImageView) findViewById(R.id.left_l); // 左上角按钮，点击返回上一页
        mToolBarLeftRImageView = (ImageView) findViewById(R.id.left_r); // 顶部左边右边的按钮 默认显示关闭
        mToolBarTitleTextView = (TextView) findViewById(R.id.text_title); // 标题
        mToolBarRightLImageView = (ImageView) findViewById(R.id.right_l); // 右上角左边的按钮
        mToolBarRightRImageView = (ImageView) findViewById(R.id.right_r); // 右上角

        mToolBarContainer = findViewById(R.id.tool_bar_container); // ToolBar全部的Container
        mNightCoverWebView = findViewById(R.id.night_cover_web_view); //黑色蒙版网页背景
        mActionBar = (RelativeLayout) findViewById(R.id.action_tool_bar);
        mActionBarLeftLImageView = (ImageView) findViewById(R.id.action_left_l); // 左上角按钮，点击返回上一页
        mActionBarLeftRImageView = (ImageView) findViewById(R.id.action_left_r); // 顶部左边右边的按钮 默认显示关闭
        mActionBarRightRImageView = (ImageView) findViewById(R.id.action_right_r);
        mActionBarRightLImageView = (ImageView) findViewById(R.id.action_right_l);

        mActionBarT = findViewById(R.id.action_tool_bar_t); // 滚动后显示的ToolBar
        mActionBarLeftTLImageView = (ImageView) findViewById(R.id.action_left_t_l); // 左上角按钮，点击返回上一页
        mActionBarLeftTRImageView = (ImageView) findViewById(R.id.action_left_t_r); // 顶部左边右边的按钮 默认显示关闭
        mActionBarRightTRImageView = (ImageView) findViewById(R.id.action_right_t_r);
        mActionBarRightTLImageView = (ImageView) findViewById(R.id.action_right_t_l);
        mActionBarTitleT = (TextView) findViewById(R.id.action_title_t); // 标题

        mError = findViewById(R.id.error);
        mErrorImage = (ImageView) findViewById(R.id.error_image);
        mErrorMessage = (TextView) findViewById(R.id.error_message);
        mRetryText = (TextView) findViewById(R.id.text_retry);

        mNightCoverToolbarView = (RelativeLayout) findViewById(R.id.night_cover_toolbar_view); //黑色蒙版

        progressBar = (ProgressBar) findViewById(R.id.pb);
    }


    private void init() {
        // Each bar is made tall enough for the status bar plus the toolbar height, with top
        // padding equal to the status bar so its content sits below it; e.g. a 72 px status bar
        // and a 144 px bar give a 216 px bar with 72 px padding.
        int bar_height = getContext().getResources().getDimensionPixelOffset(R.dimen.neweb_sdk_view_toolbar_height);
        ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight() + bar_height;
        mToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        mToolBar.setLayoutParams(layoutParams);

        layoutParams = mActionBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight() + bar_height;
        mActionBar.setPadding(0, getStatusBarHeight(), 0, 0);
        mActionBar.setLayoutParams(layoutParams);


        layoutParams = mActionBarT.getLayoutParams();
        layoutParams.height = bar_height + getStatusBarHeight();
        mActionBarT.setPadding(0, getStatusBarHeight(), 0, 0);
        mActionBarT.setLayoutParams(layoutParams);

        // Swaps the lite bars when the new value l crosses the threshold relative to the previous
        // scrollOffset. With a 180 px threshold, moving from 170 to 190 shows the collapsed bar
        // and moving from 190 back to 170 hides it. Only a crossing triggers a swap, so scrolling
        // on one side of the threshold does nothing.
        mContainer.getWebView().setScrollChange(new ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                if (mScroll) {
                    if (l >= mLiteBarChangeHeight && scrollOffset < mLiteBarChangeHeight) {
                        updateLiteNavBarShow(true);
                    }
                    if (l <= mLiteBarChangeHeight && scrollOffset > mLiteBarChangeHeight) {
                        updateLiteNavBarShow(false);
                    }
                }
                // Recorded even when mScroll is false, so a later setNavBar can sync the bars to
                // the current position.
                scrollOffset = l;
            }

            @Override
            public void onOverScrolled(int l, int t) {
                // Overscroll resets the position, so the next scroll beyond the threshold counts
                // as a crossing.
                scrollOffset = 0f;
            }

            @Override
            public void onScrollEnd(int l, int t) {

            }
        });
        mContainer.setUIUpdate(this);
        // Stores the payload, then posts the update so the bar views change on the thread of this
        // view's handler. The mHideNavBar check happens when the runnable runs, so a hideNav call
        // made after the message arrives still suppresses the update.
        updateButtonProtocol = new AssetCallback<SetNavBar>() {

            @Override
            public void handle(SetNavBar bean, final ResultCallback2 callback) {
                mSetNavBar = bean;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mHideNavBar) {
                            return;
                        }
                        updateNavBar(mSetNavBar, callback);
                    }
                });
            }

            @Override
            public Class<SetNavBar> getParamType() {
                return SetNavBar.class;
            }
        };
        // Runs after updateButtonProtocol is assigned, because initHandleJs registers that field.
        initHandleJs();
        animator.setDuration(200);
        // Uses the animated fraction f. When showing the collapsed bar, the expanded alpha becomes
        // min(current, 1 - f) and the collapsed alpha becomes max(current, f); when hiding it, the
        // roles are reversed. An alpha is never raised on the side being hidden or lowered on the
        // side being shown. For example, at f = 0.3 with the collapsed alpha already at 0.8, it
        // stays at 0.8.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                if (mShowT) {
                    float value1 = 1 - value;
                    if (value1 < mActionBarAlpha) {
                        mActionBarAlpha = value1;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                    if (value > mActionBarTAlpha) {
                        mActionBarTAlpha = value;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                } else {
                    float value1 = 1 - value;
                    if (value1 < mActionBarTAlpha) {
                        mActionBarTAlpha = value1;
                        mActionBarT.setAlpha(mActionBarTAlpha);
                    }
                    if (value > mActionBarAlpha) {
                        mActionBarAlpha = value;
                        mActionBar.setAlpha(mActionBarAlpha);
                    }
                }
            }

        });
    }

    /**
     * Records the target and starts the animation unless one is already running. A running
     * animation is not restarted; it follows the new mShowT for its remaining frames. A fresh
     * start replays the fraction from 0, but the min/max rule keeps alphas that were already
     * reached.
     */
    private void updateLiteNavBarShow(boolean s) {
        mShowT = s;
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Routes all twelve bar buttons and the retry text to onClick, which tells them apart by view
     * id.
     */
    private void initEvent() {
        mToolBarLeftLImageView.setOnClickListener(this);
        mToolBarLeftRImageView.setOnClickListener(this);
        mToolBarRightRImageView.setOnClickListener(this);
        mToolBarRightLImageView.setOnClickListener(this);

        mActionBarLeftLImageView.setOnClickListener(this);
        mActionBarLeftRImageView.setOnClickListener(this);
        mActionBarRightRImageView.setOnClickListener(this);
        mActionBarRightLImageView.setOnClickListener(this);

        mActionBarLeftTLImageView.setOnClickListener(this);
        mActionBarLeftTRImageView.setOnClickListener(this);
        mActionBarRightTRImageView.setOnClickListener(this);
        mActionBarRightTLImageView.setOnClickListener(this);
        mRetryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same button position on all three bars maps to one action.
        if (id == R.id.left_l || id == R.id.action_left_l || id == R.id.action_left_t_l) {//顶部左边左边的按钮 默认显示后退键
            if (mBackpressedListener != null && mBackpressedListener.onBackPressed()) {
                return;
            }
            // With history available, the container goes back; otherwise the hosting activity is
            // finished.
            if (cangoback) {
                mContainer.goBackOrExit();
            } else {
                finishWebView();
            }
        } else if (id == R.id.left_r || id == R.id.action_left_r || id == R.id.action_left_t_r) {//顶部左边右边的按钮 默认显示关闭
            finishWebView();
        } else if (id == R.id.text_retry) {//处理错误界面显示
            // The retry runs first either way; the error flag is cleared only when the network is
            // available.
            reTryUrl();
            if (!NetworkUtils2.isNetworkAvailable()) {
                return;
            }
            mIsCurrentPageError = false;
        } else if (id == R.id.right_r || id == R.id.action_right_r || id == R.id.action_right_t_r) {//顶部右边右边的按钮 默认显示更多键
            rightREvent();
        } else if (id == R.id.right_l || id == R.id.action_right_l || id == R.id.action_right_t_l) {//顶部右边左边的按钮
            rightLEvent();
        }
    }

    public void setBackPressedListener(BackPressedListener listener) {
        mBackpressedListener = listener;
    }

    /**
     * An empty event, set by setRightNoAction or by an empty optional list, makes the tap do
     * nothing.
     */
    private void rightREvent() {
        if (!TextUtils.isEmpty(mRightREvent)) {
            doToolBarRightEvent(mRightREvent);
        }

    }

    private void rightLEvent() {
        if (!TextUtils.isEmpty(mRightLEvent)) {
            doToolBarRightEvent(mRightLEvent);
        }
    }


    /**
     * preset-share, preset-search and any unknown action are sent to the page; preset-menu goes to
     * the host listener if one is set; preset-refresh reloads locally.
     */
    private void doToolBarRightEvent(String action) {
        switch (action) {
            case "preset-share": //如果是分享的
            case "preset-search": //如果是搜索的
                doAction(action);
                break;
            case "preset-menu": //如果是更多的
                if (mToolBarRightEvent != null) {
                    mToolBarRightEvent.onEvent();
                }
                break;
            case "preset-refresh": //刷新
                reTryUrl();
                break;
            default:
                doAction(action); //其它事件
                break;

        }
    }

    /**
     * When the container reports no URL, the stored mUrl is loaded through loadUrl, which repeats
     * the network check; otherwise the container reloads.
     */
    public void reTryUrl() {
        if (TextUtils.isEmpty(mContainer.getUrl())) {
            loadUrl(mUrl);
        } else {
            mContainer.reload();
        }
    }


    /**
     * Sends a handleNavButtonTap message to the page without a reply callback, with the payload
     * {"action": action}.
     */
    public void doAction(String action) {
        Map<String, Object> param = new HashMap<>();
        param.put("action", action);
        sendMessageOnly("handleNavButtonTap", param);
    }

    /**
     * loadUrl stores mUrl first, so applyTheme then parses the new URL's parameters.
     */
    public void loadUrl(String url, boolean isNight) {
        mIsNight = isNight;
        loadUrl(url);
        applyTheme(mIsNight);
    }


    /**
     * Offline, no request is made: the error page is shown, a fixed title is set, and the URL is
     * recorded with the container before returning.
     */
    public void loadUrl(String url) {
        this.mUrl = url;
        if (!NetworkUtils2.isNetworkAvailable()) {
            onReceivedError(404, "");
            updateTitle("网页无法打开");
            mContainer.recordUrl(mUrl);
            return;
        }
        mContainer.loadUrl(url);
    }

    /**
     * Empty scripts and a missing container are ignored.
     */
    public void loadJs(String js) {
        if (null != mContainer && !TextUtils.isEmpty(js)) {
            mContainer.executeJavascript(js);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Progress calls from the container are guarded because progressBar comes from a view lookup.
     */
    @Override
    public void setProgress(int pv) {
        if (progressBar != null) {
            progressBar.setProgress(pv);
        }
    }

    @Override
    public void onPageStarted(WebViewWrapper manager, final String url) {
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void setProgressAlpha(float alpha) {
        if (progressBar != null) {
            progressBar.setAlpha(alpha);
        }
    }

    /**
     * Goes through updateTitle, so titles that start like URLs are dropped.
     */
    @Override
    public void onReceivedTitle(final String title) {
        updateTitle(title);
    }


    /**
     * Replaces the web content with the error page and hides the progress bar; onPageFinished with
     * go true reverses this.
     */
    @Override
    public void onReceivedError(int errorCode, String description) {
        mIsCurrentPageError = true;
        mError.setVisibility(VISIBLE);
        mContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Only type 0 is handled. When going back becomes possible, the close button is revealed on
     * all three bars; this method never hides them again.
     */
    @Override
    public void onUpdateBackForward(int type, boolean canBackward) {
        if (type == 0) {
            cangoback = canBackward;
            if (cangoback) {
                mToolBarLeftRImageView.setVisibility(VISIBLE);
                mActionBarLeftRImageView.setVisibility(VISIBLE);
                mActionBarLeftTRImageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * With go true, the web content comes back in place of the error page; the page updater is
     * told about every finish.
     */
    @Override
    public void onPageFinished(WebViewWrapper manager, final String url,
                               boolean go) {
        if (go) {
            mContainer.setVisibility(VISIBLE);
            mError.setVisibility(GONE);
        }
        if (mPageUpdater != null) {
            mPageUpdater.onPageUpdate(url);
        }
    }


    /*
     * 关闭Activity
     */
    private void finishWebView() {
        // Finishes only when the view's context is an Activity; otherwise the tap has no effect.
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /*
     * registerHandle默认处理以外的事件
     */
    public void registerHandleOther(BridgeHandler bridgerHandler) {
        mContainer.registerHandler(bridgerHandler);
    }

    /*
     * registerHandle默认处理新源事件
     */
    public void registerHandleTransfer(String messageType, String source, AssetCallback callback) {
        // Registers a typed callback for a message type from a given source; initHandleJs uses it
        // for setNavBar.
        mContainer.registerCallback(messageType, source, callback);
    }


    /*
     * @param handlerName
     * 注册Handler
     */
    public void registerHandle(String handlerName, BridgeHandler bridgerHandler) {
        mContainer.registerNamedHandler(handlerName, bridgerHandler);
    }


    /**
     * web页面的销毁方法
     */
    public void destroy() {
        if (mContainer != null) {
            mContainer.destroy();
        }
    }

    /**
     * web页面的返回方法
     */
    public boolean backPressed() {
        // Unlike the back button, this skips both the BackPressedListener and the cangoback check;
        // the result comes from the container.
        return mContainer.goBackOrExit();
    }

    /*
     * 初始化默认处理
     */
    private void initHandleJs() {
        registerHandleTransfer("setNavBar", "common", updateButtonProtocol);
    }

    public void addJavascriptInterface(SchemeJsBridge injectedBridge, String name) {
        if (mContainer != null) {
            mContainer.addJavascriptBridge(injectedBridge, name);
        }
    }

    public void setToolBarRightEvent(ToolBarRightEventListener event) {
        mToolBarRightEvent = event;
    }

    private void updateNavBar(SetNavBar setNavBar, ResultCallback2 callback) {
        // A null payload is only logged.
        if (setNavBar == null) {
            Logger.debug(TAG, "");
            return;
        }
        // Whether the theme and buttons sections are present decides the branches below.
        mHasTheme = setNavBar.getTheme() != null;
        mCustomButton = setNavBar.getButtons() != null;

        // The !mHasTheme test comes first, so getTheme() is not dereferenced when it is null.
        mNavBarDayNight = !mHasTheme
                || (TextUtils.isEmpty(setNavBar.getTheme().backgroundColor) && TextUtils.isEmpty(setNavBar.getTheme().titleColor));
        // Events are reset to defaults before the branches, so custom events from an earlier
        // payload do not carry over.
        mRightREvent = "preset-menu";
        mRightLEvent = "";
        boolean isDay = false;
        // Lite mode: the normal bar is hidden and both lite bars are shown; a theme enables scroll
        // swapping.
        if (mIsLite) {//纯方式
            mToolBarContainer.setVisibility(GONE);
            mActionBar.setVisibility(VISIBLE);
            mActionBarT.setVisibility(VISIBLE);
            if (mHasTheme) {
                mScroll = true;
                // Syncs the bars to the current scroll position at once, since the listener reacts
                // only to crossings.
                if (scrollOffset > mLiteBarChangeHeight) { // 折叠状态
                    updateLiteNavBarShow(true);// show
                } else if (scrollOffset <= mLiteBarChangeHeight) { // 展开状态
                    updateLiteNavBarShow(false);
                }
                mActionBarT.setVisibility(VISIBLE);
                // A theme with no colors uses the default colors and always shows the title;
                // otherwise the page colors apply with the defaults as fallback, and titleVisible
                // decides whether the title shows.
                if (TextUtils.isEmpty(setNavBar.getTheme().backgroundColor) && TextUtils.isEmpty(setNavBar.getTheme().titleColor)) {
                    mActionBarT.setBackgroundColor(mToolbarBackgroundDefaultColor);
                    mActionBarTitleT.setVisibility(VISIBLE);
                    mActionBarTitleT.setTextColor(mTitleDefaultColor);
                } else {
                    mActionBarT.setBackgroundColor(UrlParamUtils.parseColorOrDefault(setNavBar.getTheme().backgroundColor, mToolbarBackgroundDefaultColor));
                    if (setNavBar.getTheme().titleVisible) {
                        mActionBarTitleT.setVisibility(VISIBLE);
                        mActionBarTitleT.setTextColor(UrlParamUtils.parseColorOrDefault(setNavBar.getTheme().titleColor, mTitleDefaultColor));
                    } else {
                        mActionBarTitleT.setVisibility(GONE);
                    }
                }
            } else {
                // Without a theme, the collapsed bar is hidden, swapping is off, and the expanded
                // bar fades back in.
                mActionBarT.setVisibility(GONE);
                mScroll = false;
                updateLiteNavBarShow(false);
            }
            // The expanded bar takes the icon fields and the collapsed bar the iconAlt fields; the
            // collapsed bar is styled only when themed, since it is hidden otherwise.
            if (mCustomButton) {
            	updateButton(setNavBar, false, mActionBarLeftLImageView,
    					mActionBarLeftRImageView, mActionBarRightRImageView, mActionBarRightLImageView,
    					mActionBarLeftLImageRes, mActionBarLeftRImageRes, mActionBarRightRImageRes, 
    					mActionBarMoreImgRes, mActionBarRefreshImgRes, mActionBarShareImgRes, 
    					mActionBarSearchImgRes);
    			if (mHasTheme) {
    				updateButton(setNavBar, true, mActionBarLeftTLImageView,
    						mActionBarLeftTRImageView, mActionBarRightTRImageView, mActionBarRightTLImageView, 
    						mActionBarTLeftLImageRes, mActionBarTLeftRImageRes, mActionBarTRightRImageRes,
    						mActionBarTMoreImgRes, mActionBarTRefreshImgRes, mActionBarTShareImgRes,
    						mActionBarTSearchImgRes);
    			}
            } else {
                // Without buttons, the default icons apply and only the right-right more button is
                // shown.
                mActionBarRightRImageView.setImageResource(mActionBarRightRImageRes);
                mActionBarLeftLImageView.setImageResource(mActionBarLeftLImageRes);
                mActionBarLeftRImageView.setImageResource(mActionBarLeftRImageRes);
                mActionBarRightRImageView.setVisibility(VISIBLE);
                mActionBarRightLImageView.setVisibility(GONE);
                if (mHasTheme) {
                    mActionBarRightTRImageView.setImageResource(mActionBarTRightRImageRes);
                    mActionBarLeftTRImageView.setImageResource(mActionBarTLeftRImageRes);
                    mActionBarLeftTLImageView.setImageResource(mActionBarTLeftLImageRes);

                    mActionBarRightTRImageView.setVisibility(VISIBLE);
                    mActionBarRightTLImageView.setVisibility(GONE);
                }
                mRightREvent = "preset-menu";
            }
            // Lite bars count as day styling, so at night the toolbar overlay is shown over them.
            isDay=true;
        } else {//普通模式
            mToolBarContainer.setVisibility(VISIBLE);
            mActionBar.setVisibility(GONE);
            mActionBarT.setVisibility(GONE);
            // Theme colors are parsed with the day or night palette as fallback.
            if (mHasTheme) {
            	isDay = true;
                mToolBarContainer.setBackgroundColor(UrlParamUtils.parseColorOrDefault(setNavBar.getTheme().backgroundColor, mIsNight ? mToolBarNavBarBackgroundNightColor : mToolBarNavBarBackgroundColor));
                if (setNavBar.getTheme().titleVisible) {
                    mToolBarTitleTextView.setVisibility(VISIBLE);
                    mToolBarTitleTextView.setTextColor(UrlParamUtils.parseColorOrDefault(setNavBar.getTheme().titleColor, mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor));
                } else {
                    mToolBarTitleTextView.setVisibility(GONE);
                }
            } else {
            	isDay = false;
                // With no theme, the palette colors for the current mode are used.
                mToolBarContainer.setBackgroundColor(mIsNight ? mToolBarNavBarBackgroundNightColor : mToolBarNavBarBackgroundColor);
                mToolBarTitleTextView.setTextColor(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor);
            }

            if (mCustomButton) {
            	updateButton(setNavBar, false, mToolBarLeftLImageView, 
    					mToolBarLeftRImageView, mToolBarRightRImageView, 
    					mToolBarRightLImageView, mToolBarLeftLImageRes, 
    					mToolBarLeftRImageRes, mToolBarRightRImageRes, 
    					mToolBarMoreImgRes, mToolBarRefreshImgRes, 
    					mToolBarShareImgRes, mToolBarSearchImgRes);
            	// Custom buttons count as day styling, so at night the toolbar overlay goes over
            	// them.
            	isDay = true;
            } else {
                // At night, with no theme and no custom buttons, the night icons chosen by
                // applyTheme are used; in every other case the day icons are used.
                mToolBarLeftLImageView.setImageResource(mIsNight && !isDay ? mToolBarLeftLImageRes : R.drawable.neweb_sdk_toolbar_back);
                mToolBarLeftRImageView.setImageResource(mIsNight && !isDay ? mToolBarLeftRImageRes : R.drawable.neweb_sdk_toolbar_close);
                mToolBarRightRImageView.setImageResource(mIsNight && !isDay ? mToolBarRightRImageRes : R.drawable.neweb_sdk_toolbar_more);
                mToolBarRightLImageView.setVisibility(GONE);
                mToolBarRightRImageView.setVisibility(VISIBLE);
                mRightREvent = "preset-menu";
            }
        }
        // The web overlay follows night mode; the toolbar overlay appears only at night when the
        // bar kept day or page styling (isDay).
        updateNightCoverTheme(mIsNight, mIsNight && isDay);
    }
    
    /**
     * Styles one bar's back, close and right buttons from the buttons section; isT selects iconAlt
     * for the collapsed bar and icon for the other bars.
     */
    private void updateButton(SetNavBar setNavBar, boolean isT, 
    		ImageView backView, ImageView closeView, ImageView rightRView, ImageView rightLView,
    		int backDefault, int closeDefault, int rightRDefault,
    		int moreDefault, int refreshDefault, int shareDefault, int searchDefault) {
    	String backIcon  = "";
    	// A missing back entry or an empty icon falls back to the default resource; a non-empty
    	// icon is loaded by AppConfig.loadImage with the default as fallback.
    	if (setNavBar.getButtons().back != null) {
    		if (isT) {
    			if (!TextUtils.isEmpty(setNavBar.getButtons().back.iconAlt)) {
        			backIcon = setNavBar.getButtons().back.iconAlt;
        		}
    		} else {
    			if (!TextUtils.isEmpty(setNavBar.getButtons().back.icon)) {
        			backIcon = setNavBar.getButtons().back.icon;
        		}
    		}
		}
		if (TextUtils.isEmpty(backIcon)) {
			if (isT) {
	    		backView.setImageResource(backDefault);
			} else {
				backView.setImageResource(backDefault);
			}
		} else {
			AppConfig.loadImage(backView, backIcon, backDefault);
		}
		String closeIcon  = "";
    	// The close button follows the same rules as the back button.
    	if (setNavBar.getButtons().close != null) {
    		if (isT) {
    			if (!TextUtils.isEmpty(setNavBar.getButtons().close.iconAlt)) {
    				closeIcon = setNavBar.getButtons().close.iconAlt;
        		}
    		} else {
    			if (!TextUtils.isEmpty(setNavBar.getButtons().close.icon)) {
    				closeIcon = setNavBar.getButtons().close.icon;
        		}
    		}
		}
		if (TextUtils.isEmpty(closeIcon)) {
			if (isT) {
				closeView.setImageResource(closeDefault);
			} else {
				closeView.setImageResource(closeDefault);
			}
		} else {
			AppConfig.loadImage(closeView, closeIcon, closeDefault);
		}
		
		
		// No optional list keeps the default more button. An empty list hides both right buttons
		// and clears the right event. Otherwise the first entry drives the right-right button and
		// the second, if present, the right-left one; further entries are ignored.
		if (setNavBar.getButtons().optional == null) {
			rightRView.setImageResource(rightRDefault);
			rightRView.setVisibility(VISIBLE);
			rightLView.setVisibility(GONE);
			mRightREvent = "preset-menu";
		} else if (setNavBar.getButtons().optional.size() == 0) {
			mRightREvent = "";
			rightRView.setVisibility(GONE);
			rightLView.setVisibility(GONE);
		} else {
			// When both lite bars are styled, the second call's events overwrite the first call's.
			mRightREvent = updateButtonEvent(setNavBar.getButtons().optional.get(0), 
    				isT, rightRView, moreDefault, 
    				refreshDefault, shareDefault, searchDefault);
			// With a single entry, mRightLEvent keeps the value updateNavBar reset it to.
			if (setNavBar.getButtons().optional.size() > 1) {
				mRightLEvent = updateButtonEvent(setNavBar.getButtons().optional.get(1), 
	    				isT, rightLView, moreDefault, 
	    				refreshDefault, shareDefault, searchDefault);
			}
		}
    }
    
    /**
     * Sets one right button's image and visibility and returns the event its taps should run.
     */
    private String updateButtonEvent(SetNavBar.Optional optional, boolean isT, 
    		ImageView rLImage, int imageDefault,
    		int refreshDefault, int shareDefault,int searchDefault) {
    	String rightEvent = "";
		if (optional != null) {
    		String icon = "";
    		String action = "";
    		// The icon is iconAlt for the collapsed bar and icon otherwise. An empty choice falls
    		// back to icon, then to the action string, so an entry with only the action
    		// "preset-share" still gets the share drawable.
    		if (isT) {
    			icon = optional.iconAlt;
    		} else {
    			icon = optional.icon;
    		}
    		if (TextUtils.isEmpty(icon)) {
    			icon = optional.icon;
	    		if (TextUtils.isEmpty(icon)) {
	    			icon = optional.action;
	    		}
    		}
			if (!TextUtils.isEmpty(icon)) {
				// Preset names map to bundled drawables, and share and search default their action
				// to the preset name when none is given. Any other string is loaded as an image,
				// with imageDefault 0 marking that case.
				switch (icon) {
	    		case "preset-menu": //如果是更多的
	    			break;
	    		case "preset-share": //如果是分享的
	    			imageDefault = shareDefault;
	    			action = TextUtils.isEmpty(optional.action) ? "preset-share" : optional.action;
	    			break;
	    		case "preset-search": //如果是搜索的
	    			imageDefault = searchDefault;
	    			action = TextUtils.isEmpty(optional.action) ? "preset-search" : optional.action;
	    			break;
	    		case "preset-refresh": //如果是刷新的
	    			imageDefault = refreshDefault;
	    			break;
	    		default:
	    			action = optional.action;
	    			//其它事件视作追加键
	    			imageDefault = 0; //重置动态加载
	    			break;
	    		}
	    		// Remote icons are remembered per bar (collapsed, lite expanded or normal), so
	    		// setRightFreshAction and setRightShareAction can reuse them.
	    		if (imageDefault == 0) {
	    			if (isT) {
						mActionBarTReFreshIconUrl = icon;
	    			} else {
	    				if (mIsLite) {
	    					mActionBarReFreshIconUrl = icon;
	    				} else {
	    					mToolBarReFreshIconUrl = icon;
	    				}
	    			}
					AppConfig.loadImage(rLImage, icon, imageDefault);
				} else {
					rLImage.setImageResource(imageDefault);
				}
				rightEvent = action;
				// The button is shown only when some icon was found; with no icon, its visibility
				// is left as is and an empty event is returned.
				rLImage.setVisibility(VISIBLE);
			}
    	} else {
    		// A null entry hides the button and yields an empty event.
    		rLImage.setVisibility(GONE);
    	}
    	return rightEvent;
    }
    
    
    public void updateTitle(final String title) {
        if (!TextUtils.isEmpty(title) && (title.startsWith("http://") || title.startsWith("https://"))) {
            return;
        }
        setTitle(title);
    }


    /**
     * Writes both the normal title and the lite collapsed title.
     */
    public void setTitle(String title) {
        mTitle = title;
        mActionBarTitleT.setText(title);
        mToolBarTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Only stores the flag; nothing is restyled until applyTheme or updateNavBar runs.
     */
    public void setIsNight(boolean isNight) {
        mIsNight = isNight;
    }

    public void setTitleSize(int size) {
        mActionBarTitleT.setTextSize(size);
        mToolBarTitleTextView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mActionBarTitleT.setTextColor(color);
        mToolBarTitleTextView.setTextColor(color);
    }

    /**
     * Only the normal toolbar title gets the typeface.
     */
    public void setTitleTypeface(Typeface typeface) {
        mToolBarTitleTextView.setTypeface(typeface);
    }

    /**
     * Colors the normal bar container and the lite expanded bar; the collapsed bar keeps its
     * color. Later updateNavBar or applyTheme calls overwrite the normal bar's color.
     */
    public void setToolBarBackgroundColor(int backgroudColor) {
        mActionBar.setBackgroundColor(backgroudColor);
        mToolBarContainer.setBackgroundColor(backgroudColor);
    }

    /**
     * Sets the image directly; the next applyTheme or updateNavBar reassigns it.
     */
    public void setToolBarBackpressImage(int backPressImgRes) {
        mToolBarLeftLImageView.setImageResource(backPressImgRes);
    }

    public void setToolBarCloseImage(int closeImageRes) {
        mToolBarLeftRImageView.setImageResource(closeImageRes);
    }

    /**
     * A zero resource is ignored. The stored values feed later setNavBar styling and the
     * right-action setters, but applyTheme overwrites all four, so calls made before loadUrl(url,
     * isNight) are lost.
     */
    public void setToolBarMenuImage(MenuType type, int res) {
        if (res == 0) {
            return;
        }
        switch (type) {
            case MORE:
                mToolBarMoreImgRes = res;
                break;
            case SHARE:
                mToolBarShareImgRes = res;
                break;
            case SEARCH:
                mToolBarSearchImgRes = res;
                break;
            case REFRESH:
                mToolBarRefreshImgRes = res;
                break;
            default:
                break;
        }
    }

    public void setErrorImage(int res) {
        mErrorImage.setImageResource(res);
    }

    public void setErrorMessageText(String message) {
        mErrorMessage.setText(message);
    }

    public void setErrorMessageText(int resId) {
        mErrorMessage.setText(resId);
    }

    public void setErrorBackGroundColor(int color) {
        mError.setBackgroundColor(color);
    }

    public void setRetryText(String text) {
        mRetryText.setText(text);
    }

    public void setRetryText(int resId) {
        mRetryText.setText(resId);
    }

    public void setRetryTextBackground(int resId) {
        mRetryText.setBackgroundResource(resId);
    }

    public void applyTheme(boolean isNight) {
        // Does nothing until a URL has been stored.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        final UrlParam urlParam = UrlParamUtils.parseUrlParam(mUrl);
        // Lite mode applies unless the URL asks for the default nav bar, and a theme applies
        // unless the URL is lite-only; a null parse result gives normal mode without a theme.
        mHasTheme = urlParam != null && !urlParam.isLiteOnly();
        mIsLite = urlParam != null && !urlParam.isNavDefBarMode();
        mScroll = mIsLite && mHasTheme;
        if (mIsLite) { //轻方式
            mToolBarContainer.setVisibility(GONE);
            // mHideNavBar keeps the active bar hidden; the collapsed lite bar starts transparent
            // and waits for the scroll fade.
            mActionBar.setVisibility(mHideNavBar ? GONE : VISIBLE);
            mActionBarT.setVisibility(VISIBLE);
            mActionBarT.setAlpha(0f);
        } else { //普通模式
            mToolBarContainer.setVisibility(mHideNavBar ? GONE : VISIBLE);
            mActionBar.setVisibility(GONE);
            mActionBarT.setVisibility(GONE);
        }
        // urlParam cannot be null here, because mHasTheme is true only when it is non-null.
        if (mHasTheme && !urlParam.isTitleVisible()) {
            mToolBarTitleTextView.setVisibility(GONE);
            mActionBarTitleT.setVisibility(GONE);
        } else {
            mToolBarTitleTextView.setVisibility(View.VISIBLE);
            mActionBarTitleT.setVisibility(View.VISIBLE);
        }
        mIsNight = isNight;

        // Normal-toolbar icons switch to night variants at night; the lite bars always get day
        // icons below.
        mToolBarMoreImgRes = mIsNight ? R.drawable.neweb_sdk_toolbar_more_night : R.drawable.neweb_sdk_toolbar_more;
        mToolBarShareImgRes = mIsNight ? R.drawable.neweb_sdk_toolbar_share_night : R.drawable.neweb_sdk_toolbar_share;
        mToolBarSearchImgRes = mIsNight ? R.drawable.neweb_sdk_toolbar_search_night : R.drawable.neweb_sdk_toolbar_search;
        mToolBarRefreshImgRes = mIsNight ? R.drawable.neweb_sdk_toolbar_refresh_night : R.drawable.neweb_sdk_toolbar_refresh;

        mToolBarLeftLImageRes = mIsNight ? R.drawable.neweb_sdk_toolbar_back_night : R.drawable.neweb_sdk_toolbar_back;
        mToolBarLeftRImageRes = mIsNight ? R.drawable.neweb_sdk_toolbar_close_night : R.drawable.neweb_sdk_toolbar_close;
        mToolBarRightRImageRes = mToolBarMoreImgRes;


        // The toolbar overlay is shown only at night, for a themed normal bar.
        updateNightCoverTheme(mIsNight, mIsNight && !mIsLite && mHasTheme);

        if (mIsLite && mHasTheme) { //如果拥有主题
            // The URL color values are turned into strings by concatenation before parsing, with
            // the defaults as fallback.
            mActionBarT.setBackgroundColor(UrlParamUtils.parseColorOrDefault(urlParam.getBackgroundColor() + "", mToolbarBackgroundDefaultColor));
            mActionBarTitleT.setTextColor(UrlParamUtils.parseColorOrDefault(urlParam.getTitleColor() + "", mTitleDefaultColor));
        }
        if (mHasTheme && !mIsLite) { //不是轻方式的
            mToolBarContainer.setBackgroundColor(UrlParamUtils.parseColorOrDefault(urlParam.getBackgroundColor() + "", mIsNight ? mToolBarNavBarBackgroundNightColor : mToolBarNavBarBackgroundColor));
            mToolBarTitleTextView.setTextColor(UrlParamUtils.parseColorOrDefault(urlParam.getTitleColor() + "", mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor));
        } else {
            mToolBarContainer.setBackgroundColor(mIsNight ? mToolBarNavBarBackgroundNightColor : mToolBarNavBarBackgroundColor);
            mToolBarTitleTextView.setTextColor(mIsNight ? mToolBarTitleTextNightColor : mToolBarTitleTextColor);
        }
        mToolBarLeftLImageView.setImageResource(mToolBarLeftLImageRes);
        mToolBarLeftRImageView.setImageResource(mToolBarLeftRImageRes);
        mToolBarRightRImageView.setImageResource(mToolBarRightRImageRes);

        mActionBarLeftTLImageView.setImageResource(R.drawable.neweb_sdk_toolbar_back);
        mActionBarLeftTRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_close);
        mActionBarRightTRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_more);

        mActionBarLeftLImageView.setImageResource(R.drawable.neweb_sdk_toolbar_back);
        mActionBarLeftRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_close);
        mActionBarRightRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_more);
        applyProgressBar();
    }

    /**
     * In lite mode, the progress bar gets a top margin equal to the status bar height; the cast
     * requires its layout parameters to be RelativeLayout ones.
     */
    private void applyProgressBar() {
        if (mIsLite) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            progressBar.setLayoutParams(layoutParams);

        }
    }


    /**
     * The web overlay and the toolbar overlay are toggled independently.
     */
    private void updateNightCoverTheme(boolean isNight, boolean isCover) {
        mNightCoverWebView.setVisibility(isNight ? VISIBLE : GONE);
        mNightCoverToolbarView.setVisibility(isCover ? VISIBLE : GONE);
    }


    /**
     * Turns the right-right button into a refresh button. Lite mode updates both lite bars, using
     * the stored remote icon if updateButtonEvent recorded one and the bundled drawable otherwise;
     * normal mode uses the night-aware refresh resource. Visibility is unchanged, and taps then
     * call reTryUrl.
     */
    public void setRightFreshAction() {
        if (mIsLite) {
            if (TextUtils.isEmpty(mActionBarReFreshIconUrl)) {
                mActionBarRightRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_refresh);
            } else {
                AppConfig.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, R.drawable.neweb_sdk_toolbar_refresh);
            }

            if (TextUtils.isEmpty(mActionBarTReFreshIconUrl)) {
                mActionBarRightTRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_refresh);
            } else {
                AppConfig.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, R.drawable.neweb_sdk_toolbar_refresh);
            }
        } else {
            if (TextUtils.isEmpty(mToolBarReFreshIconUrl)) {
                mToolBarRightRImageView.setImageResource(mToolBarRefreshImgRes);
            } else {
                AppConfig.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarRefreshImgRes);
            }
        }
        mRightREvent = "preset-refresh";
    }

    /**
     * Works like setRightFreshAction but with share icons, and also makes the expanded or normal
     * right-right button visible; taps then send preset-share to the page.
     */
    public void setRightShareAction() {
        if (mIsLite) {
	        mActionBarRightRImageView.setVisibility(VISIBLE);
	        if (TextUtils.isEmpty(mActionBarReFreshIconUrl)) {
	            mActionBarRightRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_share);
	        } else {
	            AppConfig.loadImage(mActionBarRightRImageView, mActionBarReFreshIconUrl, R.drawable.neweb_sdk_toolbar_share);
	        }
	
	        if (TextUtils.isEmpty(mActionBarTReFreshIconUrl)) {
	            mActionBarRightTRImageView.setImageResource(R.drawable.neweb_sdk_toolbar_share);
	        } else {
	            AppConfig.loadImage(mActionBarRightTRImageView, mActionBarTReFreshIconUrl, R.drawable.neweb_sdk_toolbar_share);
	        }
        } else {
            mToolBarRightRImageView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(mToolBarReFreshIconUrl)) {
                mToolBarRightRImageView.setImageResource(mToolBarShareImgRes);
            } else {
                AppConfig.loadImage(mToolBarRightRImageView, mToolBarReFreshIconUrl, mToolBarShareImgRes);
            }
        }

        mRightREvent = "preset-share";
    }

    /**
     * Hides the lite expanded or normal right-right button and clears its event; the collapsed
     * bar's button is untouched.
     */
    public void setRightNoAction() {
        if (mIsLite) {
            mActionBarRightRImageView.setVisibility(GONE);
        } else {
            mToolBarRightRImageView.setVisibility(GONE);
        }
        mRightREvent = "";
    }


    public <T> void sendMessageOnly(String messageType, final T message) {
        mContainer.sendMessage(messageType, message);
    }

    /**
     * The ClassProvider is handed to the container together with the message for its reply.
     */
    public <T, C> void sendMessage(String messageType, final T message, final ClassProvider<C> classProvider) {
        mContainer.sendMessageWithCallback(messageType, message, classProvider);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Below API 21 this returns 0, so the bars get no extra height or padding.
        if (Build.VERSION.SDK_INT < 21) {
            return 0;
        }
        // Stays -1 when the system status_bar_height dimension cannot be found.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Also installs the listener on the web container; the null check covers calls made before
     * initView assigned it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        if (mContainer != null) {
            getWebVeiwContainer().setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Forwards lifecycle calls to the container when it exists.
     */
    public void onResume() {
        if (mContainer != null) {
            mContainer.resume();
        }
    }

    public void onPause() {
        if (mContainer != null) {
            mContainer.pause();
        }
    }

    /**
     * Hides the normal toolbar and the lite expanded bar and blocks later setNavBar updates, and
     * applyTheme keeps them hidden; the collapsed lite bar is not hidden here.
     */
    public void hideNav() {
        mHideNavBar = true;
        mActionBar.setVisibility(GONE);
        mToolBar.setVisibility(GONE);
    }

}
