/*
 * Models one ad item for list display: fields mapped from JSON or copied from the SDK's AdInfo
 * describe its text, media, landing targets, action links and comment counts, while CustomParams
 * holds client-side state that JSON mapping is told to skip. The nested classes are plain beans
 * grouped by concern (landing target, app jump, extra action link, comment and like data) and are
 * linked from the outer bean by reference. Apart from getExtParam, toString and the ExtraAction
 * constructor, each method only reads or writes one field, so nothing is validated on the way in.
 */
package com.netease.newsreader.common.ad.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdItemBean implements IListBean {

    private static final long serialVersionUID = 718461218323858618L;

    private String adId;// string格式
    private String category;
    private String location;
    private String title;// 标题
    private String source;// 来源
    private String imgUrl;// 普通广告图片，单张
    /**
     * Holds the multi-image URLs; the getter hands back this same array, not a copy, so writes to
     * it change the bean.
     */
    private String[] AImgsArray;
    private String gifUrl;// gif动图
    private String videoUrl;
    private String frameImgsZipUrl;
    private String liveUserCount;
    private String userProtectTime;
    private String tag;
    private int type;
    /**
     * toString prints this value under the label pos rather than loc.
     */
    private int loc;
    private int showTime;
    private String avatar;
    private int autoPlay;// 是否自动播放
    private int normalStyle;// 是否使用普通式样

    private String[] keywords;
    /**
     * Typed as Object, so nothing here fixes its shape; readers must check and cast whatever the
     * JSON parser stored.
     */
    private Object feedbackList;
    @Expose(serialize = false, deserialize = false)
    private AdInfo adInfo;// SDK返回的原始adInfo
    /**
     * Has no default value; getVisibility returns null until a map is set.
     */
    private Map<String, String> visibility;
    private LandingInfo landingInfo;

    private String refreshId;
    private boolean isMultiLandingPage = false;//是否是聚合页
    private long expireTime;// 广告过期时间

    /**
     * Public and without accessors, unlike the other fields; stays 0 unless assigned directly.
     */
    public long extraId;

    /**
     * Read only key by key through getExtParam; there is no getter for the whole map.
     */
    private Map<String, String> extParam;

    /**
     * Keyed by show position, so a second ExtraAction for the same position replaces the first.
     * Starts as an empty map, but setActionGroups can replace it with null.
     */
    private Map<RelatedActionLink.ActionShowPosition, ExtraAction> actionGroups = new HashMap<>();

    private AdCommentsInfo adCommentsInfo;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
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

    public Map<String, String> getVisibility() {
        return visibility;
    }

    public void setVisibility(Map<String, String> visibility) {
        this.visibility = visibility;
    }

    public LandingInfo getLandingInfo() {
        return landingInfo;
    }

    public void setLandingInfo(LandingInfo landingInfo) {
        this.landingInfo = landingInfo;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public boolean isMultiLandingPage() {
        return isMultiLandingPage;
    }

    public void setMultiLandingPage(boolean multiLandingPage) {
        isMultiLandingPage = multiLandingPage;
    }

    /**
     * Returns "" both when the map is null and when the key is absent, so callers can compare
     * without a null check; a key present with a null value still returns null. Example: with
     * {"a"="1"}, key "a" gives "1" and key "b" gives "".
     */
    public String getExtParam(String key) {
        if (extParam != null && extParam.containsKey(key)) {
            return extParam.get(key);
        } else return "";
    }

    public int getNormalStyle() {
        return normalStyle;
    }

    public void setNormalStyle(int normalStyle) {
        this.normalStyle = normalStyle;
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

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public Object getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(Object feedbackList) {
        this.feedbackList = feedbackList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public AdCommentsInfo getAdCommentsInfo() {
        return adCommentsInfo;
    }

    public void setAdCommentsInfo(AdCommentsInfo adCommentsInfo) {
        this.adCommentsInfo = adCommentsInfo;
    }

    /**
     * Both fastjson and Gson are told to skip this field, so parsed JSON never fills it and local
     * state is not written back out; it is created with the bean and has no setter.
     */
    @JSONField(serialize = false, deserialize = false)
    @Expose(serialize = false, deserialize = false)
    private CustomParams customParams = new CustomParams();

    public CustomParams getCustomParams() {
        return customParams;
    }

    /**
     * Returns the live map, so entries put into it change this bean.
     */
    public Map<RelatedActionLink.ActionShowPosition, ExtraAction> getActionGroups() {
        return actionGroups;
    }

    public void setActionGroups(Map<RelatedActionLink.ActionShowPosition, ExtraAction> actionGroups) {
        this.actionGroups = actionGroups;
    }

    /**
     * Describes where a click leads: a URL, display flags, an optional list of further LandingInfo
     * entries and optional app jump data.
     */
    public static class LandingInfo implements IPatchBean {

        private static final long serialVersionUID = -2190503123357191608L;

        private String landingUrl;
        private boolean immersive;// 是否打开沉浸式落地页
        private boolean closeOpener;
        /**
         * Each entry is itself a LandingInfo that can carry its own list, so the entries can form
         * a tree; nothing here limits its depth.
         */
        private List<LandingInfo> multiLandingList;
        private ToAppInfo toAppInfo;

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public boolean isImmersive() {
            return immersive;
        }

        public void setImmersive(boolean immersive) {
            this.immersive = immersive;
        }

        public void setCloseOpener(boolean closeOpener) {
            this.closeOpener = closeOpener;
        }

        public boolean isCloseOpener() {
            return closeOpener;
        }

        public List<LandingInfo> getMultiLandingList() {
            return multiLandingList;
        }

        public void setMultiLandingList(List<LandingInfo> multiLandingList) {
            this.multiLandingList = multiLandingList;
        }

        public ToAppInfo getToAppInfo() {
            return toAppInfo;
        }

        public void setToAppInfo(ToAppInfo toAppInfo) {
            this.toAppInfo = toAppInfo;
        }
    }

    /**
     * Carries app jump data as four strings with no checks, so code that launches the jump has to
     * handle null or empty values.
     */
    public static class ToAppInfo implements IPatchBean {
        static final long serialVersionUID = -5946403012457744709L;

        private String type;
        private String path;
        private String prgUserName;
        private String prgType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPrgUserName() {
            return prgUserName;
        }

        public void setPrgUserName(String prgUserName) {
            this.prgUserName = prgUserName;
        }

        public String getPrgType() {
            return prgType;
        }

        public void setPrgType(String prgType) {
            this.prgType = prgType;
        }
    }

    /**
     * 存放客户端添加的额外字段
     */
    public static class CustomParams implements IPatchBean {

        private static final long serialVersionUID = -8259990386400414504L;

        private boolean clicked;// 是否点击过
        /**
         * Read and written through isSynced and setSynced; starts false.
         */
        private boolean syncState = false;
        private String mLocalResPath;
        /**
         * Stays 0 until setLastScrollPos is called.
         */
        private int lastScrollPos;

        public boolean isSynced() {
            return syncState;
        }

        public void setSynced(boolean synced) {
            syncState = synced;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        public String getLocalResPath() {
            return mLocalResPath;
        }

        public void setLocalResPath(String path) {
            mLocalResPath = path;
        }

        public int getLastScrollPos() {
            return lastScrollPos;
        }

        public void setLastScrollPos(int pos) {
            lastScrollPos = pos;
        }

    }

    //广告跳转链接动作
    public static class ExtraAction implements IPatchBean {

        static final long serialVersionUID = 2777865868898404478L;

        private String actionTitle;
        private String actionUrl;
        private String actionType;
        /**
         * 动作的图标
         */
        private String actionIcon;
        /**
         * 夜间模式
         */
        private String actionIconNight;

        //广告跳转链接在广告哪个区域展示
        private int pos;

        /**
         * Parameters of this one action, separate from the outer bean's extParam map.
         */
        private Map<String, String> extParam;

        /**
         * Leaves every field at its default so parsers and setters can fill it.
         */
        public ExtraAction() {
        }

        /**
         * Copies the SDK link's fields; with a null link every field stays at its default, so
         * titles and URLs are null and pos is 0.
         */
        public ExtraAction(RelatedActionLink linkAction) {
            if (linkAction != null) {
                actionTitle = linkAction.getTitle();
                actionUrl = linkAction.getUrl();
                actionType = linkAction.getType();
                actionIcon = linkAction.getIcon();
                actionIconNight = linkAction.getIconNight();
                // The show position object is dereferenced here, so a link passed in needs a
                // non-null getShowPosition(); pos keeps only its int value.
                pos = linkAction.getShowPosition().getShowPosition();
                // The returned map is stored as is, without a copy.
                extParam = linkAction.getLink_ext_param();
            }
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

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getActionIcon() {
            return actionIcon;
        }

        public void setActionIcon(String actionIcon) {
            this.actionIcon = actionIcon;
        }

        public String getActionIconNight() {
            return actionIconNight;
        }

        public void setActionIconNight(String actionIconNight) {
            this.actionIconNight = actionIconNight;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public Map<String, String> getExtParam() {
            return extParam;
        }

        public void setExtParam(Map<String, String> extParam) {
            this.extParam = extParam;
        }
    }

    /**
     * Comment and like data for the ad; the SupportItem methods map onto differently named fields,
     * docId for the post id and likeNum for the support count.
     */
    public static class AdCommentsInfo implements SupportItem, IGsonBean, IPatchBean {
        private static final long serialVersionUID = 2790140323093684005L;
        private String docId;
        private int commentsNum;
        private boolean supported;// 是否点赞过
        private int likeNum;// 点赞数

        @Override
        public String getPostId() {
            // The docId field serves as the post id returned here, and setPostId writes that same
            // field.
            return docId;
        }

        public void setPostId(String docId) {
            this.docId = docId;
        }

        public int getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(int commentsNum) {
            this.commentsNum = commentsNum;
        }

        @Override
        public boolean isSupported() {
            return supported;
        }

        @Override
        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        @Override
        public int getSupportNum() {
            return likeNum;
        }

        @Override
        public void setSupportNum(int num) {
            this.likeNum = num;
        }

        @Override
        public String getSupportGalaxyId() {
            // Always returns null, since no field here holds that id.
            return null;
        }
    }

    @Override
    public String toString() {
        // Lists only five fields; for example it gives
        // {adId=1,title=t,pos=2,category=c,location=l}, where pos is the loc field.
        return "{adId=" + adId + ",title=" + title + ",pos=" + loc + ",category=" + category + ",location=" + location +"}";
    }

    public String getFrameImgsZipUrl() {
        return frameImgsZipUrl;
    }

    public void setFrameImgsZipUrl(String frameImgsZipUrl) {
        this.frameImgsZipUrl = frameImgsZipUrl;
    }
}
