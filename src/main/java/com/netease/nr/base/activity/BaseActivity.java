/*
 * Base activity that sets up the theme, content view, orientation and action bar, and tracks when
 * the app goes to the background and comes back. A broadcast receiver watches for home, recent
 * apps and screen off; it sets wasInBackground and stores a pause time in seconds in preferences.
 * The next onResume reads that time and uses isRelaunchDue to decide whether to restart from
 * AdActivity, then runs pending link and account tasks. A static activityCount shared by all
 * instances triggers clearing of column data when the last one is destroyed. Action bar taps, menu
 * clicks and home presses become dispatchActivityEvent calls.
 */
package com.netease.nr.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.glide.GlideCacheUtils;
import com.netease.newsreader.newarch.glide.NTESImageLoader;
import com.netease.newsreader.newarch.glide.NTESRequestManager;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.news.list.base.NewsListConfig;
import com.netease.newsreader.newarch.view.actionbar.ActionMenu;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuItemBean;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuListener;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuPopup;
import com.netease.newsreader.newarch.view.actionbar.NTESActionBar;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.serverconfig.ServerConfigManager;
import com.netease.nr.base.font.AppResumeHandler;
import com.netease.nr.base.font.FontManager;
import com.netease.nr.biz.ad.AdActivity;
import com.netease.nr.biz.ad.AdFragment;
import com.netease.nr.biz.main.MainActivity;
import com.netease.nr.biz.pc.account.task.AccountTaskManager;
import com.netease.nr.biz.pc.account.task.InviteTaskManager;
import com.netease.nr.biz.pc.account.task.LoginTaskManager;
import com.netease.nr.biz.push.wakeup.WakeupAlarmHelper;
import com.netease.nr.biz.score.ScoreManager;
import com.netease.util.app.PrefUtils;
import com.netease.util.device.DeviceInfo;
import com.netease.util.external.ExternalLinkHelper;
import com.netease.util.external.ExternalLinkManager;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.fragment.FragmentIntents;
import com.netease.util.permission.PermissionUtils;
import com.netease.util.theme.ThemeManager;

import java.util.List;

public class BaseActivity extends FragmentActivity implements ActionMenuListener<ActionMenuItemBean>, FontManager.OnFontChangeListener {

    /**
     * Intent extra key whose string value selects gesture enabling or a forced quit in
     * handleIntentExtras.
     */
    public static final String PARAM_EXTRA_INFO = "extra_info";

    public static final String EXTRA_INFO_ENABLE_GESTURE = "enable gesture";

    public static final String EXTRA_INFO_FORCE_QUIT = "force_quit";

    public static final String PARAM_COLUMND = "columnD";

    public static final String APPLICATION_PAUSE_TIME = "application_pause_time";
    /**
     * In seconds, because both the stored pause time and the current time are currentTimeMillis
     * divided by 1000; 30 * 60 gives 1800 seconds.
     */
    public static final long RELAUNCH_INTERVAL = 30 * 60; // launch app according to the next time interval

    /**
     * user used if go to main
     */
    public static final String PARAM_START_MAIN = "start_main";

    /**
     * Custom bar supplied through setActionBar; it stays null when a subclass never supplies one,
     * which every use here checks.
     */
    private NTESActionBar actionBar;

    private NTESRequestManager requestManager;

    /**
     * Optional hook that sees each touch event first in dispatchTouchEvent.
     */
    private TouchEventProxy touchEventProxy;

    /**
     * Created eagerly so onBackPressed and onMenuItemClick can query it even before any menu was
     * shown.
     */
    private ActionMenuPopup menuPopup = new ActionMenuPopup();
    /**
     * Built on the first showMenu and reused, with its items replaced on each call.
     */
    private ActionMenu actionMenu;

    /**
     * Column id read from the intent in onCreate, passed to GalaxyReporter.startColumn there and
     * to endColumn in onDestroy.
     */
    private String columnId2;

    /**
     * Set when the intent asks for a forced quit; it makes finish skip launchMainIfNeeded once.
     */
    private boolean forceQuit;
    /**
     * Static, so it counts across all instances of this class and its subclasses.
     */
    private static int activityCount = 0; // activity layers
    /**
     * Per instance: set by the receiver when home, recent apps or screen off is seen, and cleared
     * on the next onResume.
     */
    private boolean wasInBackground; // app was in background
    /**
     * True only for the onResume that follows a return from the background; every onResume resets
     * it to false first.
     */
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Marks the intent so that launchMainIfNeeded starts MainActivity when this activity finishes,
     * unless a push flag is also set, in which case DeviceInfo decides. A null intent is returned
     * unchanged.
     */
    public static Intent wrapStartMainIntent(Intent intent) {
        if (intent != null) {
            intent.putExtra(PARAM_START_MAIN, true);
        }
        return intent;
    }

    /**
     * Creates the image request manager bound to this activity on first use and returns the same
     * instance afterwards.
     */
    public NTESRequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = NTESImageLoader.with(this);
        }
        return requestManager;
    }

    protected View getLeftView() {
        return actionBar != null ? actionBar.getLeftView() : null;
    }

    protected View getRightView() {
        return actionBar != null ? actionBar.getRightView() : null;
    }

    /**
     * The left view goes to onHomeClick, the right view opens the menu, and a tap elsewhere on the
     * bar goes to dispatchActionBarClick; each listener is attached only when its view exists.
     */
    private void setupActionBarListeners(){
        if (getLeftView() != null) {
            getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomeClick();
                }
            });
        }

        if (getRightView() != null) {
            getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMenu();
                }
            });
        }

        if (actionBar != null) {
            actionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchActionBarClick();
                }
            });
        }
    }

    /**
     * Listeners are attached at once, so the bar's views must already exist;
     * SingleFragmentActivity calls this from initContentView.
     */
    protected final void setActionBar(NTESActionBar actionBar) {
        this.actionBar = actionBar;

        setupActionBarListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        BaseApplication application = (BaseApplication) getApplication();
        final Intent intent = getIntent();
        // A push start needs both from_push and from_real_push to be true, whereas
        // launchMainIfNeeded accepts either flag.
        boolean startWithPush = intent != null && intent.getBooleanExtra("from_push", false)
                && intent.getBooleanExtra("from_real_push", false);
        application.setStartFromPush(startWithPush);

        // These hooks run before super.onCreate, so a forced quit, the theme and the content view
        // are settled before the base class builds the activity.
        handleIntentExtras();

        initTheme();

        initContentView();
        getWindow().setFormat(PixelFormat.RGBA_8888);
        lockPortraitOrientation(); // initial orientation param

        super.onCreate(savedInstanceState);

        // The background color comes from getActivityBgColorResId here and is refreshed in
        // onThemeApplied when the theme changes.
        setActivityBgColor(getResources().getColor(getActivityBgColorResId()));
        // setting background resource can save memory
        getWindow().setBackgroundDrawableResource(R.color.a1a);
        // Incremented for every instance, ad activities included, since it comes before the early
        // return below; onDestroy decrements it.
        activityCount++;

        enableThemeOnStart();

        // Ad activities stop here, so they never register the font listener or the system dialog
        // receiver; onDestroy uses the same check to skip unregistering.
        if (isAdActivity()) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
        }

        // The preference acts as a one-time flag. When it is absent or false, the alarm is reset
        // and registered and the flag is set to true, so later creations skip this block.
        Object registerResult = PrefUtils.get("pref_key_wakeup_alarm_register_tag");
        if (registerResult == null || registerResult instanceof Boolean && !((Boolean) registerResult)) {
            WakeupAlarmHelper.reset(this);
            PrefUtils.put("pref_key_wakeup_alarm_register_tag", true);
            WakeupAlarmHelper.register(this);
        }
        FontManager.getInstance().register(this);

        columnId2 = getIntent().getStringExtra(PARAM_COLUMND);
        GalaxyReporter.startColumn(columnId2);

        //Galaxy上报推送点击事件
        if (startWithPush) {
            // A push click is logged only when a push id exists; the click status defaults to 1
            // when the extra is absent.
            String pushId = intent.getStringExtra("param_push_id");
            if (!TextUtils.isEmpty(pushId)) {
                GalaxyClickLogger.logPushClick(pushId
                        , intent.getIntExtra("param_push_clk_status", 1)
                        ,intent.getStringExtra("param_push_type"));
            }

        }

        //Galaxy上报定时推送点击事件
        boolean isTimedPush = intent != null && intent.getBooleanExtra("from_timed_push", false);
        if (isTimedPush) {
            GalaxyClickLogger.logTimedPushClick(intent.getStringExtra("statistics_messageid"));
        }


        // Both actions go to systemDialogReceiver, which marks the app as going to the background.
        IntentFilter systemDialogFilter = new IntentFilter();

        // home or recent button click
        systemDialogFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // screen off
        systemDialogFilter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(systemDialogReceiver, systemDialogFilter);
    }

    protected boolean isAdActivity() {
        return this instanceof AdActivity;
    }

    /**
     * action bar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setLogo(android.R.color.transparent);
            actionBar.setIcon(android.R.color.transparent);

            // A zero-size FrameLayout is set as the custom view only so that its parent container
            // can be found and given a click listener that forwards taps on the bar to
            // dispatchActionBarClick.
            FrameLayout frameLayout = new FrameLayout(this);
            actionBar.setCustomView(frameLayout, new ActionBar.LayoutParams(0, 0));

            ViewParent viewParent = frameLayout.getParent();
            if (viewParent instanceof View) {
                ((View) viewParent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchActionBarClick();
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // home click event
                dispatchActivityEvent(5);

            }
            // The case breaks after dispatching, and super.onOptionsItemSelected still runs, so
            // the base class also sees the home item.
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is set by the receiver; clearing it here means the score check runs once per
        // return after home, recent apps or screen off.
        if (homeOrScreenOff) {
            ScoreManager.checkShowScore(this);
            homeOrScreenOff = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that checked is true only during the resume that follows a return from
        // the background.
        checked = false;
        if (wasInBackground) {
            wasInBackground = false;
            checked = true;

            // preTime is in seconds. A non-positive value skips both the relaunch and the resume
            // handler, but the pending tasks below still run.
            long preTime = PrefUtils.getLong(APPLICATION_PAUSE_TIME);
            boolean relaunchDue = isRelaunchDue(preTime);
            AppLifecycleManager.getInstance().setRelaunch(relaunchDue);

            if (preTime > 0) {
                if (relaunchDue) {
                    Logger.d(getLogName(), "APPLICATION_PAUSE_TIME relaunch AdActivity");
                    Intent intent = FragmentIntents.create(this, AdFragment.class.getName(), "AdFragment", null, AdActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    AppResumeHandler.onResumeFromBackground();
                }
            }

            // The pause time is removed so that a later resume without a new background event
            // cannot reuse a stale value.
            PrefUtils.remove(APPLICATION_PAUSE_TIME);
            showExternalAd();
            doPostLaunchTasks();
        }
    }

    /**
     * Runs only with read storage permission and a pending link. An expire time of 0 means no
     * expiry; otherwise the link opens only before that time, and only if some app can handle the
     * intent. Once past the first check, the pending link is cleared whether or not it was opened.
     */
    protected void showExternalAd() {
        if (PermissionUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE") && ExternalLinkManager.getInstance().hasPendingLink()) {
            String url = ExternalLinkManager.getInstance().getPendingUrl();

            if (!TextUtils.isEmpty(url)) {
                long endtime = ExternalLinkManager.getInstance().getExpireTime();
                if (endtime == 0 || System.currentTimeMillis() < endtime) {
                    Uri uri = Uri.parse(url);
                    Intent intent = ExternalLinkHelper.createIntent(this, uri);
                    boolean hasReadyApp = ExternalLinkHelper.canHandle(this, intent, uri);
                    if (intent != null && hasReadyApp) {
                        startActivity(intent);
                    }
                }
            }
            ExternalLinkManager.getInstance().clearPendingLink();
        }
    }

    /**
     * The invite runs only when it is both enabled and pending. The login red box opens 500 ms
     * later through a Handler on the calling thread's looper, and the account task runs when it is
     * pending. Each check is independent.
     */
    protected void doPostLaunchTasks() {
        if (InviteTaskManager.getInstance().isEnabled() && InviteTaskManager.getInstance().isPending()) {
            Logger.d("UserInviteTask", "doInviteLogic");
            InviteTaskManager.getInstance().doInvite(this);
        }
        if (LoginTaskManager.getInstance().isPending()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("UserInviteTask", "doOpenRedBoxLogic");
                    LoginTaskManager.getInstance().openRedBox(BaseActivity.this);
                }
            }, 500);
        }
        if (AccountTaskManager.getInstance().isPending()) {
            AccountTaskManager.getInstance().execute(this);
        }
    }

    /**
     * Returns true when at least RELAUNCH_INTERVAL seconds have passed since preTime. For example,
     * preTime 1000 and now 2900 gives 1900 >= 1800, so true; now 2500 gives 1500, so false. A
     * non-positive preTime always yields false.
     */
    private boolean isRelaunchDue(long preTime) {
        boolean relaunchDue = false;
        if (preTime > 0) {
            long currTime = System.currentTimeMillis() / 1000;
            Logger.d(getLogName(), "APPLICATION_PAUSE_TIME getRelaunchInterval currTime:" + currTime + ";" + preTime);
            if (currTime - preTime >= RELAUNCH_INTERVAL) {
                relaunchDue = true;
            }
        }
        return relaunchDue;
    }

    /**
     * An untagged request gets this activity as its tag, the same object passed to
     * NetManager.cancelAll in onDestroy. A null request is ignored and an existing tag is kept.
     */
    public void sendRequest(NetRequest request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.attachTag(this);
            }
            NetManager.addRequest((Request) request);
        }
    }

    /**
     * Written by the receiver, then read and cleared in onStart.
     */
    private boolean homeOrScreenOff = false;

    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reset on every broadcast, so a close-dialogs broadcast with another reason clears an
            // earlier home flag before onStart sees it.
            homeOrScreenOff = false;
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the homekey and recentapps reasons count; other dialog closings leave the
                // flag false.
                if (!TextUtils.isEmpty(reason) && (reason.equals("homekey") || reason.equals("recentapps"))) {
                    homeOrScreenOff = true;
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                homeOrScreenOff = true;
            }

            // 切换到后台时记录当前时间戳
            if (homeOrScreenOff && !wasInBackground) {
                long currTime = System.currentTimeMillis() / 1000;
                Logger.d(getLogName(), "put value " + APPLICATION_PAUSE_TIME + ":" + currTime);
                PrefUtils.put(APPLICATION_PAUSE_TIME, currTime);
                // Setting the flag stops later broadcasts from overwriting the first pause time
                // until onResume clears it.
                wasInBackground = true;
                AppLifecycleManager.getInstance().onEnterBackground();
            }


            if (homeOrScreenOff) {
                // The last column and doc id are blanked whenever home, recent apps or screen off
                // is seen, even when already in the background.
                NewsListConfig.setLastColumn("");
                NewsListConfig.setLastDocId("");
            }


        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the low 8 bits of the request code are passed on; for example, 0x105 becomes 0x05.
        PermissionUtils.onRequestPermissionsResult(this, requestCode & 0xff, permissions, grantResults);
    }

    /**
     * Empty hooks called before super.onCreate; SingleFragmentActivity overrides them to set a
     * theme and a layout.
     */
    protected void initTheme() {

    }

    protected void initContentView() {

    }

    /**
     * Lock the screen orientation in portrait
     */
    protected void lockPortraitOrientation() {
        // Any exception from setRequestedOrientation is swallowed so that onCreate continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
    }

    public boolean isLandscape() {
        return DeviceInfo.isLandscape();
    }

    // 切换主题模式
    @Override
    protected int getThemeResId(int resId) {
        // Maps the style id through ThemeStyles.MAPPER according to the current night or day
        // setting.
        return getThemeSettingsHelper().isNightTheme() ?
                ThemeStyles.MAPPER.getNightThemeResId(resId, resId)
                :
                ThemeStyles.MAPPER.getDayThemeResId(resId, resId);
    }

    @Override
    protected void onThemeApplied(ThemeManager manager) {
        super.onThemeApplied(manager);

        if (actionBar != null) {
            actionBar.applyTheme();
        }
        // Refreshes the background color from the theme-aware color state list, using its default
        // color.
        setActivityBgColor(getThemeSettingsHelper().getColorStateList(this, getActivityBgColorResId()).getDefaultColor());

    }

    @Override
    public void finish() {
        super.finish();
        // A forced quit consumes the flag and skips launching MainActivity; any other finish may
        // start it.
        if (forceQuit) {
            forceQuit = false;
            ConfigDefault.setNeedShowArticle(false);
        } else {
            launchMainIfNeeded();
        }
    }

    protected void handleIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            ExternalLinkHelper.handleIntent(this, intent);
            final String extraInfo = intent.getStringExtra(PARAM_EXTRA_INFO);
            // Only exact matches act, and a missing or other value does nothing. For a forced
            // quit, finish is called here, before super.onCreate has run.
            if (EXTRA_INFO_ENABLE_GESTURE.equals(extraInfo)) {
                enableGesture();
            } else if (EXTRA_INFO_FORCE_QUIT.equals(extraInfo)) {
                forceQuit = true;
                finish();
            }
        }
    }

    /**
     * For some activity, when finish at first time, main activity should be created
     */
    protected void launchMainIfNeeded() {
        // Starts MainActivity with CLEAR_TOP in two cases: a push flag is set and
        // DeviceInfo.shouldStartMain agrees, or no push flag is set and PARAM_START_MAIN is true.
        // A pending external link is dropped first, and both push flags are copied to the new
        // intent. Any exception is swallowed.
        Intent intent = getIntent();
        try {
            if (intent != null) {
                boolean startWithPush = intent.getBooleanExtra("from_push", false);
                boolean startWithRealPush = intent.getBooleanExtra("from_real_push", false);

                boolean startMain = false;
                if (startWithPush || startWithRealPush) {
                    startMain = DeviceInfo.shouldStartMain();
                } else {
                    startMain = intent.getBooleanExtra(PARAM_START_MAIN, false);
                }

                if (startMain) {
                    ConfigDefault.setNeedShowArticle(false);
                    if (PermissionUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE") && ExternalLinkManager.getInstance().hasPendingLink()) {
                        ExternalLinkManager.getInstance().clearPendingLink();
                    }
                    Intent mainIntent = MainActivity.createIntent((Context) this);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("from_push", startWithPush);
                    mainIntent.putExtra("from_real_push", startWithRealPush);
                    startActivity(mainIntent);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onChangeFont() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        String title = actionBar.getTitle() != null ? actionBar.getTitle().toString() : null;
        // Skips when there is no title, or when this is MainActivity showing the R.string.l_ text.
        // Otherwise the same title is set again with the current theme's text color.
        if (TextUtils.isEmpty(title) || (this instanceof MainActivity &&
                getString(R.string.l_).equals(title))) {
            return;
        }
        int textColor = getThemeSettingsHelper().getColorStateList(getContext(), R.color.n).getDefaultColor();
        setActionBarTitle(actionBar.getTitle().toString(), textColor, actionBar);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The proxy gets each event first; if it returns true, the event counts as handled and
        // normal dispatch is skipped.
        return (touchEventProxy != null && touchEventProxy.onDispatchTouchEvent(ev)) ? true : super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchEventProxy(TouchEventProxy proxy) {
        touchEventProxy = proxy;
    }

    protected void showMenu() {
        // menu click event
        dispatchActivityEvent(3);

        // The click event above is dispatched even when there are no items and nothing is shown.
        List<ActionMenuItemBean> menuItems = getMenuItems();
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }


        if (actionMenu == null) {
            actionMenu = new ActionMenu();
        }

        actionMenu.setItems(menuItems);

        // The popup is anchored to the right view and reports item clicks back through
        // onMenuItemClick.
        menuPopup.setAdapter(actionMenu);
        menuPopup.setListener(this);
        menuPopup.show(this, getRightView());

        if (actionBar != null) {
            actionBar.postInvalidateDelayed(300);
        }

    }

    /**
     * override it to provide your menu item data source
     *
     * @return
     */
    protected List<ActionMenuItemBean> getMenuItems() {
        return null;
    }

    protected void onHomeClick() {
        dispatchActivityEvent(5);
    }

    @Override
    public void onMenuItemClick(ActionMenuItemBean item) {
        menuPopup.dismiss();

        // menu item click event
        dispatchActivityEvent(4, item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu. Otherwise default back handling runs, and any exception
        // is printed and ignored.
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Mirrors the early return in onCreate, since only non-ad activities registered these.
        if (!isAdActivity()) {
            FontManager.getInstance().unregister(this);
            unregisterReceiver(systemDialogReceiver);
        }
        NetManager.cancelAll(this);
        // The guard keeps the shared count from going negative. Reaching zero means no instance
        // remains, so cached column and list data are cleared.
        if (activityCount > 0) {
            activityCount--;
        }
        if (activityCount == 0) {//清内存数据
            clearNewsCache();
        }
        // The image memory cache is trimmed unless the server config asks to keep it.
        if (!ServerConfigManager.getInstance().isKeepImageMemoryCache()) {
            GlideCacheUtils.trimMemory(40);
        }
        super.onDestroy();

        // Reporting ends after super.onDestroy, paired with startColumn in onCreate for non-ad
        // activities.
        if (!isAdActivity()) {
            GalaxyReporter.endColumn(columnId2);
        }

    }

    private void clearNewsCache() {
        ColumnManager.clearColumnData();
        ColumnManager.clearListData();
    }


    /**
     * Set through setOnDispatchTouchEventProxy; returning true consumes the event.
     */
    public interface TouchEventProxy {
        boolean onDispatchTouchEvent(MotionEvent ev);
    }
}
