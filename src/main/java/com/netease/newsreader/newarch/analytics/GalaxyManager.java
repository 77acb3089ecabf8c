/*
 * Tracks the analytics page path and sets up and uploads the Galaxy analytics service as the app's
 * activities come and go. On first access the singleton registers itself with
 * ActivityLifecycleTracker. Every foreground event then re-runs initialisation, which returns
 * early once the service already runs with the same app key, and then requests an upload. The
 * static page helpers push or pop names on the inherited page stack, and most current-page getters
 * return the same joined path. Background events lower a foreground counter and clear the service.
 */
package com.netease.newsreader.newarch.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.newarch.base.lifecycle.ActivityLifecycleTracker;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.BaseApplication;

public class GalaxyManager extends GalaxyTracker implements ActivityLifecycleTracker.ActivityStateListener {

    /**
     * Created lazily in getInstance; volatile so the unlocked first check never sees a half-built
     * object.
     */
    private static volatile GalaxyManager instance;

    /**
     * The lifecycle listener is added inside the lock only when the instance is first created, so
     * it is registered once.
     */
    public static GalaxyManager getInstance() {
        if (instance == null) {
            synchronized (GalaxyManager.class) {
                if (instance == null) {
                    instance = new GalaxyManager();
                    ActivityLifecycleTracker.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Columns, pages and motifs all share one inherited page stack; each push should be matched by
     * a pop with the same name.
     */
    public static void registerColumn(String column) {
        pushPage(column);
    }

    public static void setCurrentPage(String page) {
        registerColumn(page);
    }

    public static void unregisterColumn(String column) {
        popPage(column);
    }

    public static void enterMotif(String motifId) {
        pushPage(motifId);
    }

    public static void leaveMotif(String motifId) {
        popPage(motifId);
    }

    public static void updateProgramProperties(String properties) {
        SdkToggle.getService(IGalaxyApi.class).onKeyValue("program", properties);
    }

    public static String buildTabName(String tab, String column, String sub) {
        return joinPathSegments(tab, column, sub);
    }

    public static String getDefaultTabName() {
        return buildPagePath();
    }

    public static String getCurrentColumn() {
        return buildPagePath();
    }

    public static String getCurrentColumnName() {
        return ColumnState.getColumnName();
    }

    // Other names callers use for the current page path.
    public static String getCurrentFrom() {
        return getCurrentColumn();
    }

    public static String getCurrentPageId() {
        return getCurrentColumn();
    }

    public static String getCurrentPageName() {
        return getCurrentColumn();
    }

    public static String getCurrentTabId() {
        return getCurrentColumn();
    }

    public static String getTabId() {
        return getCurrentColumn();
    }

    public static String getEventSource() {
        return getCurrentColumn();
    }

    public static String getSessionId() {
        return SdkToggle.getService(IGalaxyApi.class).getSessionId();
    }

    public static String generateSessionId() {
        return generateUuid();
    }

    public static boolean isReady() {
        return BaseApplication.getInstance() != null;
    }

    public void initDefault() {
        initAndCheckIfitIsFirstTime(null);
    }

    /**
     * Returns without touching the service when no BaseApplication exists; a null or empty key
     * falls back to the R.string.agt resource, which is the key initDefault and onForeground use.
     */
    public void initAndCheckIfitIsFirstTime(String appKey) {

        if (BaseApplication.getInstance() == null) {
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = BaseApplication.getInstance().getString(R.string.agt);
        }

        // Skip re-initialisation when the SDK already runs with this app key
        try {
            // getAppId stays null until a run reaches the assignment below, so before the first
            // init no non-null key can match.
            if (TextUtils.equals(appKey, getAppId())) {
                return;
            }
        }catch (Exception e){
            NTLog.d("NRGalaxy", e.toString());
        }

        NTLog.i("NRGalaxy", "Galaxy init with appid " + appKey);
        // The service is paused before it is re-initialised, and the key is then recorded so that
        // later calls with the same key skip all of this.
        SdkToggle.getService(IGalaxyApi.class).pause();
        SdkToggle.getService(IGalaxyApi.class).init(BaseApplication.getInstance(), new GalaxyParamProvider(appKey));
        initializedAppKey = appKey;
        SdkToggle.getService(IGalaxyApi.class).setUserId(CommonManager.getInstance().getAccountManager().getData().getAccount());
        // The session timeout uses the server's high-priority interval, while GalaxyParamProvider
        // supplies the default-priority interval for uploads.
        long t = ServerConfigManager2.getInstance().getGalaxyHighPriorityInterval();
        SdkToggle.getService(IGalaxyApi.class).setSessionTimeout(t);
    }

    private volatile String initializedAppKey;

    public String getAppId() {
        return initializedAppKey;
    }

    @Override
    public void onResumed(Activity activity) {
    }

    /**
     * Foreground events minus background events; it is decremented before being compared with
     * zero.
     */
    private int activityCount = 0;

    /**
     * After initialisation, each foreground event requests an upload and logs the user session,
     * then counts the activity and clears the background flag.
     */
    @Override
    public void onForeground(Activity activity, boolean fromBackground) {
        initDefault();

        SdkToggle.getService(IGalaxyApi.class).upload();
        GalaxyEventSender.logCurrentUserSession();
        activityCount++;
        if(inBackground){
            inBackground = false;
        }
    }

    private boolean inBackground;

    /**
     * clear runs on every background event, not only when the counter reaches zero.
     */
    @Override
    public void onBackground(Activity activity, boolean fromBackground) {
        activityCount--;
        if(activityCount == 0){
            inBackground = true;
        }
        SdkToggle.getService(IGalaxyApi.class).clear();
    }
}
