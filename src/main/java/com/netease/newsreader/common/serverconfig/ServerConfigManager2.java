/*
 * Keeps one process-wide snapshot of server-delivered configuration and answers typed queries
 * about it, with a fixed fallback for every query when data is absent. The snapshot arrives in one
 * of two ways: updateConfig saves the new data through the NRSupport serializer and installs it,
 * while loadConfigFromCache restores it from that serializer or from an older object cache. Both
 * paths pass the data through ServerConfigManager.assignFieldIds before storing it in the shared
 * configData field. Until one of them has run, every query reads a null snapshot and returns its
 * default. Most getters follow one of two shapes: either a missing item means disabled, or a
 * missing item means enabled and only a stored value can turn the feature off.
 */
package com.netease.newsreader.common.serverconfig;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FeedBackCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem;
import com.netease.newsreader.framework.storage.StorageUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.patch.PatchInfoBean;

import java.util.List;
import java.util.Map;

public class ServerConfigManager2 {
    /**
     * The live snapshot that nearly every getter reads. Only updateConfig and loadConfigFromCache
     * assign it, and each replaces the whole object. Package-private, so classes in the same
     * package can also reach it directly.
     */
    ServerConfigData configData;
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static ServerConfigManager2 instance;

    /**
     * Held apart from configData. The save and load paths here neither persist nor restore it, so
     * it lasts only until the process ends unless a caller sets it again.
     */
    private PatchInfoBean patchInfo;

    /**
     * Private so that getInstance is the only way to get an instance, and all callers share one
     * snapshot.
     */
    private ServerConfigManager2() {

    }

    /**
     * Creates the instance on the first call. Every later call returns that same object, so state
     * set through one caller is seen by all.
     */
    public static ServerConfigManager2 getInstance() {
        if (instance == null) {
            instance = new ServerConfigManager2();
        }
        return instance;
    }

    /**
     * A null argument changes nothing and returns the snapshot already held, which is null if
     * nothing was loaded yet. For non-null data the object is saved first and then installed, and
     * the method returns the installed snapshot.
     */
    public ServerConfigData updateConfig(ServerConfigData newConfigData) {
        if (newConfigData != null) {
            // The data is persisted as it was passed in, wrapped in the proxy the serializer
            // stores. loadConfigFromCache runs assignFieldIds again after reading, so restored
            // data goes through the same step as fresh data.
            NRSupport.getInstance().getSerializer().save(new ServerConfigData$Porxy(newConfigData));
            // The held snapshot is whatever assignFieldIds returns, not necessarily the argument
            // itself, so callers should use the return value or getConfigData.
            configData = ServerConfigManager.getInstance().assignFieldIds(newConfigData);
        }
        return configData;
    }

    /**
     * Tries the serializer copy first and falls back to the older StorageUtils object cache. A hit
     * from either source ends up as a proxy, which is unwrapped and installed. If both sources
     * come up empty, the field keeps its current value and is not cleared. The read time is logged
     * either way.
     */
    public void loadConfigFromCache() {
        long startTime = System.currentTimeMillis();
        // This local shadows the field. Only the explicit this.configData assignment below changes
        // the shared snapshot.
        ServerConfigData configData = null;
        ServerConfigData$Porxy cachedData = NRSupport.getInstance().getSerializer().load(ServerConfigData$Porxy.class);
        // The fallback runs only when the serializer has no stored proxy, so once updateConfig has
        // saved data, the older cache is never consulted.
        if (cachedData == null) {
            // The size argument is a long of 512 × 1024 × 1024 = 536,870,912 bytes.
            StorageUtils storage = StorageUtils.open(CoreContext.getContext(), "object_cache", 512L * 1024 * 1024);
            Object cacheDataO = storage.readObject("halei_data_save_key");
            // instanceof rejects both null and any object of another type, so only a real
            // ServerConfigData from the old cache is used.
            if (cacheDataO instanceof ServerConfigData) {
                configData = (ServerConfigData) cacheDataO;
                // Wrapping the older object lets both sources meet at the unwrap step below. It is
                // not written back to the serializer here, so the fallback read repeats on later
                // calls until updateConfig saves new data.
                cachedData = new ServerConfigData$Porxy(configData);
            }
        }
        if (cachedData != null) {
            // as() converts the proxy back into the ServerConfigData that the getters read.
            configData = cachedData.as();
            this.configData = ServerConfigManager.getInstance().assignFieldIds(configData);
        }
        // Elapsed wall-clock time in milliseconds, covering both cache lookups and the id
        // assignment.
        long timeCost = System.currentTimeMillis() - startTime;
        Logger.log("readConfigFromCache", timeCost + " ms");
    }

    public ServerConfigData getConfigData() {
        return configData;
    }

    /**
     * An item counts as usable only if it exists and its value parsed into a bean. Getters gated
     * on this return their default both for an absent item and for one whose value produced no
     * bean.
     */
    private boolean isItemValid(BaseCfgItem item) {
        return item != null && item.getValueBean() != null;
    }

    /**
     * Returns null, not an empty map, when no snapshot is loaded, so callers must null-check.
     */
    public Map<String, Object> getUploadFeedbackData() {
        return configData != null ? configData.getUploadFeedbackData() : null;
    }

    /**
     * Same null-when-unloaded contract as getUploadFeedbackData.
     */
    public Map<String, String> getGalaxyProgData() {
        return configData != null ? configData.getGalaxyProgData() : null;
    }

    /**
     * Plain setter. Nothing in this class reads patchInfo except getPatchInfo.
     */
    public void setPatchInfo(PatchInfoBean patchInfo) {
        this.patchInfo = patchInfo;
    }

    public PatchInfoBean getPatchInfo() {
        return patchInfo;
    }

    /**
     * Default-off shape: true only when the snapshot exists, the item is valid and its integer
     * equals 1. For example, 0 or 2 both give false. isItemValid has already made sure the bean is
     * non-null before it is unboxed for the comparison.
     */
    public boolean isGifResize() {
        return configData != null && isItemValid(configData.getGif_resize()) && 1 == configData.getGif_resize().getValueBean();
    }

    public boolean isHttpsServer() {
        return configData != null && isItemValid(configData.getHttpsserver()) && 1 == configData.getHttpsserver().getValueBean();
    }

    /**
     * Unlike most getters, this checks only that the item exists and reads the raw getValue string
     * rather than the bean. A null or empty value leaves the "" fallback, so the result is never
     * null.
     */
    public String getWalletText() {
        String walletText = "";
        if (configData != null && configData.getWallet_text() != null) {
            String value = configData.getWallet_text().getValue();
            if (!TextUtils.isEmpty(value)) {
                walletText = value;
            }
        }
        return walletText;
    }

    /**
     * Same rule as getWalletText, applied to the getShiled item: "" for anything missing or empty.
     */
    public String getShieldText() {
        String shieldText = "";
        if (configData != null && configData.getShiled() != null) {
            String value = configData.getShiled().getValue();
            if (!TextUtils.isEmpty(value)) {
                shieldText = value;
            }
        }
        return shieldText;
    }

    /**
     * Returns null rather than "" when unavailable, unlike most string getters here.
     */
    public String getFloatAds() {
        return configData != null && isItemValid(configData.getFloat_ads()) ? configData.getFloat_ads().getValueBean() : null;
    }

    /**
     * Default-on shape: with no snapshot, no item or no bean the result is true. Only a present
     * bean can disable the feature, and it stays on only when the value is exactly 1. For example,
     * absent gives true and 0 gives false.
     */
    public boolean isDocpageScreenshotEnabled() {
        return configData == null || !isItemValid(configData.getDocpage_screenshot()) || 1 == configData.getDocpage_screenshot().getValueBean();
    }

    /**
     * Checks only that the item exists, not isItemValid, so a present item with no parsed bean
     * returns null through getValueBean.
     */
    public CharityCfgItem.CharityEntity getCharityEntity() {
        return configData != null && configData.getCharity() != null ? configData.getCharity().getValueBean() : null;
    }

    public boolean isM3u8Prior() {
        return configData != null && isItemValid(configData.getM3u8Prior()) && 1 == configData.getM3u8Prior().getValueBean();
    }

    public boolean isResizeUseHttp() {
        return configData != null && isItemValid(configData.getResize_usehttp()) && 1 == configData.getResize_usehttp().getValueBean();
    }

    public boolean isLoginBindMobileNum() {
        return configData != null && isItemValid(configData.getLogin_bindMobileNum()) && 1 == configData.getLogin_bindMobileNum().getValueBean();
    }

    public boolean isNewsPageGestureProtocol() {
        // Any non-zero value enables this, so 1 and 2 both give true and only an explicit 0
        // disables it. A missing item or snapshot also gives true.
        return configData == null || !isItemValid(configData.getNews_page_gesture_protocol()) || configData.getNews_page_gesture_protocol().getValueBean() != 0;
    }

    /**
     * Default-on, like isDocpageScreenshotEnabled: a missing setting keeps https image resizing
     * on.
     */
    public boolean isResizeHttpsImg() {
        return (configData == null || !isItemValid(configData.getResize_https_img()) || (1 == configData.getResize_https_img().getValueBean()));
    }

    /**
     * Default-on: without a valid item, image resizing stays on. Only a stored value other than 1
     * turns it off.
     */
    public boolean isResizeImg() {
        return (configData == null || !isItemValid(configData.getResize_img()) || (1 == configData.getResize_img().getValueBean()));
    }

    /**
     * Default-on: absent data gives true.
     */
    public boolean isTiePao() {
        return configData == null || !isItemValid(configData.getTie_pao()) || 1 == configData.getTie_pao().getValueBean();
    }

    /**
     * Default-off: absent data gives false, and only a value of exactly 1 enables it.
     */
    public boolean isTieJump() {
        return configData != null && isItemValid(configData.getTie_jump()) && 1 == configData.getTie_jump().getValueBean();
    }

    public PlayerConfigCfgItem.PlayerConfigBean getPlayerConfig() {
        if (configData != null && isItemValid(configData.getPlayerConfig())) {
            return configData.getPlayerConfig().getValueBean();
        }
        return null;
    }

    /**
     * Returns the raw integer, or 0 when no valid item exists. A configured 0 cannot be told apart
     * from a missing one.
     */
    public int getPlayerLoadBufferAdaptive() {
        return configData != null && isItemValid(configData.getPlayerLoadBufferAdaptive()) ? configData.getPlayerLoadBufferAdaptive().getValueBean() : 0;
    }

    /**
     * Default-off flag, enabled only by a value of 1.
     */
    public boolean isPlayerReportAdPerformance() {
        return configData != null && isItemValid(configData.getPlayerReportAdPerformance()) && 1 == configData.getPlayerReportAdPerformance().getValueBean();
    }

    public VideoConfigCfgItem.VideoConfigBean getVideoConfig() {
        if (configData != null && isItemValid(configData.getVideoConfig())) {
            return configData.getVideoConfig().getValueBean();
        }
        return null;
    }

    public SkinSettingCfgItem.SkinSettingEntity getSkinSetting() {
        if (configData != null && isItemValid(configData.getSkinSetting())) {
            return configData.getSkinSetting().getValueBean();
        }
        return null;
    }

    public ShareDialogCfgItem.ShareSettingBean getShareConfig() {
        if (configData != null && isItemValid(configData.getShare_config())) {
            return configData.getShare_config().getValueBean();
        }
        return null;
    }

    /**
     * Gates on the bean through isItemValid but returns the raw getValue string, with "" as the
     * fallback.
     */
    public String getTieHotList() {
        return configData != null && isItemValid(configData.getTie_hotlist()) ? configData.getTie_hotlist().getValue() : "";
    }

    public boolean isHeadlinePerformance() {
        // Spells out the same checks isItemValid makes: item present, bean non-null, then the
        // value equals 1.
        return configData != null && configData.getHeadlinePerformance() != null
                && configData.getHeadlinePerformance().getValueBean() != null && 1 == configData.getHeadlinePerformance().getValueBean();
    }

    public int getPrefetchNewsPage() {
        return configData != null && isItemValid(configData.getPrefetchNewsPage()) ? configData.getPrefetchNewsPage().getValueBean() : 0;
    }

    public boolean isVideoCacheEnabled() {
        // The debug flag is checked before any config data, so in that test mode this returns true
        // even with no snapshot loaded.
        if (DebugFlags.isVideoCacheTest()) {
            return true;
        }
        return configData != null && configData.getVideoCache() != null
                && configData.getVideoCache().getValueBean() != null && 1 == configData.getVideoCache().getValueBean();
    }

    public boolean isVideoSecurityLink() {
        // Default-off, with the same inline null checks as isHeadlinePerformance.
        return configData != null && configData.getVideoSecurityLink() != null
                && configData.getVideoSecurityLink().getValueBean() != null && 1 == configData.getVideoSecurityLink().getValueBean();
    }

    public boolean isShortVideoAutoPlayNext() {
        return configData != null && configData.getShortVideoAutoPlayNext() != null
                && configData.getShortVideoAutoPlayNext().getValueBean() != null && 1 == configData.getShortVideoAutoPlayNext().getValueBean();
    }

    public boolean isCellularNetworkVideoPrefetch() {
        // Default-off: only a loaded value of 1 allows video prefetch on cellular networks.
        return configData != null && configData.getCellularNetworkVideoPrefetch() != null
                && configData.getCellularNetworkVideoPrefetch().getValueBean() != null && 1 == configData.getCellularNetworkVideoPrefetch().getValueBean();
    }

    /**
     * Checks only that the item exists, so a present item with an unparsed value still returns a
     * null bean.
     */
    public VideoDefinitionCfgItem.VideoDefinitionBean getVideoDefinitionConfig() {
        return configData != null && configData.getVideoDefinitionConfig() != null ?
                configData.getVideoDefinitionConfig().getValueBean() : null;
    }

    /**
     * Same existence-only check as getVideoDefinitionConfig. The result may be null.
     */
    public VideoDomainCfgItem.VideoDomainBean getVideoDomainRules() {
        return configData != null && configData.getVideoDomainRules() != null ?
                configData.getVideoDomainRules().getValueBean() : null;
    }

    /**
     * Returns null, not "", when no snapshot or item exists.
     */
    public String getHlsDomainRules() {
        return configData != null && configData.getHlsDomainRules() != null ?
                configData.getHlsDomainRules().getValueBean() : null;
    }

    public boolean isVideoListPlay() {
        // Default-on: list playback stays enabled unless a valid item holds a value other than 1.
        return (configData == null || !isItemValid(configData.getVideo_listplay()) || (1 == configData.getVideo_listplay().getValueBean()));
    }

    /**
     * Whether videos play inside the video list.
     */
    public boolean isVideoListPlayInline() {
        return isVideoListPlay();
    }

    /**
     * Matches only the three exact, case-sensitive strings. For example, "newlist2" gives true,
     * while "newlist4" or "NEWLIST1" gives false, as does a missing item.
     */
    public boolean isVideoPlayNewList() {
        if (configData != null && isItemValid(configData.getVideoplay())) {
            String value = configData.getVideoplay().getValueBean();
            if (value != null) {
                return "newlist1".equals(value) || "newlist2".equals(value) || "newlist3".equals(value);
            }
        }
        return false;
    }

    /**
     * Unboxes the Integer bean. A missing snapshot, an invalid item or a null bean all give 0.
     */
    public int getRelativeVideoTime() {
        if (configData != null && isItemValid(configData.getRelativeVideoTime())) {
            Integer time = configData.getRelativeVideoTime().getValueBean();
            if (time != null) {
                return time.intValue();
            }
        }
        return 0;
    }

    public boolean isFixedResizeWidth() {
        return configData != null && isItemValid(configData.getFixedResizeWidth()) &&
                1 == configData.getFixedResizeWidth().getValueBean();
    }

    /**
     * Returns the tag list from the bean, or null. The list itself may still be empty or null,
     * depending on what the bean holds.
     */
    public List<CommentTagItem.CommentTagInfoEntity> getPostTag() {
        if (configData != null && isItemValid(configData.getPost_tag())) {
            CommentTagItem.CommentTagEntity tag = configData.getPost_tag().getValueBean();
            if (tag != null) {
                return tag.getTagsInfo();
            }
        }
        return null;
    }

    /**
     * Folds every gap, including an empty text, into null, so callers see null rather than ""
     * whenever there is nothing to show.
     */
    public String getGoldMarketText() {
        if (configData == null || configData.getGoldMarket() == null
                || configData.getGoldMarket().getValueBean() == null
                || TextUtils.isEmpty(configData.getGoldMarket().getValueBean().getText())) {
            return null;
        }
        return configData.getGoldMarket().getValueBean().getText();
    }

    public boolean isWebviewForbidPreload() {
        return configData != null && isItemValid(configData.getWebview_forbid_preload()) &&
                1 == configData.getWebview_forbid_preload().getValueBean();
    }

    public boolean isTieBindCert() {
        return configData != null && isItemValid(configData.getTie_bind_cert()) &&
                1 == configData.getTie_bind_cert().getValueBean();
    }

    /**
     * The server value is in seconds and is turned into whole minutes by integer division, which
     * truncates. For example, 90 gives 1 and 59 gives 0. The default of 10 applies only when no
     * valid item exists, so a configured value under 60 yields 0.
     */
    public int getTimeAutoRefreshMinutes() {
        int result = 10;
        if (configData != null && isItemValid(configData.getTime_autorefresh())) {
            int second = configData.getTime_autorefresh().getValueBean();
            result = second / 60;
        }
        return result;
    }

    /**
     * Same seconds-to-minutes truncation, with 30 as the default. For example, 1800 seconds gives
     * 30.
     */
    public int getTimeResetUiMinutes() {
        int result = 30;
        if (configData != null && isItemValid(configData.getTime_resetui())) {
            int second = configData.getTime_resetui().getValueBean();
            result = second / 60;
        }
        return result;
    }

    /**
     * Same conversion, with a default of 10. For example, 600 seconds gives 10 and 0 seconds gives
     * 0.
     */
    public int getIntervalClientStartMinutes() {
        int result = 10;
        if (configData != null && isItemValid(configData.getInterval_clientstart())) {
            int second = configData.getInterval_clientstart().getValueBean();
            result = second / 60;
        }
        return result;
    }

    /**
     * Returns the stored integer unconverted, falling back to 180 when unavailable.
     */
    public int getTimeColSwitch() {
        return configData != null && isItemValid(configData.getTime_colswitch()) ? configData.getTime_colswitch().getValueBean() : 180;
    }

    /**
     * The stored integer, or 0 when unavailable.
     */
    public int getTimeBackAdRefresh() {
        return configData != null && isItemValid(configData.getTime_backadrefresh()) ? configData.getTime_backadrefresh().getValueBean() : 0;
    }

    /**
     * Returns the parsed bean, or null when no snapshot or valid item exists.
     */
    public UcxAdCfgItem.UcxAdBean getUcxAd() {
        if (configData != null && isItemValid(configData.getUcx_ad())) {
            UcxAdCfgItem.UcxAdBean bean = configData.getUcx_ad().getValueBean();
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    public String getListRefreshSolution() {
        // Checks only that the item exists and returns its raw getValue string, with "" as the
        // fallback.
        return configData != null && configData.getList_refreshsolution() != null ? configData.getList_refreshsolution().getValue() : "";
    }

    /**
     * The "" fallback covers only a missing snapshot or invalid item. Otherwise the icon field of
     * the bean is returned as it is.
     */
    public String getFloatRefreshIcon() {
        return configData != null && isItemValid(configData.getFloat_refresh()) ? configData.getFloat_refresh().getValueBean().getIcon() : "";
    }

    /**
     * Returns the options list from the feedback bean, or null when none is loaded.
     */
    public List<String> getFeedbackOpts() {
        if (configData != null && isItemValid(configData.getFeedback_ext())) {
            FeedBackCfgItem.FeedBackBean bean = configData.getFeedback_ext().getValueBean();
            if (bean != null) {
                return bean.getOpts();
            }
        }
        return null;
    }

    /**
     * The stored integer, defaulting to 500 when unavailable.
     */
    public int getGalaxyHighPriorityInterval() {
        return configData != null && isItemValid(configData.getGalaxy_high_priority_interval()) ? configData.getGalaxy_high_priority_interval().getValueBean() : 500;
    }

    /**
     * The stored integer, defaulting to 1 when unavailable.
     */
    public int getGalaxyImmediatelySenderType() {
        return configData != null && isItemValid(configData.getGalaxy_immediately_sender_type()) ? configData.getGalaxy_immediately_sender_type().getValueBean() : 1;
    }

    /**
     * The stored integer, defaulting to 500, the same fallback as the high-priority interval.
     */
    public int getGalaxyDefaultPriorityInterval() {
        return configData != null && isItemValid(configData.getGalaxy_default_priority_interval()) ? configData.getGalaxy_default_priority_interval().getValueBean() : 500;
    }

    public String getGalaxyUrl() {
        // The configured URL string, or "" when unavailable. This method does not validate it.
        return configData != null && isItemValid(configData.getGalaxy_url()) ? configData.getGalaxy_url().getValueBean() : "";
    }

    /**
     * The free-flow bean, or null when unavailable.
     */
    public FreeFlowCfgItem.FreeFlowBean getUcxFreeFlowCard() {
        return configData != null && isItemValid(configData.getUcx_freeflowcard()) ? configData.getUcx_freeflowcard().getValueBean() : null;
    }

    /**
     * Default-off flag, enabled only by a value of 1.
     */
    public boolean isInsightEnabled() {
        return configData != null && isItemValid(configData.getInsightEnable()) && 1 == configData.getInsightEnable().getValueBean();
    }

    public boolean isScreenShotFeedback() {
        // A missing item counts as enabled. Only an item with a value supplies its own boolean.
        return configData != null && isItemValid(configData.getScreen_shot_feedback())
                ? configData.getScreen_shot_feedback().getValueBean() : true;
    }

    /**
     * Returns the ad bean, or null. Its null check on the bean mirrors isItemValid.
     */
    public VideoEndAdCfgItem.VideoEndAdCfgBean getVideoEndAds() {
        if (configData != null && isItemValid(configData.getVideo_endAds())) {
            VideoEndAdCfgItem.VideoEndAdCfgBean bean = configData.getVideo_endAds().getValueBean();
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Same shape as getVideoEndAds, for the float ad item.
     */
    public VideoFloatAdCfgItem.VideoFloatAdCfgBean getVideoFloatAd() {
        if (configData != null && isItemValid(configData.getVideoFloatAd())) {
            VideoFloatAdCfgItem.VideoFloatAdCfgBean bean = configData.getVideoFloatAd().getValueBean();
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Default-off: only a value of exactly 1 enables it.
     */
    public boolean isNePlayer() {
        return configData != null && isItemValid(configData.getNePlayer()) && 1 == configData.getNePlayer().getValueBean();
    }

    /**
     * Both offsets must be zero or more, or the result is null. For example, right 12 and bottom
     * 40 give [12, 40], while right 12 and bottom -1 give null. A two-element array is returned
     * only when both pass.
     */
    public float[] getFloatRefreshPosition() {
        float[] position = null;
        if (configData != null && isItemValid(configData.getFloat_refresh())) {
            float right = configData.getFloat_refresh().getValueBean().getPosition_right();
            float bottom = configData.getFloat_refresh().getValueBean().getPosition_bottom();
            if (right >= 0 && bottom >= 0) {
                return new float[]{right, bottom};
            }
        }
        return position;
    }

    /**
     * Returns the prompt bean, or null when unavailable.
     */
    public ListHeadlinePromptCfgItem.ListHeadlinePrompt getListHeadlinePrompt() {
        if (configData != null && isItemValid(configData.getList_headlineprompt())) {
            ListHeadlinePromptCfgItem.ListHeadlinePrompt bean = configData.getList_headlineprompt().getValueBean();
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Default-off flag read from the getForibidHotWordDelete item.
     */
    public boolean isForbidHotWordDelete() {
        return configData != null && isItemValid(configData.getForibidHotWordDelete()) &&
                1 == configData.getForibidHotWordDelete().getValueBean();
    }

    /**
     * An empty tip list is treated like a missing one and returned as null, so callers need only a
     * null check.
     */
    public List<TabPopBubbleCfgItem.TipsInfoBean> getTabPopTips() {
        if (configData != null && isItemValid(configData.getTab_pop_tips())) {
            TabPopBubbleCfgItem.TabPopBubbleBean bean = configData.getTab_pop_tips().getValueBean();
            if (bean != null && !CollectionUtils.isEmpty(bean.getTipsInfo())) {
                return bean.getTipsInfo();
            }
        }
        return null;
    }

    /**
     * Default-on: true unless a valid item holds a value other than 1.
     */
    public boolean isPushBacklistEnabled() {
        return configData == null || !isItemValid(configData.getPush_backlist()) || 1 == configData.getPush_backlist().getValueBean();
    }

    /**
     * Default-off: absent data gives false.
     */
    public boolean isShortVideoPushBacklist() {
        return configData != null && isItemValid(configData.getShortVideoPushBacklist()) && 1 == configData.getShortVideoPushBacklist().getValueBean();
    }

    /**
     * Accepts only 0 through 5 inclusive. Anything outside that range falls back to 5. For
     * example, 3 gives 3, while 8 or -1 gives 5.
     */
    public int getVideoAutoPlayCountdown() {
        int result = 5;
        if (configData != null && isItemValid(configData.getVideo_autoplaycountdown())) {
            int time = configData.getVideo_autoplaycountdown().getValueBean();
            if (time >= 0 && time <= 5) {
                result = time;
            }
        }
        return result;
    }

    /**
     * Default-on: portrait full screen stays allowed when the item is missing.
     */
    public boolean isPortraitFullScreenEnable() {
        return configData == null || !isItemValid(configData.getPortraitFullScreenEnable()) ||
                1 == configData.getPortraitFullScreenEnable().getValueBean();
    }

    /**
     * Default-off flag, enabled only by a value of 1.
     */
    public boolean isPortraitVideoOnlySupport4NewsPage() {
        return configData != null && isItemValid(configData.getPortraitVideoOnlySupport4NewsPage()) &&
                1 == configData.getPortraitVideoOnlySupport4NewsPage().getValueBean();
    }

    public boolean isUseBaseResources() {
        return configData != null && isItemValid(configData.getUseBaseResources()) &&
                1 == configData.getUseBaseResources().getValueBean();
    }

    /**
     * The raw order string, or "" when unavailable. This method does not parse it.
     */
    public String getShareOrder() {
        return configData != null && isItemValid(configData.getShareOrder()) ? configData.getShareOrder().getValueBean() : "";
    }

    /**
     * The stored script string, or "" when unavailable.
     */
    public String getCloseFreeFlowJs() {
        return configData != null && isItemValid(configData.getCloseFreeFlowJS()) ? configData.getCloseFreeFlowJS().getValueBean() : "";
    }

    /**
     * The tab setting bean, or null.
     */
    public TabSettingCfgItem.TabSettingBean getTabSetting() {
        if (configData != null && isItemValid(configData.getTab_setting())) {
            return configData.getTab_setting().getValueBean();
        }
        return null;
    }

    /**
     * Reads the id of the bean. The "" fallback covers only a missing snapshot or invalid item.
     */
    public String getRightEntranceId() {
        return configData != null && isItemValid(configData.getRightEntrance()) ?
                configData.getRightEntrance().getValueBean().getId() : "";
    }

    /**
     * Inverted test: true only when the value is exactly 0. Both 1 and a missing item give false.
     */
    public boolean isShareShen() {
        return configData != null && isItemValid(configData.getShare_shen()) && 0 == configData.getShare_shen().getValueBean();
    }

    /**
     * Default-off flag.
     */
    public boolean isCloseBetaLog() {
        return configData != null && isItemValid(configData.getCloseBetaLog()) && 1 == configData.getCloseBetaLog().getValueBean();
    }

    /**
     * The tab ad bean, or null when unavailable.
     */
    public TabAdCfgItem.TabAdSettingBean getTabAds() {
        TabAdCfgItem.TabAdSettingBean bean = null;
        if (configData != null && isItemValid(configData.getTab_ads())) {
            bean = configData.getTab_ads().getValueBean();
        }
        return bean;
    }

    /**
     * The search-box ad bean, or null when unavailable.
     */
    public SearchBoxAdCfgItem.SearchBoxAdBean getSearchBoxAds() {
        SearchBoxAdCfgItem.SearchBoxAdBean bean = null;
        if (configData != null && isItemValid(configData.getSearch_box_ads())) {
            bean = configData.getSearch_box_ads().getValueBean();
        }
        return bean;
    }

    /**
     * Default-on: absent data gives true.
     */
    public boolean isPushMeizuEnabled() {
        return configData == null || !isItemValid(configData.getPushMeizuCfg()) || 1 == configData.getPushMeizuCfg().getValueBean();
    }

    /**
     * Default-on, the same shape as isPushMeizuEnabled.
     */
    public boolean isPushVivoEnabled() {
        return configData == null || !isItemValid(configData.getPushVivoCfg()) || 1 == configData.getPushVivoCfg().getValueBean();
    }

    /**
     * Default-on: the limit applies unless a valid item holds a value other than 1.
     */
    public boolean isActivityInitLimited() {
        return configData == null || !isItemValid(configData.getActivity_init_limited()) || 1 == configData.getActivity_init_limited().getValueBean();
    }

    /**
     * Default-off: list auto-play needs a value of exactly 1.
     */
    public boolean isVideoListAutoPlay() {
        return configData != null && isItemValid(configData.getVideo_listautoplay()) &&
                1 == configData.getVideo_listautoplay().getValueBean();
    }

    /**
     * The stored size string, or "" when unavailable.
     */
    public String getPushRRSize() {
        return configData != null && isItemValid(configData.getPush_RRSize()) ?
                configData.getPush_RRSize().getValueBean() : "";
    }

    /**
     * Starts from "" and is replaced only when a valid item exists.
     */
    public String getDocpagePurchaseDetail() {
        String result = "";
        if (configData != null && isItemValid(configData.getDocpage_purchaseDetail())) {
            result = configData.getDocpage_purchaseDetail().getValueBean();
        }
        return result;
    }

    /**
     * Default-on flag.
     */
    public boolean isOpencourseMyPurchased() {
        return configData == null || !isItemValid(configData.getOpencourse_mypurchased()) || 1 == configData.getOpencourse_mypurchased().getValueBean();
    }

    /**
     * Unlike most string getters, the fallback here is "0", not "". The three getters that follow
     * share this "0" fallback.
     */
    public String getYueduJiaRec() {
        String result = "0";
        if (configData != null && isItemValid(configData.getYuedujia_rec())) {
            result = configData.getYuedujia_rec().getValueBean();
        }
        return result;
    }

    public String getYueduJiaCard() {
        String result = "0";
        if (configData != null && isItemValid(configData.getYuedujia_card())) {
            result = configData.getYuedujia_card().getValueBean();
        }
        return result;
    }

    public String getYueduJiaCardUp() {
        String result = "0";
        if (configData != null && isItemValid(configData.getYuedujia_card_up())) {
            result = configData.getYuedujia_card_up().getValueBean();
        }
        return result;
    }

    public String getYueduJiaTieSync() {
        String result = "0";
        if (configData != null && isItemValid(configData.getYuedujia_tie_sync())) {
            result = configData.getYuedujia_tie_sync().getValueBean();
        }
        return result;
    }

    /**
     * The publish-guide bean, or null.
     */
    public YueDuJiaPublishGuide.YueDuJiaPublishGuideBean getYueduJiaPublishGuide() {
        if (configData != null && isItemValid(configData.getYuedujia_publishGuide())) {
            return configData.getYuedujia_publishGuide().getValueBean();
        } else {
            return null;
        }
    }

    /**
     * Default-off flag.
     */
    public boolean isUseOldLoadJs() {
        return configData != null && isItemValid(configData.getUseOldLoadJs()) &&
                configData.getUseOldLoadJs().getValueBean() == 1;
    }

    /**
     * Default-on: the city-change popup is allowed unless a valid item holds a value other than 1.
     */
    public boolean isPopupCityChange() {
        return configData == null || !isItemValid(configData.getPopup_citychange()) ||
                1 == configData.getPopup_citychange().getValueBean();
    }

    /**
     * Default-off flag.
     */
    public boolean isChangeAsset() {
        return configData != null && isItemValid(configData.getChangeAsset()) &&
                configData.getChangeAsset().getValueBean() == 1;
    }

    /**
     * Default-off: only a value of 1 returns true.
     */
    public boolean isSkipFabricCrashHandler() {
        return configData != null && isItemValid(configData.getSkip_fabric_crash_handler()) &&
                configData.getSkip_fabric_crash_handler().getValueBean() == 1;
    }

    /**
     * The refresh-document bean, or null.
     */
    public YuedujiaRefreshDocumentItem.RefreshDocumentData getYueduJiaRefreshDocument() {
        if (configData != null && isItemValid(configData.getYuedujiaRefreshDocument())) {
            return configData.getYuedujiaRefreshDocument().getValueBean();
        } else {
            return null;
        }
    }

    /**
     * The configured URL is used only if URLUtil.isNetworkUrl accepts it as http or https. A null,
     * empty or other-scheme value falls back to UrlConfig.NEWS_SEARCH_PAGE_URL, so the result is
     * never empty.
     */
    public String getSearchH5Url() {
        if (configData != null && isItemValid(configData.getSearch_h5_url())) {
            String url = configData.getSearch_h5_url().getValueBean().getUrl();
            if (URLUtil.isNetworkUrl(url)) {
                return url;
            }
        }
        return UrlConfig.NEWS_SEARCH_PAGE_URL;
    }

    public boolean isShareWeixinMiniOpen() {
        // The debug flag takes precedence over server data, as in isVideoCacheEnabled.
        if (DebugFlags.isWxMiniShareOpen()) {
            return true;
        }
        return configData != null && isItemValid(configData.getShare_weixin_mini_open()) &&
                1 == configData.getShare_weixin_mini_open().getValueBean();
    }

    /**
     * Reads the same item as getInvokeAppBlackList. Both require CollectionUtils.isValid on the
     * bean before returning their list, and otherwise return null.
     */
    public List<InvokeAppCfgItem.AppInfoBean> getInvokeAppWhiteList() {
        if (configData != null && isItemValid(configData.getInvokeAppCfgItem())) {
            InvokeAppCfgItem.InvokeAppBean bean = configData.getInvokeAppCfgItem().getValueBean();
            if (CollectionUtils.isValid(bean)) {
                return bean.getAppWhiteList();
            }
        }
        return null;
    }

    /**
     * The black list comes from the same bean as the white list. A bean that fails the check gives
     * null for both.
     */
    public List<InvokeAppCfgItem.AppInfoBean> getInvokeAppBlackList() {
        if (configData != null && isItemValid(configData.getInvokeAppCfgItem())) {
            InvokeAppCfgItem.InvokeAppBean bean = configData.getInvokeAppCfgItem().getValueBean();
            if (CollectionUtils.isValid(bean)) {
                return bean.getAppBlackList();
            }
        }
        return null;
    }

    /**
     * The exit-recommend bean, or null.
     */
    public ExitRecommendCfgItem.ExitRecommendCfgBean getExitRecommendCfg() {
        if (configData != null && isItemValid(configData.getExitRecommendCfgItem())) {
            return configData.getExitRecommendCfgItem().getValueBean();
        }
        return null;
    }

    /**
     * The stored boolean means disabled, so it is negated here. true stored gives false, and a
     * missing item gives true.
     */
    public boolean isGlideDownloadFloatAdEnabled() {
        if (configData != null && isItemValid(configData.getGlideDownloadFloatAdDisable())) {
            return !configData.getGlideDownloadFloatAdDisable().getValueBean();
        }
        return true;
    }

    /**
     * Default-off flag.
     */
    public boolean isCommentSupportAdEnable() {
        return configData != null && isItemValid(configData.getCommentSupportAdEnable()) &&
                configData.getCommentSupportAdEnable().getValueBean() == 1;
    }

    /**
     * Default-off flag.
     */
    public boolean isCommentHotRankEnable() {
        return configData != null && isItemValid(configData.getCommentHotRankEnable()) &&
                configData.getCommentHotRankEnable().getValueBean() == 1;
    }

    /**
     * Default-on: absent data gives true.
     */
    public boolean isExplodeComment() {
        return configData == null || !isItemValid(configData.getExplodeComment()) ||
                configData.getExplodeComment().getValueBean() == 1;
    }

    /**
     * Same negation as isGlideDownloadFloatAdEnabled. A missing item leaves the insert
     * notifications on.
     */
    public boolean isNotifyItemInsertEnabled() {
        if (configData != null && isItemValid(configData.getNotifyItemInsertDisable())) {
            return !configData.getNotifyItemInsertDisable().getValueBean();
        }
        return true;
    }

    /**
     * The macro map as parsed, or null when unavailable.
     */
    public Map<String, String> getMacroCfg() {
        if (configData != null && isItemValid(configData.getMacroCfgItem())) {
            return configData.getMacroCfgItem().getValueBean();
        }
        return null;
    }

    /**
     * Shares the getReplyHint item with getReaderReplyHint2. Each returns one field of that bean,
     * or null.
     */
    public String getCommentReplyHint2() {
        if (configData != null && isItemValid(configData.getReplyHint())) {
            return configData.getReplyHint().getValueBean().getCommentReplyHint();
        }
        return null;
    }

    public String getReaderReplyHint2() {
        if (configData != null && isItemValid(configData.getReplyHint())) {
            return configData.getReplyHint().getValueBean().getReaderReplyHint();
        }
        return null;
    }

    /**
     * Only the two exact strings count. Any other value, or a missing item, gives false.
     */
    public boolean isTieAdYanxuan() {
        if (configData != null && isItemValid(configData.getTie_ad_Yanxuan())) {
            String value = configData.getTie_ad_Yanxuan().getValueBean();
            return "yxad_setting1".equals(value) || "yxad_setting2".equals(value);
        }
        return false;
    }

    /**
     * The document bean, or null.
     */
    public YanXuanDocCfgItem.YanXuanDocBean getTieAdDocYanxuan() {
        if (configData != null && isItemValid(configData.getTie_ad_docYanxuan())) {
            return configData.getTie_ad_docYanxuan().getValueBean();
        }
        return null;
    }

    /**
     * The stored integer, or 0.
     */
    public int getDocpageRelated() {
        if (configData != null && isItemValid(configData.getDocpage_related())) {
            return configData.getDocpage_related().getValueBean();
        }
        return 0;
    }

    /**
     * Returns the activity list from the bean, or null when unavailable.
     */
    public List<ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean> getPcActivities() {
        if (configData != null && isItemValid(configData.getPc_activity())) {
            return configData.getPc_activity().getValueBean().getActivities();
        }
        return null;
    }

    /**
     * The collect-card bean, or null.
     */
    public CollectCardCfgItem.CollectCardBean getCollectCard() {
        return configData != null && isItemValid(configData.getCollectCard()) ? configData.getCollectCard().getValueBean() : null;
    }

    /**
     * The keep-live bean, or null.
     */
    public KeepLiveSettingCfgItem.KeepLiveSettingBean getKeepLiveSettingCfg() {
        if (configData != null && isItemValid(configData.getKeepLiveSettingCfg())) {
            return configData.getKeepLiveSettingCfg().getValueBean();
        }
        return null;
    }

    /**
     * The stored integer, or 0 when unavailable.
     */
    public int getKeepLiveGalaxySettingRatio() {
        if (configData != null && isItemValid(configData.getKeepLiveGalaxySettingRatio())) {
            return configData.getKeepLiveGalaxySettingRatio().getValueBean();
        }
        return 0;
    }

    /**
     * Default-off flag.
     */
    public boolean isLongImageScale() {
        return configData != null && isItemValid(configData.getLong_image_scale()) &&
                configData.getLong_image_scale().getValueBean() == 1;
    }

    /**
     * Default-off flag.
     */
    public boolean isTxAppCenterUpdate() {
        return configData != null && isItemValid(configData.getTxAppCenterUpdate()) &&
                1 == configData.getTxAppCenterUpdate().getValueBean();
    }

    /**
     * Returns 0 for no snapshot, an invalid item, or an upload flag other than 1. Otherwise it
     * scales intervalTime by the unit. For example, 5 with unit 1 gives 5 × 60 × 1000 = 300,000. A
     * unit outside 0 to 2 matches no case, so the raw interval is returned unscaled.
     */
    public long getGotgIntervalMillis() {
        long interval = 0;
        if (configData != null) {
            GotGCfgItem gotgCfg = configData.getGotgCfgItem();
            if (isItemValid(gotgCfg)) {
                // Returns before the interval is read, so a disabled upload yields 0 whatever
                // interval is stored.
                if (gotgCfg.getValueBean().getIsUpload() != 1) {
                    return 0;
                }
                interval = gotgCfg.getValueBean().getIntervalTime();
                // unit: 0 = seconds, 1 = minutes, 2 = hours
                switch (configData.getGotgCfgItem().getValueBean().getUnit()) {
                    case 0:
                        // interval is a long, so the scaling is done in 64-bit arithmetic. For
                        // example, 24 hours through case 2 gives 86,400,000.
                        interval = interval * 1000;
                        break;
                    case 1:
                        interval = interval * 60 * 1000;
                        break;
                    case 2:
                        interval = interval * 60 * 60 * 1000;
                        break;
                }
            }
        }
        return interval;
    }

    /**
     * The resident bean, or null.
     */
    public ResidentCfgItem.ResidentCfgInfoBean getResidentCfg() {
        if (configData != null && isItemValid(configData.getResidentCfgItem())) {
            return configData.getResidentCfgItem().getValueBean();
        }
        return null;
    }

    /**
     * The stored string, or "" when unavailable. getMotifRecBottom has the same shape.
     */
    public String getMotifRecTop() {
        if (configData != null && isItemValid(configData.getMotif_rec_top())) {
            return configData.getMotif_rec_top().getValueBean();
        }
        return "";
    }

    public String getMotifRecBottom() {
        if (configData != null && isItemValid(configData.getMotif_rec_bottom())) {
            return configData.getMotif_rec_bottom().getValueBean();
        }
        return "";
    }

    /**
     * The account-close (cancel) switch, as the login flow's cancelled-account check reads it.
     */
    public boolean isCancelCheckEnabled() {
        return isAccountCloseEntrance();
    }

    /**
     * Default-off: the entrance shows only when the value is 1. isCancelCheckEnabled returns this
     * same result.
     */
    public boolean isAccountCloseEntrance() {
        return configData != null && isItemValid(configData.getAccount_close_entrance()) &&
                1 == configData.getAccount_close_entrance().getValueBean();
    }

    /**
     * The caller supplies the fallback, so different call sites can use different defaults.
     */
    public int getPermitPopupTime(int def) {
        if (configData != null && isItemValid(configData.getPermitPopupTime())) {
            return configData.getPermitPopupTime().getValueBean();
        }
        return def;

    }

    public boolean isTieEmitter() {
        return configData != null && isItemValid(configData.getTie_emitter()) &&
                1 == configData.getTie_emitter().getValueBean();
    }

    public String getSdkToggle() {
        if (configData != null && isItemValid(configData.getSdk_toggle())) {
            return configData.getSdk_toggle().getValueBean();
        }
        return "";
    }

    /**
     * Same caller-supplied default as getPermitPopupTime. The early return and the later one both
     * return defaultValue.
     */
    public int getAnrTimeThreshold(int defaultValue) {
        if (configData == null) {
            return defaultValue;
        }
        if (isItemValid(configData.getAnr_time_thred_hold())) {
            return configData.getAnr_time_thred_hold().getValueBean();
        }
        return defaultValue;
    }

    /**
     * Default-off flag.
     */
    public boolean isAnrDetectOpen() {
        return configData != null && isItemValid(configData.getAnr_detect_open()) &&
                1 == configData.getAnr_detect_open().getValueBean();
    }

    /**
     * Default-off flag.
     */
    public boolean isAdVideoNotRepeatPlay() {
        return configData != null && isItemValid(configData.getAdVideoNotRepeatPlay()) &&
                1 == configData.getAdVideoNotRepeatPlay().getValueBean();
    }

    /**
     * The stored string, or "" when unavailable. The next two getters share this shape.
     */
    public String getDocpageFold() {
        if (configData != null && isItemValid(configData.getDocpage_fold())) {
            return configData.getDocpage_fold().getValueBean();
        }
        return "";
    }

    public String getDocpageRelatedTie() {
        if (configData != null && isItemValid(configData.getDocpage_related_tie())) {
            return configData.getDocpage_related_tie().getValueBean();
        }
        return "";
    }

    public String getDocpageYanxuanCard() {
        if (configData != null && isItemValid(configData.getDocpage_yanxuan_card())) {
            return configData.getDocpage_yanxuan_card().getValueBean();
        }
        return "";
    }

    /**
     * The stored integer, or 0.
     */
    public int getListHotCommentThreshold() {
        if (configData != null && isItemValid(configData.getListHotCommentThreshold())) {
            return configData.getListHotCommentThreshold().getValueBean();
        }
        return 0;
    }

    /**
     * Only the exact strings "hcardin1" and "hcardin2" enable this. Any other string or a missing
     * item gives false.
     */
    public boolean isHorizontalListItemScrollEnter() {
        return configData != null && isItemValid(configData.getHorizontalListItemScrollEnter()) &&
                ("hcardin1".equals(configData.getHorizontalListItemScrollEnter().getValueBean()) ||
                "hcardin2".equals(configData.getHorizontalListItemScrollEnter().getValueBean()));
    }

    /**
     * Default-off flag.
     */
    public boolean isFrameDetectOpen() {
        return configData != null && isItemValid(configData.getFrame_detect_open()) &&
                1 == configData.getFrame_detect_open().getValueBean();
    }

    /**
     * The entrance bean, or null.
     */
    public VideoCoEntranceCfgItem.VideoCoEntranceBean getVideoCoopFloatEntrance() {
        if (configData != null && isItemValid(configData.getVideo_cooperation_float_entrance())) {
            return configData.getVideo_cooperation_float_entrance().getValueBean();
        }
        return null;
    }

    /**
     * Default-on: true unless a valid item holds a value other than 1.
     */
    public boolean isHuaweiBroadcastReceiverBugfixEnabled() {
        return configData == null || !isItemValid(configData.getHuaweiBroadcastReceiverBugfix()) || configData.getHuaweiBroadcastReceiverBugfix().getValueBean() == 1;
    }

    /**
     * Inverted default-on: false only when the forbidding item holds exactly 1. Absent data, 0 or
     * 2 all give true.
     */
    public boolean isInnerScrollAllowed() {
        return configData == null || !isItemValid(configData.getForbiddenSlideInnerScroll()) ||
                configData.getForbiddenSlideInnerScroll().getValueBean() != 1;
    }

    /**
     * Default-off flag.
     */
    public boolean isNewsListRecommendMotifCard() {
        return configData != null && isItemValid(configData.getNewslist_recommend_motif_card()) && configData.getNewslist_recommend_motif_card().getValueBean() == 1;
    }

    /**
     * Default-on: the upload stays on unless a valid item holds a value other than 1.
     */
    public boolean isAppInstallUpload() {
        return configData == null || !isItemValid(configData.getAppInstallUpload()) ||
                configData.getAppInstallUpload().getValueBean() == 1;
    }

    /**
     * Default-on, the same shape as isAppInstallUpload.
     */
    public boolean isWechatAccountUpload() {
        return configData == null || !isItemValid(configData.getWechatAccountUpload()) ||
                configData.getWechatAccountUpload().getValueBean() == 1;
    }

    /**
     * The upload entity, or null.
     */
    public RunningAppUploadCfgItem.RunningAppUploadEntity getRunningAppUpload() {
        if (configData != null && isItemValid(configData.getRunningAppUpload())) {
            return configData.getRunningAppUpload().getValueBean();
        }
        return null;
    }

    /**
     * Returns the config item itself, not its value bean, and only when that item has a parsed
     * bean.
     */
    public NAHttpDNSCfgItem getNahttpdnsServer() {
        if (configData != null && isItemValid(configData.getNahttpdnsserver())) {
            return configData.getNahttpdnsserver();
        }
        return null;
    }

    /**
     * Default-on: the enable field of the bean must be exactly 1 once a valid item exists.
     */
    public boolean isRequestTraceEnabled() {
        return configData == null || !isItemValid(configData.getRequestTrace()) ||
                configData.getRequestTrace().getValueBean().getEnable() == 1;
    }

    /**
     * Same item as isRequestTraceEnabled. Falls back to 4000 when unavailable.
     */
    public long getRequestTraceTimeout() {
        if (configData != null && isItemValid(configData.getRequestTrace())) {
            return configData.getRequestTrace().getValueBean().getTimeout();
        }
        return 4000;
    }

    /**
     * The stored percentage becomes a fraction. For example, 35 gives 0.35, and the default is 20
     * / 100 = 0.2. The double divisor keeps the division in floating point, so 35 does not
     * truncate to 0.
     */
    public double getRequestTraceRate() {
        if (configData != null && isItemValid(configData.getRequestTrace())) {
            return configData.getRequestTrace().getValueBean().getRate() / 100d;
        }
        return 20 / 100D;
    }

    /**
     * Returns -1 when unavailable, which callers can tell apart from any configured count of zero
     * or more.
     */
    public int getMaxLogFileCount() {
        if (configData != null && isItemValid(configData.getMax_log_file_count())) {
            return configData.getMax_log_file_count().getValueBean();
        }
        return -1;
    }

    /**
     * True only while NewsDateUtils.isNowInShanghaiRange accepts the current time against the
     * bean's start and end times. A missing item gives false.
     */
    public boolean isLianXinShareInTime() {
        if (configData != null && isItemValid(configData.getShare_news_lianxin())) {
            LianXinShareCfgItem.LianXinShareCfgBean bean =
                    configData.getShare_news_lianxin().getValueBean();
            return NewsDateUtils.isNowInShanghaiRange(bean.getStart_time(), bean.getEnd_time());
        }
        return false;
    }

    /**
     * The stored string, or "" when unavailable.
     */
    public String getDocpageImgadsMark() {
        if (configData != null && isItemValid(configData.getDocpageImgadsMark())) {
            return configData.getDocpageImgadsMark().getValueBean();
        }
        return "";
    }

    /**
     * Default-off flag.
     */
    public boolean isOpenFinalizerWatchdogDaemon() {
        return configData != null && isItemValid(configData.getOpenFinalizerWatchdogDaemon()) &&
                configData.getOpenFinalizerWatchdogDaemon().getValueBean() == 1;
    }

    /**
     * Default-on: with no snapshot or valid item the result is true. Otherwise it is true only
     * when the value from getDisableXposedHook equals 1.
     */
    public boolean isXposedHookEnabled() {
        return configData == null || !isItemValid(configData.getDisableXposedHook()) ||
                configData.getDisableXposedHook().getValueBean() == 1;
    }

    /**
     * The item comes from a getter named isHookToastException4N on the data object. Default-on,
     * and otherwise true only for a value of 1.
     */
    public boolean isHookToastException4N() {
        return configData == null || !isItemValid(configData.isHookToastException4N()) ||
                configData.isHookToastException4N().getValueBean() == 1;
    }

    /**
     * Default-off flag.
     */
    public boolean isNewebSdkEnable() {
        return configData != null && isItemValid(configData.getNeweb_sdk_enable()) &&
                configData.getNeweb_sdk_enable().getValueBean() == 1;
    }

    /**
     * Default-off flag.
     */
    public boolean isHeadLineUseFastJson() {
        return configData != null && isItemValid(configData.getHead_line_use_fast_json()) &&
                configData.getHead_line_use_fast_json().getValueBean() == 1;
    }

    /**
     * The font bean, or null.
     */
    public DefaultSpecialFontCfgItem.DefaultSpecialFontBean getDocpageSongFont() {
        if (configData != null && isItemValid(configData.getDocpage_songfont())) {
            return configData.getDocpage_songfont().getValueBean();
        }
        return null;
    }

    /**
     * Default-on: absent data gives true.
     */
    public boolean isUseVivoChannelId() {
        return configData == null || !isItemValid(configData.getUse_vivo_channel_id()) ||
                configData.getUse_vivo_channel_id().getValueBean() == 1;
    }

    /**
     * Default-off: the dialog flag needs a value of exactly 1.
     */
    public boolean isPrivacyDialog() {
        return configData != null && isItemValid(configData.getPrivacy_dialog()) &&
                1 == configData.getPrivacy_dialog().getValueBean();
    }

    /**
     * The fallback evaluates to 2500.
     */
    public int getPushServiceDelayStart() {
        if (configData != null && isItemValid(configData.getPush_service_delay_start())) {
            return configData.getPush_service_delay_start().getValueBean();
        }
        return (int) (2.5 * 1000);
    }

    /**
     * The stored value, or 300 when unavailable.
     */
    public long getTimeAdExposure() {
        if (configData != null && isItemValid(configData.getTime_adexposure())) {
            return configData.getTime_adexposure().getValueBean();
        }
        return 300;
    }

    /**
     * Default-on: absent data gives true, and otherwise only a value of 1 keeps it on.
     */
    public boolean isBackRefreshClickEnabled() {
        return configData == null || !isItemValid(configData.getBackrefresh_clickisnot()) ||
                configData.getBackrefresh_clickisnot().getValueBean() == 1;
    }


    /**
     * A BooleanCfgItem returns its stored boolean directly. Only a missing snapshot or item falls
     * back to true.
     */
    public boolean isSupportHtmlStr() {
        if (configData != null) {
            BooleanCfgItem item = configData.getSupportHtmlStr();
            if (isItemValid(item)) {
                return item.getValueBean();
            }
        }
        return true;
    }

    /**
     * Only the exact string "auto2" enables this. Any other string, or no item, gives false.
     */
    public boolean isVideoWifiAutoContinue() {
        if (configData != null && isItemValid(configData.getVideo_wifi_autoContinue())) {
            return "auto2".equals(configData.getVideo_wifi_autoContinue().getValueBean());
        }
        return false;
    }

    /**
     * The stored boolean, or false when unavailable.
     */
    public boolean isShareArticleCard() {
        if (configData != null && isItemValid(configData.getShare_articlecard())) {
            return configData.getShare_articlecard().getValueBean();
        }
        return false;
    }

    /**
     * Default-off flag.
     */
    public boolean isHookReceiver() {
        return configData != null && isItemValid(configData.getHook_receiver()) &&
                1 == configData.getHook_receiver().getValueBean();
    }

    /**
     * Default-off flag.
     */
    public boolean isCityStickVisual() {
        return configData != null && isItemValid(configData.getCity_stickvisual()) &&
                1 == configData.getCity_stickvisual().getValueBean();
    }

    /**
     * Pairs the normal and video host maps from the bean, in that order. The result is null when
     * no valid item exists, and either map inside the pair may itself be null.
     */
    public Pair2<Map<String, String>, Map<String, String>> getHostOptimize() {
        Pair2<Map<String, String>, Map<String, String>> result = null;

        if (configData != null && isItemValid(configData.getHost_optimize())) {
            HostOptimizeCfgItem.HostOptimizeBean bean = configData.getHost_optimize().getValueBean();
            result = Pair2.create(bean.normal, bean.video);
        }
        return result;
    }

    /**
     * The stored boolean, or false when unavailable.
     */
    public boolean isCloseOkhttpDownload() {
        if (configData != null && isItemValid(configData.getClose_okhttp_download())) {
            return configData.getClose_okhttp_download().getValueBean();
        }
        return false;
    }

}
