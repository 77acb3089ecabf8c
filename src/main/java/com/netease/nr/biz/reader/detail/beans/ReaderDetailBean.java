/*
 * Filled by deserialization as an IGsonBean and patchable as an IPatchBean, this bean also serves
 * directly as a row through IListBean. Almost every field is read-only once filled. Only the
 * praise count, the praised flag and hideGroupInfo have setters, so they are the only values that
 * can change afterwards. The nested User and BannerInfo types follow the same read-only pattern
 * and are reached through getUser and getBannerInfo.
 */
package com.netease.nr.biz.reader.detail.beans;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.bean.QuestionInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.reader.theme.bean.MotifGroupBean;

import java.util.List;

/**
 * A reader post (recommendation) as the detail page shows it: the post itself (viewpoint, images,
 * video), its author, the motif and motif group it belongs to, the recommended item it points at,
 * and its praise and comment counts.
 */
public class ReaderDetailBean implements IGsonBean, IPatchBean, IListBean {

    /**
     * ReaderCommentUtils.isDetailValid accepts a post only when this id is non-empty, so a bean
     * without it is shown as invalid even if its other fields are filled.
     */
    private String recommendID;
    private String docid;
    private String viewpoint;
    private String title;
    private String skipType;
    private String skipID;
    private String imgsrc;
    private List<NewsItemBean.ImagesBean> images;
    private User user;
    private NewsItemBean.MotifInfo motif;
    private BaseVideoBean videoInfo;
    private NewsItemBean.RecommendInfo recInfo;
    private NewsItemBean.PKInfoBean pkInfo;
    private MotifGroupBean packetInfo;
    private QuestionInfo questionInfo;
    private BannerInfo bannerInfo;
    /**
     * Starts at 1, so the switch reads as on unless a 0 is set. isCommentSwitchOn treats every
     * nonzero value, for example 2 or -1, as on, not just 1.
     */
    private int commentSwitch = 1;
    /**
     * praiseCount and praised are the only server values with setters, and they are set
     * independently: setPraised(true) does not raise the count, so a caller changing one must
     * update the other itself.
     */
    private int praiseCount;
    private boolean praised;
    /**
     * Unlike the praise count, this count has no setter and stays at what was parsed.
     */
    private int commentCount;
    /**
     * Not sent alongside packetInfo in any way this class enforces. It is a plain flag that stays
     * false unless setHideGroupInfo changes it.
     */
    private boolean hideGroupInfo;

    public String getRecommendID() {
        return recommendID;
    }

    public String getDocid() {
        return docid;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public List<NewsItemBean.ImagesBean> getImages() {
        return images;
    }

    public User getUser() {
        return user;
    }

    public NewsItemBean.MotifInfo getMotif() {
        return motif;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public NewsItemBean.RecommendInfo getRecInfo() {
        return recInfo;
    }

    public NewsItemBean.PKInfoBean getPkInfo() {
        return pkInfo;
    }

    public MotifGroupBean getPacketInfo() {
        return packetInfo;
    }

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    /**
     * Comments are open unless the server sends commentSwitch 0.
     */
    public boolean isCommentSwitchOn() {
        return commentSwitch != 0;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isHideGroupInfo() {
        return hideGroupInfo;
    }

    public void setHideGroupInfo(boolean hideGroupInfo) {
        this.hideGroupInfo = hideGroupInfo;
    }

    /**
     * Author of the post. userType and dyUserInfo are passed through exactly as received. This
     * class does not interpret any of their values.
     */
    public static class User implements IGsonBean, IPatchBean {
        private String userId;
        private String nick;
        private String head;
        private int userType;
        private BeanProfile.DyUserInfo dyUserInfo;

        public String getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public BeanProfile.DyUserInfo getDyUserInfo() {
            return dyUserInfo;
        }

        public String getNick() {
            return nick;
        }

        public String getHead() {
            return head;
        }
    }

    /**
     * showBanner is a raw int read as received, and this class does not say which values show the
     * banner. The day and night URLs are separate fields, so the caller chooses one of them by
     * theme.
     */
    public static class BannerInfo implements IGsonBean, IPatchBean {
        private int showBanner;
        private String bannerUrl4Day;
        private String bannerUrl4Night;
        private float bannerWidth;
        private float bannerHeight;

        public int getShowBanner() {
            return showBanner;
        }

        public String getBannerUrl4Day() {
            return bannerUrl4Day;
        }

        public String getBannerUrl4Night() {
            return bannerUrl4Night;
        }

        public float getBannerWidth() {
            return bannerWidth;
        }

        public float getBannerHeight() {
            return bannerHeight;
        }
    }
}
