/*
 * Holds an article's page data: text fields, reply details, the question and source it belongs to,
 * and lists of images, links, rewards and audio items. Most fields have getters only; docid,
 * title, digest and img also have setters, and ImgEntity.src can be rewritten, so callers can
 * adjust these after the object is filled. The article fragment takes this object from
 * DetailPageBean.getNewsPageBean and hands it to the activity, the share bundle builder and the
 * menu delegate.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.google.gson.JsonObject;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CertifiedUserInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 新闻正文页数据
 */
public class NewsPageBean implements IGsonBean, IPatchBean {

    private String docid;
    private String title;
    private String digest;
    private String body;
    private String ptime;
    private String source;
    private String tid;
    private String template;
    private String articleType;
    private String articleTags;
    private String shareLink;
    private String replyBoard;
    private String replyid;
    /**
     * Primitive, so an unset count reads 0, the same as a real zero count.
     */
    private int replyCount;
    private String answerSummary;
    /**
     * false when unset.
     */
    private boolean hidePlane;
    private QuestionInfo questionInfo;
    private SourceInfoEntity sourceinfo;
    /**
     * The list fields are null, not empty, when unset; check before iterating.
     */
    private List<ImgEntity> img;
    private List<LinkEntity> link;
    private List<RewardsEntity> rewards;
    /**
     * Reuses AudioBean's entity type, so each audio item carries docid, url_mp4 and the other
     * AudioBeanEntity fields.
     */
    private List<AudioBean.AudioBeanEntity> video;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getBody() {
        return body;
    }

    public String getPtime() {
        return ptime;
    }

    public String getSource() {
        return source;
    }

    public String getTid() {
        return tid;
    }

    public String getTemplate() {
        return template;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTags() {
        return articleTags;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getReplyBoard() {
        return replyBoard;
    }

    public String getReplyid() {
        return replyid;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getAnswerSummary() {
        return answerSummary;
    }

    public boolean isHidePlane() {
        return hidePlane;
    }

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public SourceInfoEntity getSourceinfo() {
        return sourceinfo;
    }

    public List<ImgEntity> getImg() {
        return img;
    }

    /**
     * Replaces the whole list reference and stores the given list as is, so later changes to that
     * list show through this bean.
     */
    public void setImg(List<ImgEntity> img) {
        this.img = img;
    }

    public List<LinkEntity> getLink() {
        return link;
    }

    public List<RewardsEntity> getRewards() {
        return rewards;
    }

    public List<AudioBean.AudioBeanEntity> getVideo() {
        return video;
    }

    /**
     * One image entry; only src has a setter, so callers can swap the image address in place while
     * ref, photosetID and icon keep their filled values.
     */
    public static class ImgEntity implements IGsonBean, IPatchBean {

        private String ref;
        private String src;
        private String photosetID;
        /**
         * false when unset.
         */
        private boolean icon;

        public String getRef() {
            return ref;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getPhotosetID() {
            return photosetID;
        }

        public boolean isIcon() {
            return icon;
        }
    }

    public static class LinkEntity implements IGsonBean, IPatchBean {

        private String href;

        public String getHref() {
            return href;
        }
    }

    /**
     * rewardOptions stays a list of raw Gson JsonObject items, so their keys are read by the
     * caller rather than mapped to fields here.
     */
    public static class RewardsEntity implements IGsonBean, IPatchBean {

        private int id;
        private String name;
        private String head;
        private String image;
        private String description;
        private List<JsonObject> rewardOptions;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public List<JsonObject> getRewardOptions() {
            return rewardOptions;
        }
    }

    /**
     * Implementing CertifiedUserInfo lets this source object be passed wherever that interface is
     * expected.
     */
    public static class SourceInfoEntity implements IGsonBean, IPatchBean, CertifiedUserInfo {

        private String tid;
        private String tname;
        private String ename;
        private String certificationImg;
        /**
         * Kept as a single String; any structure inside it is left to the caller.
         */
        private String topic_icons;

        public String getTid() {
            return tid;
        }

        @Override
    public String getTname() {
            return tname;
        }

        public String getEname() {
            return ename;
        }

        public String getCertificationImg() {
            return certificationImg;
        }

        public String getTopic_icons() {
            return topic_icons;
        }
    }
}
