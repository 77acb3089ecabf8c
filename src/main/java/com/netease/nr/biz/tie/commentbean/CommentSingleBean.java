/*
 * One comment as a Gson and Serializable bean, also a SupportItem, so support views can read and
 * flip its supported flag and support count. Server fields such as ids, content, counts, user and
 * ext sit beside client-side flags for deletion, folding, reporting, expansion and dislike. Every
 * field is plain, with a getter and mostly a setter. Nested beans hold the ext data, a gift value
 * and device info.
 */
package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * One comment of a thread (a floor), as parsed from the comment server by CommentUtils.parseSingleComment.
 */
public class CommentSingleBean implements IGsonBean, IPatchBean, Serializable, com.netease.newsreader.common.biz.support.SupportItem {

    /**
     * Kept apart from postId; this is the id sent with support events.
     */
    private String commentId;
    private String postId; // 帖子id, docId_commentId
    private String content;
    /**
     * Kept as the string received; nothing here parses it.
     */
    private String createTime;
    private String fakeTimestamp; // 本地发出的跟帖的时间戳
    /**
     * against is a count kept apart from enableAgainst and unlike; no setter updates another
     * field.
     */
    private int against; // 踩数
    private int supportNum; // 顶数
    /**
     * Counts are plain ints with no bounds; setters accept any value, negatives included.
     */
    private int favCount;
    private int shareCount;
    private int buildLevel; // 盖楼层数
    private int commentType;
    private boolean anonymous;
    private boolean isDel;
    private boolean unionState;
    private String ip;
    private String tagIcon;
    /**
     * No setter exists, so tag is filled only when the bean is deserialized.
     */
    private int tag; // 徽标: 1, 2, 4
    private String productKey;
    private String siteName;
    private String source;
    private String shineUrl;
    private String upCommentId;
    private CommentUserBean user;
    private CommentExtBean ext = new CommentExtBean(); // empty when the comment has none: users read its type unchecked
    /**
     * user and deviceInfo have no default and may be null, unlike ext.
     */
    private DeviceInfo deviceInfo;
    private boolean delByOwner; // 被作者本人删除
    /**
     * These client flags are not transient, so they are carried in Serializable copies and in Gson
     * output along with the server fields.
     */
    private boolean unlike; // 被踩到折叠
    private boolean report; // 已举报
    private boolean contentExpand; // 内容已展开
    /**
     * The bean has a no-arg constructor, so Gson runs this initializer and the flag stays true
     * when the JSON leaves it out.
     */
    private boolean enableAgainst = true; // 还可以踩
    private boolean supported; // 已顶

    /**
     * Supported state and supportNum are separate fields; changing one never updates the other.
     */
    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * A comment's support is counted under its comment id.
     */
    @Override
    public String getSupportGalaxyId() {
        return commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Changing commentId also changes the id support events use, since getSupportGalaxyId returns
     * this field.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * No check that the value has the docId_commentId form that the splitting helpers expect.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFakeTimestamp() {
        return fakeTimestamp;
    }

    public void setFakeTimestamp(String fakeTimestamp) {
        this.fakeTimestamp = fakeTimestamp;
    }

    public int getAgainst() {
        return against;
    }

    public void setAgainst(int against) {
        this.against = against;
    }

    public int getSupportNum() {
        return supportNum;
    }

    /**
     * Stored as given, with no clamp at zero.
     */
    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getBuildLevel() {
        return buildLevel;
    }

    public void setBuildLevel(int buildLevel) {
        this.buildLevel = buildLevel;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public boolean isUnionState() {
        return unionState;
    }

    public void setUnionState(boolean unionState) {
        this.unionState = unionState;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public int getTag() {
        return tag;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShineUrl() {
        return shineUrl;
    }

    public void setShineUrl(String shineUrl) {
        this.shineUrl = shineUrl;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    public CommentUserBean getUser() {
        return user;
    }

    public void setUser(CommentUserBean user) {
        this.user = user;
    }

    /**
     * Returns the live instance, not a copy, so changes to it change this comment.
     */
    public CommentExtBean getExt() {
        return ext;
    }

    /**
     * Stores the given ext as is; passing null drops the empty default that readers of getExt
     * depend on.
     */
    public void setExt(CommentExtBean ext) {
        this.ext = ext;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isDelByOwner() {
        return delByOwner;
    }

    public void setDelByOwner(boolean delByOwner) {
        this.delByOwner = delByOwner;
    }

    public boolean isUnlike() {
        return unlike;
    }

    public void setUnlike(boolean unlike) {
        this.unlike = unlike;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean isContentExpand() {
        return contentExpand;
    }

    public void setContentExpand(boolean contentExpand) {
        this.contentExpand = contentExpand;
    }


    public boolean isEnableAgainst() {
        return enableAgainst;
    }

    public void setEnableAgainst(boolean enableAgainst) {
        this.enableAgainst = enableAgainst;
    }

    /**
     * Extra data attached to a comment: its type ("gift", "danmu", "pk", ...), the value of that type and a topic id.
     */
    public static class CommentExtBean implements IGsonBean, IPatchBean, Serializable {

        /**
         * Null when the JSON gives no ext type; the default ext starts with every field null.
         */
        private String type;
        /**
         * Declared as Object, so its shape depends on type; when Gson fills it from a JSON object
         * it arrives as a map, not a CommentRewardExtBean, and must be converted.
         */
        private Object value;
        private String tid;
        private String voteId; // pk 跟帖所投的投票

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getVoteId() {
            return voteId;
        }

        public void setVoteId(String voteId) {
            this.voteId = voteId;
        }
    }

    /**
     * Value of a "gift" ext: the gift id and how many were given.
     */
    public static class CommentRewardExtBean implements IGsonBean, IPatchBean, Serializable {

        private String id;
        /**
         * Stored as given; no lower bound is kept.
         */
        private int count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Wraps one device name; a comment's deviceInfo may be null.
     */
    public static class DeviceInfo implements IGsonBean, IPatchBean, Serializable {

        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
