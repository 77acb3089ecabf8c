/*
 * Hosts an article page and its comment list as two pages of a swipeable pager. Page 0 is always
 * present, and page 1 exists only after article arguments are bound. Child fragments report back
 * through onEvent codes (comment count, close, scroll lock, float menu image, subscription header
 * scroll), and these drive the action bar. Pager scroll progress goes through
 * updateSlideTransition, which cross-fades the header layer, left view and ceiling view. Back
 * press and the close button leave through exitPage, which first returns from comments to the
 * article, while swipe-back leaves through onSwipeBack.
 */
package com.netease.nr.biz.news.detailpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.ceiling.CeilingView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.NewsPageCommentView;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.zhifou.wenda.longanswer.LongTextAnswerFragment;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.nr.biz.comment.CommentsListFragment;
import com.netease.nr.biz.comment.common.CommentFragmentNames;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.news.bean.SubscriptionEventData;
import com.netease.nr.biz.setting.GuideManager;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

import java.util.HashMap;

public class NewsPageActivity extends BaseActivity {

    /**
     * Pager whose horizontal scrolling can be switched on or off by event 10006.
     */
    private InterceptViewPager viewPager;
    private NewsPageAdapter pageAdapter;
    /**
     * Latest header data from onSubscriptionEvent; while it is null, updateViewTransition and
     * openProfile do nothing.
     */
    SubscriptionEventData subscriptionData;
    private RelativeLayout actionBar;
    private ImageView closeButton;
    private ImageView floatImage;
    private View titleBarLayer;
    private CeilingView ceilingView;
    private NewsPageCommentView commentView;
    /**
     * Header scroll progress from 0 to 1, computed in onSubscriptionEvent; it caps the title layer
     * alpha and is passed to the comment count view.
     */
    private float slideOffset;
    private IconAreaView iconAreaView;
    private NameAuthView nameAuthView;
    /**
     * Kept so onThemeChanged re-themes the icon area only once an icon has been loaded.
     */
    private String iconUrl;
    /**
     * Ensures name and icons are bound only from the first subscription event; later events update
     * only the scroll-driven values.
     */
    private boolean headerInited;//是否已初始化
    /**
     * Captured in NewsPageAdapter.getItem when the pager creates the fragment, so it is null until
     * then; hence the null checks at each use.
     */
    private CommentsListFragment commentsFragment;
    private NewarchNewsPageFragment newsPageFragment;

    /**
     * Last positionOffsetPixels seen, used to infer scroll direction; starting at -1 makes a first
     * callback with 0 pixels count as state 2.
     */
    private int currentPosition = -1;
    private View leftView;
    /**
     * Set by event 10005; afterwards bindNewsPage discards any bean, so the comments page can't
     * come back.
     */
    private boolean closed = false;
    /**
     * Read from the intent in onCreate and sent as the id of exit analytics events.
     */
    private String docId = "";
    private final Handler miniPlayerHandler = new Handler();
    private final Runnable attachMiniPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            MiniPlayerController.getInstance().attachToActivity(NewsPageActivity.this);
        }
    };
    /**
     * Builds params from the doc id alone; returns null when the id is empty.
     */
    public static Intent createIntent(Context context, String docId) {
        return createIntentFromParams(context, new DetailPageParams.DetailPageParamsBuilder(docId).build());
    }

    /**
     * Returns null when context, params or doc id is missing; otherwise packs params into the
     * nested "param_news" bundle, which getItem hands whole to page 0 and onCreate reads the doc
     * id from. Extras are added only when non-null.
     */
    public static Intent createIntentFromParams(Context context, DetailPageParams params) {
        if (context != null && params != null && !TextUtils.isEmpty(params.getDocId())) {
            Intent intent = new Intent(context, NewsPageActivity.class);
            Bundle basicBundle = new Bundle();
            basicBundle.putString("docid", params.getDocId());
            basicBundle.putString("tid", params.getTitle());
            basicBundle.putString("lmodify", params.getUrl());
            basicBundle.putString("questionId", params.getRefer());
            basicBundle.putString("skipType", params.getSource());
            basicBundle.putString("param_recommend_id", params.getChannelId());
            if (params.getExtras() != null) {
                basicBundle.putBundle("param_newspage_other", params.getExtras());
            }
            intent.putExtra("param_news", basicBundle);
            return intent;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn);

        actionBar = (RelativeLayout) findViewById(com.netease.vopen.R.id.action_bar);
        closeButton = (ImageView) findViewById(R.id.a6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same event code that onEvent maps to exitPage(true).
                sendEmptyEvent(5);
            }
        });
        commentView = (NewsPageCommentView) actionBar.findViewById(R.id.a9);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entrance label sent depends on whether the count text equals the string
                // resource R.string.adw.
                if (TextUtils.equals(((TextView) v.findViewById(R.id.al2)).getText().toString(), getResources().getString(R.string.adw))) {
                    GalaxyEventSender.sendEntrance("右上角跟贴-抢发第一贴");
                } else {
                    GalaxyEventSender.sendEntrance("右上角跟贴");
                }

                showCommentsPage(false);
            }
        });
        // Gives the action bar a do-nothing listener so it consumes taps instead of passing them
        // to the page underneath.
        enableClick(actionBar, noopClickListener);
        setupToolbar();
        viewPager = (InterceptViewPager) findViewById(R.id.bsm);
        pageAdapter = new NewsPageAdapter(getSupportFragmentManager());
        // The listener is added before the adapter is set.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pageAdapter);
        titleBarLayer = actionBar.findViewById(R.id.aj);
        nameAuthView = (NameAuthView) actionBar.findViewById(R.id.akh);
        iconAreaView = (IconAreaView) actionBar.findViewById(R.id.bcd);
        ceilingView = (CeilingView) actionBar.findViewById(R.id.mi);
        leftView = actionBar.findViewById(R.id.bv);

        // Does anything only when the debug webview-test flag is on.
        initWebviewTestPanel();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("param_news");
            // Without the bundle the doc id stays an empty string.
            docId = bundle != null ? bundle.getString("docid") : "";
        }
    }

    /**
     * Debug panel: inflates a stub, pre-fills the stored link and saves whatever is typed when the
     * button is tapped.
     */
    private void initWebviewTestPanel() {
        if (ConfigDebug.getAllowWebviewTest(false)) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.rx);
            if (viewStub != null) {
                View rootView = viewStub.inflate();
                final EditText input = (EditText) rootView.findViewById(R.id.a6y);
                Button open = (Button) rootView.findViewById(R.id.b4h);
                input.setText(ConfigDefault.getKeyDebugNewspageLink());
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String serach = input.getText().toString();
                        // Input must be non-empty and start with "http"; anything else shows a
                        // toast and stores nothing.
                        if (TextUtils.isEmpty(serach) || !(serach.startsWith("http") || serach.startsWith("https"))) {
                            ToastHelper.showToast(ToastHelper.makeToast(NewsPageActivity.this, "输入不合法", Toast.LENGTH_SHORT));
                        } else {
                            NRSupport.getInstance().getCache().putString("key_newspage_serach", serach);
                            ConfigDefault.setKeyDebugNewspageLink(serach);
                        }

                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mini player is attached 300 ms after start, while onStop cancels a pending attach
        // and detaches it at once.
        miniPlayerHandler.postDelayed(attachMiniPlayerRunnable, 300);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending runnable keeps a stop that comes within 300 ms of start from
        // attaching the player after it is detached.
        miniPlayerHandler.removeCallbacks(attachMiniPlayerRunnable);
        MiniPlayerController.getInstance().detachFromActivity(NewsPageActivity.this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Direction comes from the pixel offset falling or rising: previous 120, now 80 gives
            // state 1; previous 80, now 120 gives state 2.
            int state;
            if (currentPosition > positionOffsetPixels) {
                state = 1;//左滑
            } else if (currentPosition < positionOffsetPixels) {
                state = 2;//右滑
            } else {
                state = 0;//未滑动
            }
            currentPosition = positionOffsetPixels;
            // Zero offsets are skipped; the idle callback below sets the settled values.
            if (positionOffset > 0) {
                updateSlideTransition(positionOffset, state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position != 0) {
                GuideManager.getInstance().dismissGuide();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On settling, transitions snap to exactly 0 or 1 with state 0, so view visibility is
            // left as the last scroll set it.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (pageAdapter.getCount() > 1) {
                    if (viewPager.getCurrentItem() == 0) {
                        updateSlideTransition(0, 0);
                    } else {
                        updateSlideTransition(1, 0);
                        // Both calls are needed: enableClick only assigns to a non-clickable view,
                        // and the action bar already holds the do-nothing listener.
                        disableClick(actionBar);
                        enableClick(actionBar, commentClickListener);
                    }
                }
            }
        }
    };

    /**
     * Order matters: each view transition is applied before onSlideSettled may scroll the comment
     * list.
     */
    private void updateSlideTransition(float positionOffset, int state) {
        updateViewTransition(titleBarLayer, subscriptionData, positionOffset, state);
        updateCeilingTransition(positionOffset, state);
        updateLeftViewAlpha(positionOffset);
        onSlideSettled(positionOffset, state);
    }

    private void updateLeftViewAlpha(float positionOffset) {
        if (leftView == null) {
            return;
        }
        // Slides left up to 100 px and fades out; at offset 1 the translation is -100 px and the
        // alpha is 0, so the view becomes GONE.
        leftView.setTranslationX(-100 * positionOffset);
        leftView.setAlpha(1 - positionOffset);
        if (CollectionUtils.floatEquals(leftView.getAlpha() , 0.0f)) {
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCeilingTransition(float positionOffset, int state) {
        if (ceilingView == null) {
            return;
        }
        // Slides in from 50 px to 0 while fading in; at offset 0.5 the translation is 25 px and
        // the alpha is 0.5.
        ceilingView.setTranslationX((1 - positionOffset) * 100 * 0.5f);
        ceilingView.setAlpha(positionOffset);
        // Shown past 0.25 when offsets rise, and only from 0.75 when they fall; state 0 leaves
        // visibility unchanged.
        if (state == 2) {
            ceilingView.setVisibility(positionOffset > 0.25f ? View.VISIBLE : View.GONE);
        } else if (state == 1) {
            ceilingView.setVisibility(!(positionOffset < 0.75f) ? View.VISIBLE : View.GONE);
        }
    }

    private void updateViewTransition(View view, Object data, float positionOffset, int state) {
        if (view == null || data == null) {
            return;
        }
        view.setTranslationX(-100 * positionOffset);
        // The alpha never exceeds what the header scroll allows: with slideOffset 0.4 and offset
        // 0.2, the alpha is min(0.4, 0.8) = 0.4.
        view.setAlpha(Math.min(slideOffset, 1 - positionOffset));
        if (state == 2) {
            view.setVisibility(positionOffset > 0.25f ? View.GONE : View.VISIBLE);
        } else if (state == 1) {
            view.setVisibility(!(positionOffset < 0.75f) ? View.GONE : View.VISIBLE);
        }
    }

    private void onSlideSettled(float positionOffset, int state) {
        // Scrolls the comment list back to its first item once falling offsets pass below the
        // halfway point.
        if (state == 1 && positionOffset < 0.5f) {
            scrollCommentsToTop();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void bindNewsPage(NewsPageBean bean) {
        if (isClosed()) {
            // A closed page always unbinds, which drops the pager to one page.
            bean = null;
        }
        ArticleArgs<?> args = null;
        if (bean != null) {
            args = new ArticleArgs();
            args.setBoardId(bean.getReplyBoard());
            // Falls back to the reply id when the doc id is empty.
            args.setDocId(!TextUtils.isEmpty(bean.getDocid()) ? bean.getDocid() : bean.getReplyid());
            args.setSubscribeDoc(DetailPageUtils.hasSubscribeTag(bean.getArticleTags()));
            args.setColumnId(bean.getTid());
            args.setDocTitle(bean.getTitle());
            args.setHidePlane(bean.isHidePlane());
        }
        // A null argument removes the comments page, and a new one rebuilds it.
        pageAdapter.setArticleArgs(args);
    }

    @Override
    public void onBackPressed() {
        exitPage(false);
    }

    private void exitPage(boolean backIconClick) {
        // While comments are shown, back returns to the article instead of finishing.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0, true);
        } else {
            GalaxyEventSender.sendEntranceCityFromId(backIconClick ? "详情页-返回按钮" : "详情页-back键返回", "", "", docId);
            markPageClosed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        float read = 0.0f;
        // Reads the article fragment's read progress before destruction and logs it.
        if (newsPageFragment != null) {
            read = newsPageFragment.getReadProgress();
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("progress", read);
        Logger.debug(getLogger(), "progress:" + read);
        super.onDestroy();
    }

    @Override
    protected boolean shouldInterceptSwipe(MotionEvent e1, MotionEvent e2) {
        // Swipe-back is allowed only when the pager can't scroll further left (the article page)
        // and the fragment permits this gesture.
        return (viewPager != null && !viewPager.canScrollHorizontally(-1) && newsPageFragment != null && newsPageFragment.isSwipeBackAllowed(e1, e2));
    }

    @Override
    protected void onSwipeBack() {
        GalaxyEventSender.sendEntranceCityFromId("详情页-手势返回", "", "", docId);
        markPageClosed();
        // Turns off the gesture guide once the user has swiped back.
        GuideManager.getInstance().setGuideEnabled("guide_gesture_slide_key", false);
        super.onSwipeBack();
    }

    private void markPageClosed() {
        GuideManager.getInstance().updateMoreGuideCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GuideManager.getInstance().dismissGuide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Swallows every menu-key event.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showCommentsPage(boolean showEditor) {
        if (viewPager != null) {
            // Moves to the comments page, then asks the fragment whether to open the reply editor.
            viewPager.setCurrentItem(1, true);
        }
        if (commentsFragment != null) {
            commentsFragment.showReplyEditor(showEditor);
        }
    }

    public void showCommentsFor(String floorId) {
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
        if (commentsFragment != null) {
            // Passes the ceiling view so the fragment can position the floor given by floorId.
            commentsFragment.showCommentFloor(ceilingView, floorId);
        }
    }

    public void showCommentsOfKind(CommentsConfigs.Kind kind) {
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
        if (commentsFragment != null) {
            commentsFragment.showComments(ceilingView);
        }
    }

    /**
     * 滑动到第一条评论
     */
    private void scrollCommentsToTop() {
        if (commentsFragment != null) {
            commentsFragment.scrollToFirstComment();
        }
    }

    @Override
    public boolean onEvent(int what, IEventData data) {
        // Event codes each return true once handled; unknown codes fall through to the superclass.
        switch (what) {
            case 1:
                exitPage(false);
                return true;

            case 5:
                exitPage(true);
                return true;

            case 10004:
                if (commentView != null) {
                    // The count view is made visible only while the article page is showing.
                    if (viewPager != null && viewPager.getCurrentItem() == 0) {
                        commentView.setVisibility(View.VISIBLE);
                    }
                    if (data instanceof IntEventData) {
                        // The second argument tells the view whether the header has started
                        // scrolling.
                        commentView.setCount(((IntEventData) data).getData(), slideOffset > 0);
                    }
                }
                return true;

            case 10005:
                // Marks the page closed, removes the comments page and hides the count.
                closed = true;
                bindNewsPage(null);
                if (commentView != null) {
                    commentView.setVisibility(View.GONE);
                }
                return true;

            case 10008:
                if (data instanceof IntEventData) {
                    // A value of 1 shows the selected state, and any other value clears it.
                    setCommentShown(((IntEventData) data).getData() == 1);
                }
                return true;
            case 10009:
                initFloatImage();
                return true;
            case 10006:
                if (data instanceof BooleanEventData) {
                    boolean canScroll = ((BooleanEventData) data).getData();
                    if (viewPager != null) {
                        // Locks or unlocks pager swiping as the sender requests.
                        viewPager.setCanScroll(canScroll);
                    }
                }
                return true;
            case 10007:
                onSubscriptionEvent(data);
                return true;

        }
        return super.onEvent(what, data);
    }

    @Override
    protected void onThemeChanged(ThemeApplier themeApplier) {
        super.onThemeChanged(themeApplier);
        CommonManager.getInstance().getDeviceManager().setBackground(actionBar, R.color.sx);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(closeButton, R.drawable.a2u);
        themeApplier.setImageDrawable(floatImage, R.drawable.a33);
        // The icon area is re-themed only after an icon url is known.
        if (iconAreaView != null && !TextUtils.isEmpty(iconUrl)) {
            iconAreaView.applyTheme2();
        }
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        if (ceilingView != null) {
            // The action bar height is the sticky offset for the ceiling.
            ceilingView.attachRecyclerViewSticky(recyclerView, actionBar.getHeight(), false);
        }
    }

    public void detachRecyclerView(RecyclerView recyclerView) {
        if (ceilingView != null) {
            ceilingView.detachRecyclerView(recyclerView);
        }
    }

    public void hideCeiling() {
        if (ceilingView != null) {
            ceilingView.resetCategories();
        }
    }

    public CeilingView getCeilingView() {
        return ceilingView;
    }

    private void onSubscriptionEvent(IEventData data) {
        if (data == null || !(data instanceof SubscriptionEventData)) {
            return;
        }
        subscriptionData = (SubscriptionEventData) data;
        if (!headerInited) {
            String title = subscriptionData.getTitle();
            // Names longer than 8 characters are cut to 8 plus an ellipsis.
            if (!TextUtils.isEmpty(title) && title.length() > 8) {
                title = title.substring(0, 8).concat("…");
            }
            nameAuthView.bind(this, new NameAuthView.NameAuthParams().name(title));
            iconUrl = subscriptionData.getIconUrl();
            iconAreaView.loadImage(iconUrl);
            iconAreaView.loadSubImage(subscriptionData.getCertificationImg());
            headerInited = true;
        }
        float height = DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), subscriptionData.getHeight());
        // A zero height stops here, before it would be used as a divisor below.
        if (CollectionUtils.floatEquals(height , 0.0f)) {
            Logger.warn("NewsPageActivity", "网易号模块高度不能为零！");
            return;
        }
        int offset = subscriptionData.getScrollY();
        float top = subscriptionData.getTop();
        // Scroll-to-progress mapping: with top 200 dp at density 2 (400 px) and a 100 px action
        // bar, base is 300; with a height of 50 dp (100 px), scrollY 350 gives (350 - 300) / 100 =
        // 0.5.
        float base = DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), top) - actionBar.getMeasuredHeight();
        slideOffset = offset < base ? 0.0f : (offset > (base + height) ? 1 : (offset - base) / height);
        // The title layer starts offset down by half the height difference and rises into place as
        // it fades in.
        int padding = (actionBar.getMeasuredHeight() - titleBarLayer.getMeasuredHeight()) / 2;
        titleBarLayer.setTranslationY(padding * (1 - slideOffset));
        titleBarLayer.setAlpha(slideOffset);
        // Shown only while the article page is current.
        titleBarLayer.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        if (slideOffset > 0) {
            enableClick(titleBarLayer, profileClickListener);
        } else {
            disableClick(titleBarLayer);
        }
        setCommentShown(slideOffset > 0);
    }

    private void setCommentShown(boolean shown) {
        if (commentView != null) {
            commentView.setSelectedState(shown, true);
        }
    }

    /**
     * Inflating replaces the stub with the image, and tapping the image opens the article
     * fragment's menu.
     */
    private void initFloatImage() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.ad);
        if (viewStub != null) {
            View rootView = viewStub.inflate();
            floatImage = (ImageView) rootView;
            CommonManager.getInstance().getDeviceManager().setImageDrawable(floatImage, R.drawable.a33);
            floatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsPageFragment != null) {
                        newsPageFragment.showMenu();
                    }
                }
            });
        }
    }

    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Acts only on clickable views, clearing both listener and clickability.
     */
    private void disableClick(View view) {
        if (view != null && view.isClickable()) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * Does nothing to a clickable view, so an existing listener is kept; call disableClick first
     * to swap listeners.
     */
    private void enableClick(View view, View.OnClickListener listener) {
        if (view != null && !view.isClickable()) {
            view.setOnClickListener(listener);
        }
    }

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards event 2 to the comments fragment, but only while page 1 is current.
            if (commentsFragment != null && viewPager != null && viewPager.getCurrentItem() == 1) {
                commentsFragment.handleEvent(2, null);
            }
        }
    };

    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openProfile();
        }
    };

    private void openProfile() {
        // Every condition must hold, so taps on a hidden or fully faded layer, or on the comments
        // page, do nothing.
        if (subscriptionData != null && !TextUtils.isEmpty(subscriptionData.getTid())
                && titleBarLayer != null && titleBarLayer.getVisibility() == View.VISIBLE && titleBarLayer.getAlpha() > 0 && viewPager != null && viewPager.getCurrentItem() == 0) {
            NewsJumper.openProfile(this,new ProfileArgs().id(subscriptionData.getTid()));
        }
    }


    /**
     * Serves the article fragment at position 0 and the comments fragment at position 1.
     */
    private class NewsPageAdapter extends FragmentPagerAdapter {

        private ArticleArgs<?> articleArgs;
        /**
         * Incremented for each new argument object, so the comments page gets a new id: the first
         * args give id 2 and the next give id 3. FragmentPagerAdapter then builds a fresh fragment
         * instead of restoring the old one.
         */
        private long commentsGeneration;

        public NewsPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArticleArgs(ArticleArgs<?> args) {
            // Compares by reference: the same instance changes nothing, and null shrinks the pager
            // to one page.
            if (args != articleArgs) {
                articleArgs = args;
                commentsGeneration++;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof CommentsListFragment) {
                // Comments fragments report POSITION_NONE, so notifyDataSetChanged removes the old
                // one.
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? 0 : commentsGeneration + 1;
        }

        @Override
        public Fragment getItem(int position) {
            String name = null;
            Bundle args = new Bundle();

            if (position == 0) {
                name = NewarchNewsPageFragment.class.getName();
                if (getIntent() != null) {
                    args = getIntent().getBundleExtra("param_news");
                    // The "longtext_answer" skip type swaps page 0 to the long-answer fragment
                    // using the same intent bundle.
                    if ("longtext_answer".equals(args.getString("skipType"))) {
                        name = LongTextAnswerFragment.class.getName();
                    }
                }
            } else if (position == 1) {
                name = CommentFragmentNames.getListFragmentName();
                ArticleArgs<?> args0 = articleArgs;
                if (args0 != null) {
                    args.putString("boardid", args0.getBoardId());
                    args.putString("docid", args0.getDocId());
                    args.putString("doctitle", args0.getDocTitle());
                    args.putString("column_id", args0.getColumnId());
                    args.putBoolean("param_subscribe_doc", args0.isSubscribeDoc());
                    args.putBoolean("is_hide_plane", articleArgs.hidePlane);
                    args.putString("param_events_from", "文章");
                    args.putBoolean("is_in_view_pager", true);
                }
            }

            if (args != null && getIntent() != null) {
                // Push flags from the intent are copied into each page's arguments.
                args.putBoolean("from_push", getIntent().getBooleanExtra("from_push", false));
                args.putBoolean("from_real_push", getIntent().getBooleanExtra("from_real_push", false));
            }

            Fragment fragment = Fragment.instantiate(getContext(), name, args);
            // Records the created fragment so the activity's other methods can reach it.
            if (fragment instanceof CommentsListFragment) {
                commentsFragment = (CommentsListFragment) fragment;
            } else if (fragment instanceof NewarchNewsPageFragment) {
                newsPageFragment = (NewarchNewsPageFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages only while article arguments are bound.
            return articleArgs != null ? 2 : 1;
        }
    }


    /**
     * Snapshot of bean fields used to build the comments fragment arguments; hidePlane has no
     * getter and is read directly.
     */
    private static class ArticleArgs<T> implements IPatchBean {
        private String docId;
        private String boardId;
        private String docTitle;
        private String columnId;
        private boolean subscribeDoc;
        private boolean hidePlane;

        public void setHidePlane(boolean hidePlane) {
            this.hidePlane = hidePlane;
        }

        public String getDocId() {
            return docId;
        }

        public String getBoardId() {
            return boardId;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setBoardId(String boardId) {
            this.boardId = boardId;
        }

        public void setDocTitle(String docTitle) {
            this.docTitle = docTitle;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public boolean isSubscribeDoc() {
            return subscribeDoc;
        }

        public void setSubscribeDoc(boolean subscribeDoc) {
            this.subscribeDoc = subscribeDoc;
        }
    }
}
