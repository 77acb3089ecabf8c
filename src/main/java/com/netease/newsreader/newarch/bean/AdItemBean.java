/*
 * Holds one ad entry: ids, display text and images, action and download URLs, video size and
 * position, timing values, source info, a visibility map, extra parameters and a list of
 * alternative actions. Apart from a copy constructor and getRateHeight, which reads a number from
 * the visibility map, the class is fields with plain getters and setters. The nested ActionBean
 * describes each entry of actionList, and CustomParams carries two flags for text set and clicked.
 * CustomParams is marked with Gson's Expose annotation, set to neither serialize nor deserialize.
 */
package com.netease.newsreader.newarch.bean;

import com.google.gson.annotations.Expose;
import com.netease.newad.adinfo.AdInfo;

import java.util.List;
import java.util.Map;

/**
 * getLoc overrides a member of IExtraBean; every other accessor is specific to this class.
 */
public class AdItemBean implements IExtraBean {
    private String adId;
    private String flightId;
    private String category;
    private String location;
    private String title;
    private String source;
    private String imgUrl;
    private String[] AImgsArray;
    // 跳转Url
    private String actionUrl;
    /**
     * An int here, while ActionBean keeps its own actionType as a String.
     */
    private int actionType;
    private String downloadUrl;     // app下载链接
    private String gifUrl;          // gif动画链接
    private String videoUrl;        // 视频链接
    private String videoDetailUrl;  // 视频详情页链接
    private String videoDetailTitle;// 视频详情页标题
    private String userProtectTime;
    // 视频的宽和高
    private float videoWidth;
    /**
     * Width and height are floats, like the X and Y point fields below.
     */
    private float videoHeight;
    // 视频坐标X，Y
    private float videoPointX;
    private float videoPointY;

    private String tag;             // 广告Tag标签

    private int type;               // 广告类型
    private int style;              // 广告样式
    private int loc;
    private int normalStyle;


    private int showTime;           // 展示时间
    /**
     * A separate field from expireTime below; the two are set, read and copied independently.
     */
    private long expiredTime;       // 失效时间
    private String liveUserCount;   // 直播用户量
    /**
     * Not the same field as expiredTime; both are copied by the copy constructor.
     */
    private long expireTime;        // 广告过期时间
    private String refreshId;

    // 标签
    private String[] keywords;

    /**
     * The copy constructor shares this object by reference instead of duplicating it.
     */
    private AdInfo adInfo;

    private String dspId;           // 广告来源id
    private int dspType;            // 广告来源类型
    private Object dspNative;       // 广告来源对象
    /**
     * getRateHeight reads the keys "type" and "rate_height" from this map.
     */
    private Map<String, String> visibility;
    private boolean isFullScreen;   // 全屏广告
    /**
     * Not copied by the copy constructor, so a copy starts with refreshKey 0.
     */
    private int refreshKey;

    private String appCallUrl;
    private boolean isMultiLandingPage;
    /**
     * Holds ActionBean entries; a copy shares the same list instance.
     */
    private List<ActionBean> actionList;
    private Map<String, String> extParam;
    private String imagemode;

    /**
     * A Gson instance that honors Expose annotations skips this field in both directions, so after
     * such parsing it keeps this default instance.
     */
    @Expose(deserialize = false, serialize = false)
    private CustomParams customParams = new CustomParams();

    public AdItemBean() {

    }

    /**
     * The copy is shallow: the arrays, maps, actionList, adInfo and dspNative are shared with the
     * source, so changing their contents affects both objects. refreshKey is not copied and stays
     * 0, and customParams is a new default instance with both flags false.
     */
    public AdItemBean(AdItemBean clone) {
        this.adId = clone.getAdId();
        this.flightId = clone.getFlightId();
        this.category = clone.getCategory();
        this.location = clone.getLocation();
        this.title = clone.getTitle();
        this.source = clone.getSource();
        this.imgUrl = clone.getImgUrl();
        this.AImgsArray = clone.getAImgsArray();
        this.actionUrl = clone.getActionUrl();
        this.actionType = clone.getActionType();
        this.downloadUrl = clone.getDownloadUrl();
        this.gifUrl = clone.getGifUrl();
        this.videoUrl = clone.getVideoUrl();
        this.videoDetailUrl = clone.getVideoDetailUrl();
        this.videoDetailTitle = clone.getVideoDetailTitle();
        this.userProtectTime = clone.getUserProtectTime();
        this.videoWidth = clone.getVideoWidth();
        this.videoHeight = clone.getVideoHeight();
        this.videoPointX = clone.getVideoPointX();
        this.videoPointY = clone.getVideoPointY();
        this.tag = clone.getTag();
        this.type = clone.getType();
        this.normalStyle = clone.getNormalStyle();
        this.style = clone.getStyle();
        this.loc = clone.getLoc();
        this.showTime = clone.getShowTime();
        this.expiredTime = clone.getExpiredTime();
        this.keywords = clone.getKeywords();
        this.adInfo = clone.getAdInfo();
        this.dspId = clone.getDspId();
        this.dspType = clone.getDspType();
        this.dspNative = clone.getDspNative();
        this.liveUserCount = clone.getLiveUserCount();
        this.visibility = clone.getVisibility();
        this.appCallUrl = clone.getAppCallUrl();
        this.refreshId = clone.getRefreshId();
        this.isFullScreen = clone.isFullScreen();
        this.actionList = clone.getActionList();
        this.isMultiLandingPage = clone.isMultiLandingPage();
        this.extParam = clone.getExtParam();
        this.expireTime = clone.getExpireTime();
        this.imagemode = clone.getImagemode();
    }

    public int getRefreshKey() {
        return refreshKey;
    }

    public void setRefreshKey(int refreshKey) {
        this.refreshKey = refreshKey;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String[] getAImgsArray() {
        return AImgsArray;
    }

    public void setAImgsArray(String[] AImgsArray) {
        this.AImgsArray = AImgsArray;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

    public String getVideoDetailTitle() {
        return videoDetailTitle;
    }

    public void setVideoDetailTitle(String videoDetailTitle) {
        this.videoDetailTitle = videoDetailTitle;
    }

    public String getLiveUserCount() {
        return liveUserCount;
    }

    public void setLiveUserCount(String liveUserCount) {
        this.liveUserCount = liveUserCount;
    }

    public String getUserProtectTime() {
        return userProtectTime;
    }

    public void setUserProtectTime(String userProtectTime) {
        this.userProtectTime = userProtectTime;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public float getVideoPointX() {
        return videoPointX;
    }

    public void setVideoPointX(float videoPointX) {
        this.videoPointX = videoPointX;
    }

    public float getVideoPointY() {
        return videoPointY;
    }

    public void setVideoPointY(float videoPointY) {
        this.videoPointY = videoPointY;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getLoc() {
        return loc;
    }

    public void setLoc(int loc) {
        this.loc = loc;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public int getDspType() {
        return dspType;
    }

    public void setDspType(int dspType) {
        this.dspType = dspType;
    }

    public Object getDspNative() {
        return dspNative;
    }

    public void setDspNative(Object dspNative) {
        this.dspNative = dspNative;
    }

    public Map<String, String> getVisibility() {
        return visibility;
    }

    public void setVisibility(Map<String, String> visibility) {
        this.visibility = visibility;
    }

    public String getAppCallUrl() {
        return appCallUrl;
    }

    public void setAppCallUrl(String appCallUrl) {
        this.appCallUrl = appCallUrl;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * Returns a positive result only when the visibility map's "type" is exactly "0" and
     * "rate_height" parses as an int. For example, {type:"0", rate_height:"50"} gives 50;
     * {type:"1", rate_height:"50"} gives 0; {type:"0", rate_height:"abc"} gives 0.
     */
    public int getRateHeight() {
        // A missing "type" key also returns 0, because "0".equals(null) is false.
        if (visibility == null || !"0".equals(visibility.get("type"))) {
            return 0;
        }

        String rateHeight = visibility.get("rate_height");
        try {
            // A missing "rate_height" passes null, and Integer.valueOf throws
            // NumberFormatException for it, so a missing value takes the same path as a
            // non-numeric one.
            return Integer.valueOf(rateHeight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, whose stack trace has already been printed.
        return 0;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public int getNormalStyle() {
        return normalStyle;
    }

    public void setNormalStyle(int normalStyle) {
        this.normalStyle = normalStyle;
    }

    public List<ActionBean> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionBean> actionList) {
        this.actionList = actionList;
    }

    public boolean isMultiLandingPage() {
        return isMultiLandingPage;
    }

    public void setMultiLandingPage(boolean multiLandingPage) {
        isMultiLandingPage = multiLandingPage;
    }

    public Map<String, String> getExtParam() {
        return extParam;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns the live instance, so callers changing its flags change this ad's state.
     */
    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setCustomParams(CustomParams customParams) {
        this.customParams = customParams;
    }

    public String getImagemode() {
        return imagemode;
    }

    public void setImagemode(String imagemode) {
        this.imagemode = imagemode;
    }

    /**
     * One entry of actionList, with its own type, title and landing, app-call, detail and action
     * URLs. Its actionType is a String, unlike the outer bean's int.
     */
    public static class ActionBean implements IPatchBean {
        private String actionType;
        private String actionTitle;
        private String landingUrl;
        private String appCallUrl;
        private boolean immersive;
        private String detailUrl;
        private String detailTitle;
        private String actionUrl;

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public String getAppCallUrl() {
            return appCallUrl;
        }

        public void setAppCallUrl(String appCallUrl) {
            this.appCallUrl = appCallUrl;
        }

        public boolean isImmersive() {
            return immersive;
        }

        public void setImmersive(boolean immersive) {
            this.immersive = immersive;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getActionTitle() {
            return actionTitle;
        }

        public void setActionTitle(String actionTitle) {
            this.actionTitle = actionTitle;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }

    /**
     * Flags recording whether the text has been set and whether the ad has been clicked.
     */
    public static class CustomParams implements IPatchBean {
        private boolean textSet;
        private boolean clicked;

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        public boolean isTextSet() {
            return textSet;
        }

        public void setTextSet(boolean textSet) {
            this.textSet = textSet;
        }
    }
}
