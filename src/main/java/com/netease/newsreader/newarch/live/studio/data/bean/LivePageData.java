/*
 * Describes one live room page: room identity and schedule, payment state and prices, the video or
 * videos to play, tabs, a banner, a floating layer with red packet times, chat settings, votes and
 * a pinned message. Because it extends LiveRoomData, it also carries that class's message list and
 * sports score, so one object holds both the page setup and a batch of room messages. The nested
 * classes are small Serializable records referenced from the page fields or from FloatLayer. The
 * page class itself adds no logic beyond getters and setters.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.newarch.news.list.live.bean.LiveSourceInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 直播间页面数据 (the data of one live room page)
 */
public class LivePageData extends LiveRoomData {

    /**
     * Kept as a String, whereas ChatRoomRouteData.UserInfo holds a room id as an int.
     */
    private String roomId;
    private String roomName;
    private String roomDes;
    private String template;
    /**
     * Start and end dates stay as raw strings; no date parsing happens in this class.
     */
    private String startDate;
    private String endDate;
    /**
     * payType is an int code and pay a separate boolean. Neither is derived from the other here,
     * and they read 0 and false when never set.
     */
    private int payType;
    private boolean pay;
    /**
     * An int that reads 0 when never set.
     */
    private int nextPage;
    private String supportGranuleUrl;
    /**
     * A single video and a list of videos are held side by side. Nothing here keeps them in step,
     * so a page may fill either, both or neither.
     */
    private LiveVideo video;
    private List<LiveVideo> multiVideo;
    /**
     * LiveSourceInfo comes from the news list package, so this page data depends on that bean's
     * shape too.
     */
    private LiveSourceInfo sourceInfo;
    /**
     * Uses the Vote type nested in the parent class LiveRoomData.
     */
    private List<LiveRoomData.Vote> votes;
    private List<Tab> tabs;
    private Banner banner;
    private FloatLayer floatLayer;
    private ChatConfig chatConfig;
    private PayConfigBean payConfig;
    private PurchaseBean purchase;
    private LiveRoomMessage top;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDes() {
        return roomDes;
    }

    public void setRoomDes(String roomDes) {
        this.roomDes = roomDes;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getSupportGranuleUrl() {
        return supportGranuleUrl;
    }

    public void setSupportGranuleUrl(String supportGranuleUrl) {
        this.supportGranuleUrl = supportGranuleUrl;
    }

    /**
     * The message pinned at the top of the live room, or null.
     */
    public LiveRoomMessage getTop() {
        return top;
    }

    public void setTop(LiveRoomMessage top) {
        this.top = top;
    }

    public LiveVideo getVideo() {
        return video;
    }

    public void setVideo(LiveVideo video) {
        this.video = video;
    }

    public List<LiveVideo> getMultiVideo() {
        return multiVideo;
    }

    public void setMultiVideo(List<LiveVideo> multiVideo) {
        this.multiVideo = multiVideo;
    }

    public LiveSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(LiveSourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public List<LiveRoomData.Vote> getVotes() {
        return votes;
    }

    public void setVotes(List<LiveRoomData.Vote> votes) {
        this.votes = votes;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public FloatLayer getFloatLayer() {
        return floatLayer;
    }

    public void setFloatLayer(FloatLayer floatLayer) {
        this.floatLayer = floatLayer;
    }

    public ChatConfig getChatConfig() {
        return chatConfig;
    }

    public void setChatConfig(ChatConfig chatConfig) {
        this.chatConfig = chatConfig;
    }

    public PayConfigBean getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(PayConfigBean payConfig) {
        this.payConfig = payConfig;
    }

    public PurchaseBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseBean purchase) {
        this.purchase = purchase;
    }

    /**
     * Serializable, like each nested class here, so an instance can go through Java serialization
     * as long as its field types support it too. Holds only a banner URL.
     */
    public static class Banner implements IGsonBean, IPatchBean, Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Both settings are plain strings; nothing in this class interprets them.
     */
    public static class ChatConfig implements IGsonBean, IPatchBean, Serializable {

        private String chatImgTrigger;
        private String barrageTrigger;

        public String getChatImgTrigger() {
            return chatImgTrigger;
        }

        public void setChatImgTrigger(String chatImgTrigger) {
            this.chatImgTrigger = chatImgTrigger;
        }

        public String getBarrageTrigger() {
            return barrageTrigger;
        }

        public void setBarrageTrigger(String barrageTrigger) {
            this.barrageTrigger = barrageTrigger;
        }
    }

    /**
     * One tab of the page: a type code, a title and a URL, plus a default item number and two ids.
     * Every string is null and both ints are 0 until set.
     */
    public static class Tab implements IGsonBean, IPatchBean, Serializable {

        private int type;
        private String title;
        private String url;
        private int defaultItem;
        private String specialId;
        private String tid;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDefaultItem() {
            return defaultItem;
        }

        public void setDefaultItem(int defaultItem) {
            this.defaultItem = defaultItem;
        }

        public String getSpecialId() {
            return specialId;
        }

        /**
         * Subscription source id of a subscription list tab (type 4).
         */
        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        /**
         * Pairs with getSpecialId above even though it sits after the tid accessors; member order
         * has no effect.
         */
        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }
    }

    /**
     * Settings for a floating layer: a type string, several URLs and a list of red packets, each
     * null until set.
     */
    public static class FloatLayer implements IGsonBean, IPatchBean, Serializable {

        private String floatType;
        private String floatUrl;
        private String iconUrl;
        private String floatStartUrl;
        private String floatEndUrl;
        /**
         * An absent list reads as null, not as an empty list, so callers must handle both states.
         */
        private List<RedPacket> redPacket;

        public String getFloatType() {
            return floatType;
        }

        public void setFloatType(String floatType) {
            this.floatType = floatType;
        }

        public String getFloatUrl() {
            return floatUrl;
        }

        public void setFloatUrl(String floatUrl) {
            this.floatUrl = floatUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getFloatStartUrl() {
            return floatStartUrl;
        }

        public void setFloatStartUrl(String floatStartUrl) {
            this.floatStartUrl = floatStartUrl;
        }

        public String getFloatEndUrl() {
            return floatEndUrl;
        }

        public void setFloatEndUrl(String floatEndUrl) {
            this.floatEndUrl = floatEndUrl;
        }

        public List<RedPacket> getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(List<RedPacket> redPacket) {
            this.redPacket = redPacket;
        }
    }

    /**
     * A red packet entry: startTime as text, duration as an int and date as a Date. Each is stored
     * on its own, with nothing derived from another.
     */
    public static class RedPacket implements IGsonBean, IPatchBean, Serializable {

        private String startTime;
        /**
         * Reads 0 when never set; this class does not fix its unit.
         */
        private int duration;
        /**
         * java.util.Date is itself Serializable, so this field keeps RedPacket serializable.
         */
        private Date date;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }

    /**
     * Price settings in which each price has an int form and a String form in separate fields,
     * such as oriPrice and oriPriceCNY. This class never reconciles them, so both must be set
     * together to stay consistent.
     */
    public static class PayConfigBean implements IGsonBean, IPatchBean, Serializable {

        private String info;
        private String notice;
        private int oriPrice;
        private String oriPriceCNY;
        private int presentPrice;
        private String presentPriceCNY;
        private String prevueUrl;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public int getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(int oriPrice) {
            this.oriPrice = oriPrice;
        }

        public String getOriPriceCNY() {
            return oriPriceCNY;
        }

        public void setOriPriceCNY(String oriPriceCNY) {
            this.oriPriceCNY = oriPriceCNY;
        }

        public int getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(int presentPrice) {
            this.presentPrice = presentPrice;
        }

        public String getPresentPriceCNY() {
            return presentPriceCNY;
        }

        public void setPresentPriceCNY(String presentPriceCNY) {
            this.presentPriceCNY = presentPriceCNY;
        }

        public String getPrevueUrl() {
            return prevueUrl;
        }

        public void setPrevueUrl(String prevueUrl) {
            this.prevueUrl = prevueUrl;
        }
    }

    /**
     * Purchase summary: a count of paid users and a list of their image URLs.
     */
    public static class PurchaseBean implements IGsonBean, IPatchBean, Serializable {

        /**
         * Nothing here ties this count to paidUserImages.size(), so a count of 120 alongside 3
         * images is a valid state.
         */
        private int paidUserCount;
        private List<String> paidUserImages;

        public int getPaidUserCount() {
            return paidUserCount;
        }

        public void setPaidUserCount(int paidUserCount) {
            this.paidUserCount = paidUserCount;
        }

        public List<String> getPaidUserImages() {
            return paidUserImages;
        }

        public void setPaidUserImages(List<String> paidUserImages) {
            this.paidUserImages = paidUserImages;
        }
    }
}
