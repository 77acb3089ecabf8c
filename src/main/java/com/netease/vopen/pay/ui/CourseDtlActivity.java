/*
 * Shows a paid course's detail screen: a collapsing header, a two-page pager holding a description
 * web page and a content directory, and a bottom bar with try and buy buttons. onCreate reads the
 * intent, selects the first tab and fills the header from any course info in the intent. It then
 * asks PayCoursePresenter for the full course data, picking the request by login state. Presenter
 * callbacks push the returned PayCourseBean into the header, fragments and bottom bar and keep it
 * in mPayCourseBean, which the buttons, title updates and analytics events read later. Login
 * changes, purchase events and fragment retries all lead back to loadData to fetch the data again.
 */
package com.netease.vopen.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.netease.awakening.music.AudioManager;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.account.observer.LoginObserverSubject;
import com.netease.vopen.base.BaseActivity;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.event.PurchasedEvent;
import com.netease.vopen.listener.AppBarStateChangeListener;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.presenter.PayCoursePresenter;
import com.netease.vopen.pay.vh.CourseDtlTabLayoutVH;
import com.netease.vopen.pay.vh.CourseDtlTopLayoutVH;
import com.netease.vopen.pay.vh.CourseTryLayoutVH;
import com.netease.vopen.pay.view.ICourseDetailView;
import com.netease.vopen.payment.VopenPayActivity;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDtlActivity extends BaseActivity implements LoginObserverSubject, CourseDtlTabLayoutVH.OnTabClickListener, ICourseDetailView {

    /**
     * Page indexes of the pager. start only forwards a tab index equal to one of these two, so any
     * other value opens on TAB_DESC.
     */
    public static final int TAB_DESC = 0;
    public static final int TAB_DIR = 1;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ViewPager mViewPager;
    private CourseDtlDescFragment mDescFragment;
    private CourseDtlListFragment mDirFragment;

    private CourseDtlTopLayoutVH mTopViewHolder;
    private CourseDtlTabLayoutVH mTabViewHolder;
    private CourseTryLayoutVH mTryViewHolder;

    /**
     * Last course data delivered by the presenter. It is null until the first successful load, and
     * every reader checks for that.
     */
    private PayCourseBean mPayCourseBean;
    private PayCoursePresenter mPrecentor = null;
    private AppBarLayout cb_AppBarLayout;

    /**
     * Read from the intent extra "id" in initData, or -1 when the extra is absent. It is used both
     * for the fetch and to match PurchasedEvent.
     */
    private int mCourseId;
    private int initTab;

    /**
     * Lets either pager fragment ask the activity to fetch the course data again; the activity's
     * implementation just calls loadData.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    public static final void gotoCourseDtlActivity(Context context, int courseId) {
        start(context, courseId, null, TAB_DESC);
    }

    public static final void gotoCourseDtlActivity(Context context, int courseId, int tabIndex) {
        start(context, courseId, null, tabIndex);
    }

    public static final void gotoCourseDtlActivity(Context context, PayCourseBean.CourseInfoBean courseInfoBean) {
        if (courseInfoBean != null) {
            start(context, courseInfoBean.getId(), courseInfoBean, TAB_DESC);
        }
    }

    /**
     * Builds the launch intent shared by all three public entry points. courseInfoBean may be
     * null, in which case updateUIByIntentData finds nothing and the header waits for the network
     * result. Example: tabIndex 5 matches neither constant, so no initTab extra is written and
     * initData falls back to 0, the description tab.
     */
    private static final void start(Context context, int courseId, PayCourseBean.CourseInfoBean courseInfoBean, int tabIndex) {
        Intent i = new Intent(context, CourseDtlActivity.class);
        i.putExtra("id", courseId);
        i.putExtra("courseInfo", courseInfoBean);
        if (tabIndex == TAB_DESC || tabIndex == TAB_DIR) {
            i.putExtra("initTab", tabIndex);
        }
        context.startActivity(i);
        if (BiCollector.getInstance().getBiFrom() != null) {
            BiCollector.getInstance().clearPageFrom();
        }
        Log.e("vopenapp: ", com.netease.vopen.Vopen.version());
    }

    /**
     * Creates the two pages on demand and stores them in mDescFragment and mDirFragment. Those
     * fields stay null until the pager asks for each page, which is why every use of them in the
     * activity is null-checked.
     */
    public class ColumnTabAdapter extends FragmentPagerAdapter {

        public ColumnTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    mDescFragment = CourseDtlDescFragment.newInstance(mCourseId);
                    mDescFragment.setOnRetryListener(mOnRetryListener);
                    return mDescFragment;
                case 1:
                    mDirFragment = CourseDtlListFragment.newInstance();
                    mDirFragment.setOnRetryListener(mOnRetryListener);
                    return mDirFragment;
                // The pager never asks for this position because getCount is 2. It still returns a
                // description page rather than null.
                default:
                    mDescFragment = CourseDtlDescFragment.newInstance(mCourseId);
                    mDescFragment.setOnRetryListener(mOnRetryListener);
                    return mDescFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    OnRetryListener mOnRetryListener = new OnRetryListener() {
        @Override
        public void onRetry() {
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 21 the coordinator layout consumes the system window insets, so they are not
        // passed on to its children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator_layout), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Tab and header are set before loadData, whose result later overwrites the header filled
        // from the intent. The login and EventBus registrations made here are undone in onDestroy.
        initAppData();
        showTabByInitData();
        updateUIByIntentData();
        loadData();
        LoginObserver.getInstance().registerObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 同步登录状态
     */
    private void initAppData() {
        AccountManager.getInstance().syncLogin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_course_dtl_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        addDA_APVP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and removes this activity from the LoginObserver and EventBus
        // singletons it joined in onCreate.
        if (mPrecentor != null) {
            mPrecentor.destroy();
        }
        LoginObserver.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onApplyTheme(ThemeSettingsHelper helper) {
        // The toolbar stays transparent so the collapsing header shows behind it; the content
        // scrim set below gives the colour once the header collapses.
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
        }
        helper.setTextViewColor(this, R.id.title_view, R.color.black33);
        getWindow().setBackgroundDrawableResource(helper.isNightTheme() ? R.color.night_backageground : R.color.backageground);
        initStatusBar();
        if (mLoadingView != null) {
            mLoadingView.onApplyTheme(helper);
        }
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setContentScrimColor(helper.getThemeColorValue(getContext(), R.color.backageground));
        }

        if (mTabViewHolder != null) {
            mTabViewHolder.onApplyTheme(helper);
        }
        if (mTryViewHolder != null) {
            mTryViewHolder.onApplyTheme(helper);
        }
    }

    /**
     * Set to true on collapse and false on expand; the intermediate state handled by setTagIDLE
     * leaves it unchanged.
     */
    boolean isLightStatusBar = false;

    @Override
    public boolean isLightStatusBar() {
        // The night theme always reports a dark status bar, whatever the scroll state.
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            return false;
        }
        return isLightStatusBar;
    }

    /**
     * A null bean, or one without course info, sets an empty title; the expanded header uses this
     * to hide the toolbar title.
     */
    public void setCourseTitle(PayCourseBean payCourseBean) {
        if (payCourseBean != null && payCourseBean.getCourseInfo() != null) {
            setTitle(payCourseBean.getCourseInfo().getTitle());
        } else {
            setTitle("");
        }
    }

    public void setTabCollapsed() {
        isLightStatusBar = true;
        if (mToolbar != null) {
            int res = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(), R.drawable.arrow_back);
            mToolbar.setNavigationIcon(res);
        }
        setCourseTitle(mPayCourseBean);
        initStatusBar();
    }

    public void setTabExpanded() {
        isLightStatusBar = false;
        if (mToolbar != null) {
            int res = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(), R.drawable.arrow_back_white);
            mToolbar.setNavigationIcon(res);
        }
        setCourseTitle(null);
        initStatusBar();
    }

    /**
     * Handles intermediate scroll positions, where i is the app bar offset. At an offset of 200 or
     * more the toolbar takes the collapsed look (dark arrow and course title), otherwise the
     * expanded look (white arrow, empty title). Example: i = -250 gives 250, so the title shows; i
     * = -120 keeps the expanded look.
     */
    public void setTagIDLE(AppBarLayout appBarLayout, int i) {
        if (Math.abs(i) >= 200) {
            if (mToolbar != null) {
                int res = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(), R.drawable.arrow_back);
                mToolbar.setNavigationIcon(res);
            }
            setCourseTitle(mPayCourseBean);
            initStatusBar();
        } else {
            if (mToolbar != null) {
                int res = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(), R.drawable.arrow_back_white);
                mToolbar.setNavigationIcon(res);
            }
            setCourseTitle(null);
            initStatusBar();
        }
    }

    @Override
    protected void initViews() {

        cb_AppBarLayout = (AppBarLayout) findViewById(R.id.course_dtl_AppBarLayout);
        // Maps each app bar state to a toolbar icon, a title and a status bar style.
        cb_AppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                if (state == State.EXPANDED) {
                    setTabExpanded();
                } else if (state == State.COLLAPSED) {
                    setTabCollapsed();
                } else {
                    setTagIDLE(appBarLayout, i);
                }
            }
        });

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.course_dtl_CollapsingToolbarLayout);

        mTopViewHolder = new CourseDtlTopLayoutVH();
        mTopViewHolder.initViews(getWindow().getDecorView());

        mTabViewHolder = new CourseDtlTabLayoutVH();
        mTabViewHolder.initViews(getWindow().getDecorView());
        mTabViewHolder.setDescBtnSelect(false);
        mTabViewHolder.setOnTabClickListener(this);

        mTryViewHolder = new CourseTryLayoutVH();
        mTryViewHolder.initViews(getWindow().getDecorView());
        // The bottom bar's try and buy buttons are routed to onTryBtnClick and onBuyBtnClick.
        mTryViewHolder.setOnTryClickListener(new CourseTryLayoutVH.OnTryClickListener() {
            @Override
            public void onTryClick(View v) {
                onTryBtnClick();
            }

            @Override
            public void onBugClick(View v) {
                onBuyBtnClick();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.course_detial_viewPager);
        // The adapter only creates the fragments; page changes are copied to the tab strip through
        // onViewPagerItemSelected.
        mViewPager.setAdapter(new ColumnTabAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onViewPagerItemSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 根据Intent里面的数据设置Tab
    private void showTabByInitData() {
        if (initTab == TAB_DIR) {
            mTabViewHolder.setDirBtnSelect(false);
        } else {
            mTabViewHolder.setDescBtnSelect(false);
        }
        mViewPager.setCurrentItem(initTab);
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void onCourseDetailSu(PayCourseBean payCourseBean) {
        // Results that arrive after the activity has started finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // updateUI works from the argument, so it can run before the field is set. addDA_APVP
        // reads the field, so it must come after the assignment.
        updateUI(payCourseBean);
        mPayCourseBean = payCourseBean;

        addDA_APVP();
    }

    @Override
    public void onCourseDetailSuAfterLogin(PayCourseBean payCourseBean) {
        if (isFinishing()) {
            return;
        }
        // Audio roles are updated after onCourseDetailSu because changeAudioUserRoles reads
        // mPayCourseBean.
        onCourseDetailSu(payCourseBean);
        changeAudioUserRoles();
    }

    @Override
    public void onCourseDetailErr(int errorCode, String msg) {
        if (isFinishing()) {
            return;
        }
        // Each fragment the pager has already created shows the error itself.
        if (mDirFragment != null) {
            mDirFragment.onGetDataErr(errorCode, msg);
        }
        if (mDescFragment != null) {
            mDescFragment.onGetDataErr(errorCode, msg);
        }

    }

    @Override
    public void onUserKickedOut() {
        ToastUtil.showToastShort(R.string.login_other);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        // Without an "id" extra the course id is -1, and it is still sent to the presenter as
        // "-1".
        mCourseId = i.getIntExtra("id", -1);
        initTab = i.getIntExtra("initTab", 0);
        mPrecentor = new PayCoursePresenter(this);
    }

    /**
     * Picks the logged-in or anonymous request from the current login state. Every new fetch
     * (retry, login, logout, purchase) goes through here.
     */
    private void loadData() {
        if (AccountManager.getInstance().isLogin()) {
            mPrecentor.getCourseInfoAfterLogin(String.valueOf(mCourseId));
        } else {
            mPrecentor.getCourseInfo(String.valueOf(mCourseId));
        }
    }

    /**
     * 如果Intent里面存在部分要显示的数据，则使用该数据进行UI刷新
     */
    private void updateUIByIntentData() {
        // Only the gotoCourseDtlActivity overload that takes a CourseInfoBean puts a non-null
        // value here. When it is present, the header is filled before the network result arrives.
        PayCourseBean.CourseInfoBean courseInfoBean = (PayCourseBean.CourseInfoBean) getIntent().getSerializableExtra("courseInfo");
        if (courseInfoBean != null) {
            updateTopView(courseInfoBean);
        }
    }

    /**
     * Beans without course info are ignored and the screen is left unchanged.
     */
    private void updateUI(PayCourseBean payCourseBean) {
        if (payCourseBean == null || payCourseBean.getCourseInfo() == null) {
            return;
        }
        PayCourseBean.CourseInfoBean course = payCourseBean.getCourseInfo();
        updateTopView(course);
        if (mDirFragment != null) {
            mDirFragment.updateUI(payCourseBean);
        }
        mTryViewHolder.updateUI(payCourseBean);
        // A buyOrNot of 0 asks both created fragments to show bottom padding; any other value asks
        // them to remove it.
        if (course.getBuyOrNot() == 0) {
            if (mDirFragment != null) {
                mDirFragment.showPadding(true);
            }
            if (mDescFragment != null) {
                mDescFragment.showPadding(true);
            }
        } else {
            if (mDirFragment != null) {
                mDirFragment.showPadding(false);
            }
            if (mDescFragment != null) {
                mDescFragment.showPadding(false);
            }
        }
    }

    /**
     * Needs mCollapsingToolbarLayout, mTopViewHolder and mTabViewHolder from initViews, and a
     * non-null courseInfoBean; both callers check for null first.
     */
    public void updateTopView(PayCourseBean.CourseInfoBean courseInfoBean) {
        mCollapsingToolbarLayout.setTitle(courseInfoBean.getTitle());
        mTopViewHolder.updateUI(courseInfoBean);
        mTabViewHolder.updateContentCount(courseInfoBean.getContentCount());
    }

    /**
     * When the user has bought the course, rebinds the audio player to the course's content list
     * at the current track's position. It only acts when contentType is 2, buyOrNot is 1 and a
     * current media id exists.
     */
    private void changeAudioUserRoles() {
        if (mPayCourseBean == null || mPayCourseBean.getCourseInfo() == null || mPayCourseBean.getContentList() == null) {
            return;
        }
        int contentType = mPayCourseBean.getCourseInfo().getContentType();
        if (contentType != 2) {
            return;
        }
        int buyOrNot = mPayCourseBean.getCourseInfo().getBuyOrNot();
        if (buyOrNot != 1) { // 如果当前用户没购买，则不处理
            return;
        }
        String mediaId = AudioManager.getInstance().getCurrentPlayMediaId();
        boolean isPlaying = AudioManager.getInstance().isPlaying();
        if (TextUtils.isEmpty(mediaId)) { // 不处于音乐播放的状态
            return;
        }
        // If the player is not ready, a short toast is shown and the playlist is left untouched.
        boolean result = Vopen.isNELivePlayerReady();
        if (!result) {
            ToastHelper.showToast(Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT));
            return;
        }
        // 在课程内容中定位当前播放的音频
        List<PayMusicInfo> list = mPayCourseBean.getContentList();
        // Finds the first entry whose media id equals the current one. A playing track is
        // restarted through playMusicList at that index; a paused one only has its playlist
        // replaced. If no entry matches, nothing changes.
        for (int i = 0; i < list.size(); i++) {
            if (mediaId.equals(list.get(i).getMediaId())) {
                if (isPlaying) {
                    AudioManager.getInstance().playMusicList(this, list, i);
                } else {
                    AudioManager.getInstance().updatePlayList(list, i);
                }
                break;
            }
        }

    }

    /**************
     * Tab 点击事件处理
     *********************/

    @Override
    public void onDescClick(View view) {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onListClick(View view) {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Positions other than the two tabs are ignored.
     */
    public void onViewPagerItemSelected(int position) {
        switch (position) {
            case TAB_DESC:
                if (mTabViewHolder != null) {
                    mTabViewHolder.setDescBtnSelect(true);
                }
                break;
            case TAB_DIR:
                if (mTabViewHolder != null) {
                    mTabViewHolder.setDirBtnSelect(true);
                }
                break;
        }
    }

    /**************
     * 底部按钮点击事件处理
     ******************/

    private void onTryBtnClick() {
        // On the description page the first press only switches to the directory page. On the
        // directory page the press is forwarded to the directory fragment, but only once course
        // data has loaded.
        if (mViewPager.getCurrentItem() == TAB_DESC) {
            mViewPager.setCurrentItem(TAB_DIR);
        } else {
            if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
                if (mDirFragment != null) {
                    mDirFragment.onTryBtnClick();
                }
            }
        }

        // The click is logged with the course id only when course data is present.
        if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
            BiCollector.getInstance().doEvent("pcp_freeTrialButton_click", extras);
        }
    }

    private void onBuyBtnClick() {
        // Before course data has loaded, the press does nothing. A logged-out user is sent to
        // login instead of payment.
        if (mPayCourseBean != null) {
            if (AccountManager.getInstance().isLogin()) {
                VopenPayActivity.start(this, mPayCourseBean.getCourseInfo());
            } else {
                AccountManager.getInstance().loginNews(this);
            }
        }

        if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
            BiCollector.getInstance().doEvent("pcp_buyButton_click", extras);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Only a
     * purchase of this course triggers a new fetch.
     */
    public void onEventMainThread(PurchasedEvent event) {
        if (event.courseId == mCourseId) {
            loadData();
        }
    }

    /**
     * 登录状态监听
     **/
    @Override
    public void onLogin() {
        // Fetches the course again and reloads the description page. onReloadUrl also calls the
        // retry listener, which runs loadData once more.
        loadData();
        if (mDescFragment != null) {
            mDescFragment.onReloadUrl();
        }
    }

    @Override
    public void onLogout() {
        loadData();
    }

    /**
     * Logs a course page event with the course id on each resume and after each successful load.
     * It does nothing until course data exists.
     */
    public void addDA_APVP() {
        if (mPayCourseBean == null || mPayCourseBean.getCourseInfo() == null) {
            return;
        }
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
        BiCollector.getInstance().doEvent("_ovX", extras);
    }

}
