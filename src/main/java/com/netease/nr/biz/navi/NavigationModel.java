/*
 * Builds and caches the bottom navigation bar: ensureLoaded parses the bottom-tab JSON from
 * ConfigDefault through parseTabConfig into an ordered map of NavigationBean objects. When that
 * yields nothing usable it falls back to a "navi_home" plus "navi_redu" bar, and in both cases it
 * appends "navi_user". Static maps keyed by "navi_" names supply each tab's icon, fragment class
 * and title, and the usingFallback flag picks which title map getTitle and the tracker params
 * read. Callers go through getTabs, getActivity and the lookup helpers, which load lazily, while
 * reload drops every cache and rebuilds. A separate path, updateTabAds and getAdActivityBean,
 * downloads a zipped animation for an ad tab and turns it into the bar's activity placeholder once
 * its time window and checksum pass.
 */
package com.netease.nr.biz.navi;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.video.list.MainShortVideoListTabFragment;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.reader.MainReaderTabFragment;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.nr.phone.main.MainVideoTabFragment;
import com.netease.nr.phone.main.MainWebViewTabFragment;
import com.netease.nr.phone.main.pc.MilkMainPersonCenterFragment;
import com.netease.router.func.AccountUpdater;
import com.netease.util.file.ZipResUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state, so every caller shares one bar; nothing here synchronizes access to the
 * lazily built maps.
 */
public class NavigationModel {
    /**
     * Keys are the full "navi_" names. createNavigationBean accepts a tab only if its key is
     * present here, so "navi_dummy" is listed with a null class and yields a placeholder bean with
     * no fragment.
     */
    private static final Map<String, Class<? extends Fragment>> fragmentClasses;

    /**
     * Cached by getFallbackTabs and reused until reload clears it.
     */
    private static Map<String, NavigationBean> fallbackTabs;

    /**
     * Insertion order is the bar order, and each bean's index matches its position.
     */
    private static Map<String, NavigationBean> naviTabs;

    /**
     * Set by ensureLoaded. Once loading has run it is never null, because both branches assign a
     * non-null bean.
     */
    private static NaviActivityBean activityBean;

    /**
     * Every key in fragmentClasses also has an entry here, so createNavigationBean always finds an
     * icon for a tab it accepts.
     */
    private static final Map<String, Integer> iconResIds;

    /**
     * Holds the built-in resource strings and is never changed after the static block.
     */
    private static final Map<String, String> titles;
    /**
     * Starts with the same resource strings, but ensureLoaded overwrites entries with names from
     * the tab config, so it is mutable at runtime.
     */
    private static final Map<String, String> defaultTitles;
    
    //用于标记当前的tab是否使用了兜底配置
    private static boolean usingFallback = false;
    
    /**
     * Lists the ids that the tab config may supply. "navi_home", "navi_user" and "navi_dummy" are
     * absent, so parseTabConfig can never take them from the config.
     */
    private static final Map<String, Class<? extends Fragment>> secondaryFragmentClasses;

    /**
     * Installs a new GalaxyTracker params provider on each call. The provider returns the live
     * static map, not a copy, so later edits to defaultTitles show up in tracking params.
     */
    private static void registerTitleProvider() {
        GalaxyTracker.setParamsProvider(new GalaxyTracker.ParamsProvider() {
            @Override
            public Map<String, String> getCommonParams() {
                final Map<String, String> params = usingFallback ? titles : defaultTitles;
                return params;
            }
        });
    }

	static {
        // All maps are built once at class initialization. The title maps call
        // BaseApplication.getInstance(), so the application instance must exist before this class
        // is first touched.
        iconResIds = new HashMap<String, Integer>() {
            {
                put("navi_home", R.drawable.nl);
                put("navi_live", R.drawable.nk);
                put("navi_video", R.drawable.np);
                put("navi_discovery", R.drawable.nj);
                put("navi_user", R.drawable.nm);
                put("navi_short_video", R.drawable.no);
                put("navi_dummy", 0);
                put("navi_redu", R.drawable.nn);
            }
        };
        fragmentClasses = new HashMap<String, Class<? extends Fragment>>() {
            {
                put("navi_home", MainNewsTabFragment.class);
                put("navi_live", MainLiveTabFragment.class);
                put("navi_video", MainVideoTabFragment.class);
                put("navi_discovery", MainReaderTabFragment.class);
                put("navi_short_video", MainShortVideoListTabFragment.class);
                put("navi_user", MilkMainPersonCenterFragment.class);
                put("navi_dummy", null);
                put("navi_redu", MainWebViewTabFragment.class);
            }
        };
        titles = new HashMap<String, String>() {
            {
                put("navi_home", BaseApplication.getInstance().getString(R.string.jy));
                put("navi_live", BaseApplication.getInstance().getString(R.string.jz));
                put("navi_video", BaseApplication.getInstance().getString(R.string.k4));
                put("navi_discovery", BaseApplication.getInstance().getString(R.string.k2));
                put("navi_user", BaseApplication.getInstance().getString(R.string.k1));
                put("navi_redu", BaseApplication.getInstance().getString(R.string.k3));
                put("navi_dummy", "");
                put("navi_short_video", BaseApplication.getInstance().getString(R.string.x_));
            }
        };
        defaultTitles = new HashMap<String, String>() {
            {
                put("navi_home", BaseApplication.getInstance().getString(R.string.jy));
                put("navi_live", BaseApplication.getInstance().getString(R.string.jz));
                put("navi_video", BaseApplication.getInstance().getString(R.string.k4));
                put("navi_discovery", BaseApplication.getInstance().getString(R.string.k2));
                put("navi_user", BaseApplication.getInstance().getString(R.string.k1));
                put("navi_short_video", BaseApplication.getInstance().getString(R.string.x_));
                put("navi_redu", BaseApplication.getInstance().getString(R.string.k3));
                put("navi_dummy", "");
            }
        };
        secondaryFragmentClasses = new HashMap<String, Class<? extends Fragment>>(){
            {
                put("navi_live", MainLiveTabFragment.class);
                put("navi_video", MainVideoTabFragment.class);
                put("navi_discovery", MainReaderTabFragment.class);
                put("navi_redu", MainWebViewTabFragment.class);
                put("navi_short_video", MainShortVideoListTabFragment.class);
            }
        };
    }

    /**
     * Clears the old maps in place before dropping them, so unmodifiable views handed out earlier
     * become empty rather than stale. It then rebuilds through getTabs, because naviTabs is now
     * null.
     */
    public static Map<String, NavigationBean> reload() {
        if (fallbackTabs != null) {
            fallbackTabs.clear();
            fallbackTabs = null;
        }
        if (naviTabs != null) {
            naviTabs.clear();
            naviTabs = null;
        }
        
        // A null activityBean alone is enough to make ensureLoaded reload.
        activityBean = null;
        
      //注册TitleProvider
      registerTitleProvider();
        
        return getTabs();
    }

    /**
     * 获取底Tab配置
     *
     * @return 底bar配置数据map
     */
    public static Map<String, NavigationBean> getTabs() {
        // Returns a read-only view of the shared map, not a copy.
        ensureLoaded();
        return Collections.unmodifiableMap(naviTabs);
    }

    /**
     * 获取底Bar配置上面的自定义Activity数据
     *
     * @return Acitivity数据
     */
    public static NaviActivityBean getActivity() {
        // After ensureLoaded this is never null: it holds either the configured or ad activity or
        // an empty NaviActivityBean.
        ensureLoaded();
        return activityBean;
    }

    /**
     * The map is rebuilt only when missing or empty. Titles come from getTitle at build time, so
     * they follow the usingFallback value set just before the call.
     */
    private static Map<String, NavigationBean> getFallbackTabs() {
        if (!CollectionUtils.isValid((Object) fallbackTabs)) {
            fallbackTabs = new LinkedHashMap<>(4);
            // Indices 0 and 1 here, plus "navi_user" appended by ensureLoaded at index 2, give a
            // three-tab bar.
            fallbackTabs.put("navi_home", createNavigationBean("navi_home", 0));
            fallbackTabs.put("navi_redu", createNavigationBean("navi_redu", 1));
        }
        
        return Collections.unmodifiableMap(fallbackTabs);
    }

    /**
     * Returns null for an empty or unknown name. The title is resolved now, so a later change to
     * the title maps does not reach an existing bean.
     */
    private static NavigationBean createNavigationBean(String tab, int index) {
        if (TextUtils.isEmpty(tab)) {
            return null;
        }
        if (!fragmentClasses.containsKey(tab)) {
            return null;
        }
        NavigationBean navigationBean = new NavigationBean(tab, getTitle(tab), iconResIds.get(tab), fragmentClasses.get(tab), index);
        return navigationBean;
    }
    /**
     * 获取当前tab的索引值
     * 如果没有当前的Tab返回-1
     *
     * @param tab tab名，可不带"navi_"前缀
     * @return tab的索引值{@link NavigationBean#getIndex()}
     */
    public static int getTabIndex(String tab) {
        // An empty or null name short-circuits to -1 without triggering a load.
        if (TextUtils.isEmpty(tab)) {
            return -1;
        }

        // Accepts both "home" and "navi_home". For example, "home" becomes "navi_home", which
        // always has index 0 after loading.
        String finalTab = tab.startsWith("navi_") ? tab : "navi_" + tab;
        // getTabs loads the bar lazily, so the first lookup may parse the config.
        NavigationBean bean = getTabs().get(finalTab);
        return bean != null ? bean.getIndex() : -1;
    }

    /**
     * 判断Tab是否存在
     *
     * @param tab tab名，可不带"navi_"前缀
     * @return true存在｜false不存在
     */
    public static boolean hasTab(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return false;
        }

        // Uses the same prefix normalization as getTabIndex, so "redu" and "navi_redu" give the
        // same answer.
        String finalTab = tab.startsWith("navi_") ? tab : "navi_" + tab;
        NavigationBean bean = getTabs().get(finalTab);
        return bean != null;
    }

    /**
     * 判断Tab的标题是否与ColumnState中的值一致
     *
     * @param tab tab名，可不带"navi_"前缀
     * @return true一致｜false不一致
     */
    public static boolean isDefaultTab(String tab){
        if (TextUtils.isEmpty(tab)) {
            return false;
        }

        String finalTab = tab.startsWith("navi_") ? tab : "navi_" + tab;
        // getTitle returns "" for unknown tabs, so an unknown tab matches only when the extra
        // value is also "".
        return ColumnState.getExtraValue().equals(getTitle(finalTab));
    }

    public static String getTabTitle(String tab) {
        return getTitle(tab);
    }

    /**
     * Unlike getTabIndex, it does not add the "navi_" prefix: it looks up the exact key and
     * returns "" on a miss.
     */
    public static String getTitle(String tab){
        if (TextUtils.isEmpty(tab)) {
            return "";
        }
        //更选titles中的数据
        Map<String, String> titles = usingFallback  ? NavigationModel.titles : defaultTitles;
        String title = titles.get(tab);
        return title == null ? "" : title;
    }

    /**
     * 从底bar配置获取有效的tab数据
     */
    private static void ensureLoaded() {
        // Reloads when the tab map is missing or empty, or when no activity bean is set; otherwise
        // the cached bar is kept.
        if (!CollectionUtils.isValid((Object) naviTabs) || NavigationModel.activityBean == null) {
            // The JSON comes from ConfigDefault storage, not from ServerConfigManager2, so it
            // reflects the last saved bottom-tab config.
            List<TabSettingCfgItem.TabSettingBean.TabSettingItemBean> tabSettingItemBeans = GsonUtils.fromJsonType(ConfigDefault.getBottomTabConfig(), new TypeToken<List<TabSettingCfgItem.TabSettingBean.TabSettingItemBean>>() {
            });
            NaviInfo info = parseTabConfig(tabSettingItemBeans);
            // A null NaviInfo means parseTabConfig rejected the list, for example because no tab
            // was accepted or more than 4 were.
            if (!CollectionUtils.isValid(info) || !CollectionUtils.isValid((Object) info.tabs)) {
                //配置失败 使用首页频道 和 热度频道
            	usingFallback = true;
                Map<String, NavigationBean> configTabs = getFallbackTabs();
                // Copies into a new map so that appending "navi_user" does not change the cached
                // fallback map.
                naviTabs = new LinkedHashMap<>();
                for (Map.Entry<String, NavigationBean> item : configTabs.entrySet()) {
                    naviTabs.put(item.getKey(), item.getValue());
                }
                // The fallback bar carries an empty activity bean, which also keeps the reload
                // check from firing again.
                NavigationModel.activityBean = new NaviActivityBean();
            } else {
            	usingFallback = false;
                naviTabs = new LinkedHashMap<>();
                // Configured tabs start at index 1 because "navi_home" always takes index 0 in
                // front of them.
                int index = 1;
                naviTabs.put("navi_home", createNavigationBean("navi_home", 0));
                for (Map.Entry<String, TabSettingCfgItem.TabSettingBean.TabSettingItemBean> item : info.tabs.entrySet()) {
                    // The config name is stored before the bean is created, so
                    // createNavigationBean picks it up through getTitle.
                    defaultTitles.put(item.getKey(), item.getValue().getName());
                    naviTabs.put(item.getKey(), createNavigationBean(item.getKey(), index++));
                }
                // parseTabConfig guarantees a non-null activity whenever it returns a NaviInfo.
                NavigationModel.activityBean = info.activity;
            }
            // "navi_user" never comes from the config or the fallback: it follows the other tabs.
            naviTabs.put("navi_user", createNavigationBean("navi_user", naviTabs.size()));
        }
    }

    /**
     * Carries the result of parseTabConfig. The keys in tabs are full "navi_" names in config
     * order, excluding "navi_home" and "navi_user".
     */
    public static class NaviInfo implements IPatchBean {
        public Map<String, TabSettingCfgItem.TabSettingBean.TabSettingItemBean> tabs;
        public NaviActivityBean activity = new NaviActivityBean();
    }

    /**
     * 解析底bar配置List，生成有效的Tab数据
     * 
     * @param configList 底bar配置数据
     * @return 底bar数据，如果数据无效返回null
     */
    public static NaviInfo parseTabConfig(List<TabSettingCfgItem.TabSettingBean.TabSettingItemBean> configList) {
        // Stays null for a null or empty list, which ensureLoaded treats as a failed config.
        NaviInfo info = null;
        if (CollectionUtils.isValid(configList)) {
            info = new NaviInfo();
            // info.activity 默认创建了
            info.tabs = new LinkedHashMap<>();
            int validNaviCount = 0;
            // Records the bar position at which the "navi_dummy" placeholder was inserted, and
            // stays -1 if none was.
            int karaokeIndex = -1;
            // Read once per parse. If the ad window has already ended, this call also deletes the
            // downloaded ad resources.
            NaviActivityBean bean = getAdActivityBean();
			for (TabSettingCfgItem.TabSettingBean.TabSettingItemBean item : configList) {
				// An item is accepted only if its id is listed in secondaryFragmentClasses or is
				// the special "dayingjia" id. Null items and other ids are skipped, but the
				// two-item check further down still runs for them.
				if (item != null && (secondaryFragmentClasses.get("navi_" + item.getId()) != null
						|| "dayingjia".equals(item.getId()))) { 

					if ("dayingjia".equals(item.getId())) { //大影家的特殊展示规则
						// A "dayingjia" item without a URL is dropped entirely.
						if (!TextUtils.isEmpty(item.getUrl())) {
							if (TextUtils.equals(item.getName(), "热度")) {
								// Only the first "dayingjia" item named "热度" becomes "navi_redu";
								// later ones are ignored.
								if (!info.tabs.containsKey("navi_redu")) {
									info.tabs.put("navi_redu", item); //留住第一个有效的热度频道  此处获取的热度频道是唯一键值
									++validNaviCount;
								}
							} else {
								// Any other "dayingjia" item becomes the placeholder. A current ad
								// bean takes priority over the item's own image data.
								info.tabs.put("navi_dummy", new TabSettingCfgItem.TabSettingBean.TabSettingItemBean());
								if (bean != null) {
									info.activity = bean;
								} else {
									info.activity = new NaviActivityBean();
									info.activity.setImageData(item.getId(), item.getName(),
											item.getImgurl(), item.getImgurl_night(), item.getUrl(),
											item.isUrlMacroReplace(), null);
								}
								// Records the placeholder's position among accepted tabs and
								// advances the count. For example, after one accepted tab this
								// gives karaokeIndex 1.
								karaokeIndex = validNaviCount++;
							}
						}
					}else {
						// For duplicate ids, the first item wins and keeps its position.
						if (!info.tabs.containsKey("navi_" + item.getId())) {
							info.tabs.put("navi_" + item.getId(), item);
							++validNaviCount;
						}
					}
				}
				
                // With exactly two configured items and a current ad, a placeholder goes right
                // after the first item. karaokeIndex then becomes 1, and the size check below
                // keeps it only if three tabs result.
                if (configList.indexOf(item) == 0 && configList.size() == 2 && bean != null) {
                    // activity占空位
                    info.tabs.put("navi_dummy", new TabSettingCfgItem.TabSettingBean.TabSettingItemBean());
                    info.activity = bean;
                    // If a placeholder was already inserted earlier, the key keeps its old
                    // position, but karaokeIndex now holds this newer count.
                    karaokeIndex = validNaviCount++;
                }

            }

            // No check is needed when no placeholder was ever inserted.
            if (karaokeIndex >= 0) {
                // Keep the placeholder only when it sits exactly in the middle of the final bar,
                // which adds "navi_home" in front and "navi_user" at the end. For example,
                // karaokeIndex 1 needs 3 tabs and karaokeIndex 0 needs 1. Otherwise
                // it is dropped together with its activity.
                if (info.tabs.size() != karaokeIndex * 2 + 1) {
                    // 占位tab不在中间位置时去掉占位
                    info.tabs.remove("navi_dummy");
                    // Resetting to an empty bean removes any ad or image activity together with
                    // the dropped placeholder.
                    info.activity = new NaviActivityBean();
                }
            }

            // An empty result, or more than 4 parsed tabs, returns null so ensureLoaded switches
            // to the fallback tabs. "navi_home" is added in front later and "navi_user" at the end,
            // so there are at most 6 tabs.
            if (info.tabs.size() <= 0 || info.tabs.size() > 4) {
                info = null;
            }
            else {
                // Guarantees that a returned NaviInfo always has a non-null activity, which
                // ensureLoaded relies on.
                if (info.activity == null) {
                    info.activity = new NaviActivityBean();
                }
            }
        }

        return info;
    }
    
    /**
     * 处理当前的tab是不是backtab的类型
     */
    public static boolean isBackTab(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return false;
        }
        TabSettingCfgItem.TabSettingBean tabSettingBean = ServerConfigManager2.getInstance().getTabSetting();
        if (CollectionUtils.isValid(tabSettingBean) && CollectionUtils.isValid(tabSettingBean.getTab())) {
            for (TabSettingCfgItem.TabSettingBean.TabSettingItemBean item : tabSettingBean.getTab()) {
                if (TextUtils.equals(tab, "navi_" + item.getId())) {
                    // The first item whose id matches decides the result, and later duplicates are
                    // not checked.
                    return 1 == item.getBacktab();
                }
            }
        }
        return false;
    }

    /**
     * Returns null, so no ad placeholder is shown, when any check fails: missing config, outside
     * the start–end window, already shown today, or resources not yet extracted for the configured
     * checksum.
     */
    private static NaviActivityBean getAdActivityBean() {
        TabAdCfgItem.TabAdSettingBean adbean = ServerConfigManager2.getInstance().getTabAds();
        if (adbean == null) {
            return null;
        }

        if (!NewsDateUtils.isNowInShanghaiRange(adbean.getStartTime(), adbean.getEndTime())) {
            // Resources are deleted only once the end time has passed; before the start time they
            // are kept so the download can be used later.
            if (System.currentTimeMillis() > NewsDateUtils.parseToMillis(adbean.getEndTime())) {
                clearTabResources();
            }
            return null;
        }

        // Compares today with the last stored show time, so the ad placeholder appears at most
        // once per calendar day.
        if (NewsDateUtils.isSameDayMillis(System.currentTimeMillis(), ConfigDefault.getLastTmall20180618TabShowTime())) {
            return null;
        }

        if (!ZipResUtil.isZipResExtracted(FilePathProvider.getTmallAnimDir(), adbean.getChecksum())) {
            return null;
        }

        // The extracted directory depends on the checksum, so a new checksum points to a different
        // set of frames.
        String path = ZipResUtil.getResDir(FilePathProvider.getTmallAnimDir(), adbean.getChecksum());
        NaviActivityBean newActivityBean = new NaviActivityBean();
        newActivityBean.setFrameAnimData(adbean.getSkipUrl(), adbean.isUrlMacroReplace(), path, adbean.getId());
        return newActivityBean;
    }

    /**
     * Called with fresh server config data. A missing tab-ads entry removes the downloaded
     * resources, while null data changes nothing.
     */
    public static void updateTabAds(ServerConfigData serverConfigData) {
        if (serverConfigData == null) {
            return;
        }

        if (serverConfigData.getTab_ads() == null || serverConfigData.getTab_ads().getValueBean() == null) {
            clearTabResources();
            return;
        }

        final TabAdCfgItem.TabAdSettingBean tabAd = serverConfigData.getTab_ads().getValueBean();

        ZipResUtil.ZipResBean bean = new ZipResUtil.ZipResBean();
        bean.newMd5 = tabAd.getChecksum();
        // Passing the stored checksum lets ZipResUtil compare it with the new one.
        bean.oldMd5 = ConfigDefault.getTmall20180618TabResMd5();
        bean.resRootDir = FilePathProvider.getTmallAnimDir();
        bean.downloadUrl = tabAd.getAnimationUrl();
        // Checks a downloaded file by its MD5, salted with "tab_ads" and the ad version, so the
        // same archive under a new version gives a different code.
        bean.checkMd5 = new AccountUpdater() {
            @Override
            public Object call(Object o) {
                // Casts the argument to File, so ZipResUtil must pass the downloaded file here.
                return computeMd5((File) o);
            }

            public String computeMd5(File file) {
                return EncryptUtils.getMd5Code(EncryptUtils.getMd5Code(file) + "tab_ads" + tabAd.getVersion());
            }
        };
        bean.resClearType = 1;
        ZipResUtil.checkAndUpdate(bean, new ZipResUtil.ZipResCallback() {

            @Override
            public void onFinished() {
                // The new checksum is saved only after ZipResUtil reports completion, so the next
                // update compares against it.
                ConfigDefault.setTmall20180618TabResMd5(tabAd.getChecksum());
            }
        });
    }

    /**
     * The directory is deleted by a queued background task, but the stored checksum is cleared at
     * once on the calling thread, before the deletion finishes.
     */
    private static void clearTabResources() {
        CoreContext.getExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                CacheUtils.delete(new File(FilePathProvider.getTmallAnimDir()));
            }
        }).enqueue();

        ConfigDefault.setTmall20180618TabResMd5("");
    }
}
