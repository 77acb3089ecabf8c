/*
 * Carries the settings for a comment list: document, board and user identifiers, display switches,
 * reward header texts, ad flags and display counts. For five groups (tower, mine, reply, diamond
 * reward and gold reward), it also holds an offset, a limit, a hiding threshold, and head and tail
 * counts. Every member is a plain getter or setter over one field, with no checks or side effects,
 * so whatever a caller sets is exactly what later readers get. Fields start with built-in
 * defaults, such as a limit of 10 per group, an empty kinds list and a fresh nested params bean. A
 * new instance can therefore be read before anything is set.
 */
package com.netease.nr.biz.comment.beans;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.netease.news.lite.R;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization needs every non-transient field's type to
 * be serializable too. That includes Kind, the orig and lock beans, and ParamsCommentsItemBean;
 * otherwise writing fails with NotSerializableException.
 */
public class ParamsCommentsArgsBean implements IGsonBean, IPatchBean, Serializable {

    /**
     * The identifier strings all start null. This class requires none of them, so readers must
     * handle null.
     */
    private String boardId;
    private String docId;
    private String docTitle;
    private String tid;
    private String topCommentId;
    private String shouldMarkId;
    private String userId;
    private String videoId;
    private String setId;
    private String setChannel;
    /**
     * A plain count with no lower bound; it defaults to 0.
     */
    private int unReadNumber;


    private boolean isScheme;
    private boolean isWangYiHao;

    /**
     * These switches all default to false, so each behaviour they name stays off unless a caller
     * turns it on.
     */
    private boolean isCommentFirst;//是否自动展示评论
    private boolean isSelectNewest;//是否最新评论的tab
    private boolean isInProfile;//评论使用带线的样式
    private boolean isShowNickname;//回复的评论是否显示昵称
    private boolean isShowMyComment;//是否显示"只看我自己的评论"
    private boolean isClosed;//是否主动关闭了评论系统
    private boolean isViewPager;//是否在ViewPager环境下使用

    /**
     * The reward key and header texts start null, and rewardMediaId starts at 0.
     */
    private String rewardKey;
    private int rewardMediaId;
    private String rewardHead;
    private String rewardHeadImg;
    private String rewardHeadTitle;
    private String rewardHeadDescription;

    /**
     * Unlike the other flags, this one starts true.
     */
    private boolean isDiamond = true;
    /**
     * Starts as an empty list, so getKinds returns a non-null list until setKinds is given null.
     */
    private List<CommentsConfigs.Kind> kinds = new ArrayList<>();
    private boolean isHasHotAd;//是否拼装热贴 Ad
    private boolean isRegisterHotAd;
    private boolean isRegisterFloatAd;
    private boolean isShouldShowAd;
    /**
     * A plain position number, default 0, with no bounds check against any list.
     */
    private int hotAdPosition;
    private String openType;
    /**
     * cvxType starts as an empty string while openType starts null, so the two need different
     * emptiness checks.
     */
    private String cvxType = "";
    private boolean isOpenTypeChanged;
    private boolean isHasDefriend;

    private CommentNewsOrigBean origBean;
    private CommentLockBean lockBean;


    /**
     * Both labels start with fixed text rather than null, so their getters return non-null values
     * unless a caller sets null.
     */
    private String replyType = "跟贴页" ;
    private String eventFrom = "其他" ;


    /**
     * The defaults are 2 before, 2 after and 5 initially. Although 2 + 2 + 1 also equals 5,
     * nothing in this class ties the three values together.
     */
    private int displayBeforeNum = 2;//展示楼主前几条消息
    private int displayAfterNum = 2;//展示楼主后几条消息
    private int displayInitNum = 5;
    /**
     * Defaults to 7. setBorderMaxNum stores any int, including 0 or a negative value.
     */
    private int borderMaxNum = 7;//最多显示几条高楼标识
    /**
     * Each of the five groups repeats the same defaults: offset 0, limit 10, threshold 5, head 3
     * and tail 2. Head plus tail, 3 + 2, equals the default threshold.
     */
    private int towerOffset = 0;// 高楼offset
    private int towerLimit = 10;// 高楼limit
    /**
     * Threshold, head and tail are independent ints. Raising the head count, for example to 4,
     * leaves the threshold at 5 unless it is set as well.
     */
    private int towerShowLevelThreshold = 5;//高楼隐藏的门槛
    private int towerHeadLimit = 3;// 高楼头部默认显示条数
    private int towerTailLimit = 2;// 高楼尾部默认显示条数

    private int mineOffset = 0;// 个人中心的Offset
    private int mineLimit = 10;// 个人中心的Limit
    private int mineShowLevelThreshold = 5;// 个人中心 隐藏的门槛
    private int mineHeadLimit = 3;// 个人中心头部默认显示条数
    private int mineTailLimit = 2;// 个人中心尾部默认显示条数


    private int replyOffset = 0;// 回复的Offset
    private int replyLimit = 10;// 回复的Limit
    private int replyShowLevelThreshold = 5;// 回复隐藏的门槛
    private int replyHeadLimit = 3;// 回复头部默认显示条数
    private int replyTailLimit = 2;// 回复尾部默认显示条数

    /**
     * The offset field and its accessors are spelled Dimand while the rest of the group uses
     * Diamond, so callers must use getRewardDimandOffset and setRewardDimandOffset.
     */
    private int rewardDimandOffset = 0;// 打赏用户的Offset
    private int rewardDiamondLimit = 10;// 打赏用户的Limit
    private int rewardDiamondShowLevelThreshold = 5;// 打赏用户隐藏的门槛
    private int rewardDiamondHeadLimit = 3;//钻石用户头部默认显示条数
    private int rewardDiamondTailLimit = 2;//钻石用户尾部默认显示条数

    /**
     * Same layout and defaults as the diamond group above, kept in separate fields so each group
     * can be set on its own.
     */
    private int rewardGoldOffset = 0;// 打赏用户的Offset
    private int rewardGoldLimit = 10;// 打赏用户的Limit
    private int rewardGoldShowLevelThreshold = 5;// 打赏用户隐藏的门槛
    private int rewardGoldHeadLimit = 3;//金币用户头部默认显示条数
    private int rewardGoldTailLimit = 2;//金币用户尾部默认显示条数

    private boolean useSmallSpreadView = false;// 是否使用小型的展开View

    /**
     * Uses the same default image resource as NRCommentStatusViewBean, but the default string
     * resource here differs from the one that bean uses.
     */
    @DrawableRes
    private int mEmptyViewImageRes = R.drawable.alv;
    @StringRes
    private int mEmptyViewStringRes = R.string.ad3;

    /**
     * These accessors sit above the hidePlane field they use; the field is declared further down
     * and defaults to false.
     */
    public boolean isHidePlane() {
        return hidePlane;
    }

    public void setHidePlane(boolean hidePlane) {
        this.hidePlane = hidePlane;
    }

    private boolean hidePlane;



    /**
     * NRCommentBean keeps its board id through the inherited base setter instead; nothing here
     * links the two.
     */
    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTopCommentId() {
        return topCommentId;
    }

    public void setTopCommentId(String topCommentId) {
        this.topCommentId = topCommentId;
    }

    public String getShouldMarkId() {
        return shouldMarkId;
    }

    public void setShouldMarkId(String shouldMarkId) {
        this.shouldMarkId = shouldMarkId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getSetChannel() {
        return setChannel;
    }

    public void setSetChannel(String setChannel) {
        this.setChannel = setChannel;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getEventFrom() {
        return eventFrom;
    }

    public void setEventFrom(String eventFrom) {
        this.eventFrom = eventFrom;
    }

    public boolean isScheme() {
        return isScheme;
    }

    public void setScheme(boolean scheme) {
        isScheme = scheme;
    }

    public boolean isWangYiHao() {
        return isWangYiHao;
    }

    public void setWangYiHao(boolean wangYiHao) {
        isWangYiHao = wangYiHao;
    }

    public boolean isCommentFirst() {
        return isCommentFirst;
    }

    public void setCommentFirst(boolean commentFirst) {
        isCommentFirst = commentFirst;
    }

    public boolean isSelectNewest() {
        return isSelectNewest;
    }

    public void setSelectNewest(boolean selectNewest) {
        isSelectNewest = selectNewest;
    }

    public boolean isInProfile() {
        return isInProfile;
    }

    public void setInProfile(boolean inProfile) {
        isInProfile = inProfile;
    }

    public boolean isShowNickname() {
        return isShowNickname;
    }

    public void setShowNickname(boolean showNickname) {
        isShowNickname = showNickname;
    }

    public boolean isShowMyComment() {
        return isShowMyComment;
    }

    public void setShowMyComment(boolean showMyComment) {
        isShowMyComment = showMyComment;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public boolean isViewPager() {
        return isViewPager;
    }

    public void setViewPager(boolean viewPager) {
        isViewPager = viewPager;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public int getRewardMediaId() {
        return rewardMediaId;
    }

    public void setRewardMediaId(int rewardMediaId) {
        this.rewardMediaId = rewardMediaId;
    }

    public String getRewardHead() {
        return rewardHead;
    }

    public void setRewardHead(String rewardHead) {
        this.rewardHead = rewardHead;
    }

    public String getRewardHeadImg() {
        return rewardHeadImg;
    }

    public void setRewardHeadImg(String rewardHeadImg) {
        this.rewardHeadImg = rewardHeadImg;
    }

    public String getRewardHeadTitle() {
        return rewardHeadTitle;
    }

    public void setRewardHeadTitle(String rewardHeadTitle) {
        this.rewardHeadTitle = rewardHeadTitle;
    }

    public String getRewardHeadDescription() {
        return rewardHeadDescription;
    }

    public void setRewardHeadDescription(String rewardHeadDescription) {
        this.rewardHeadDescription = rewardHeadDescription;
    }

    public boolean isDiamond() {
        return isDiamond;
    }

    public void setDiamond(boolean diamond) {
        isDiamond = diamond;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean.
     */
    public List<CommentsConfigs.Kind> getKinds() {
        return kinds;
    }

    /**
     * Replaces the list reference. Passing null makes getKinds return null afterwards.
     */
    public void setKinds(List<CommentsConfigs.Kind> kinds) {
        this.kinds = kinds;
    }

    public boolean isHasHotAd() {
        return isHasHotAd;
    }

    public void setHasHotAd(boolean hasHotAd) {
        isHasHotAd = hasHotAd;
    }

    public boolean isRegisterHotAd() {
        return isRegisterHotAd;
    }

    public void setRegisterHotAd(boolean registerHotAd) {
        isRegisterHotAd = registerHotAd;
    }

    public boolean isRegisterFloatAd() {
        return isRegisterFloatAd;
    }

    public void setRegisterFloatAd(boolean registerFloatAd) {
        isRegisterFloatAd = registerFloatAd;
    }

    public boolean isShouldShowAd() {
        return isShouldShowAd;
    }

    public void setShouldShowAd(boolean shouldShowAd) {
        isShouldShowAd = shouldShowAd;
    }

    public int getHotAdPosition() {
        return hotAdPosition;
    }

    /**
     * Stores any int, including negatives; no check is made against the size of any list.
     */
    public void setHotAdPosition(int hotAdPosition) {
        this.hotAdPosition = hotAdPosition;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getCvxType() {
        return cvxType;
    }

    public void setCvxType(String cvxType) {
        this.cvxType = cvxType;
    }

    /**
     * A separate flag that setOpenType does not touch, so a caller changing the open type must
     * update both.
     */
    public boolean isOpenTypeChanged() {
        return isOpenTypeChanged;
    }

    public void setOpenTypeChanged(boolean openTypeChanged) {
        isOpenTypeChanged = openTypeChanged;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public boolean isHasDefriend() {
        return isHasDefriend;
    }

    /**
     * NRCommentBean also carries a defriend flag; neither class copies one into the other.
     */
    public void setHasDefriend(boolean hasDefriend) {
        isHasDefriend = hasDefriend;
    }

    public int getDisplayBeforeNum() {
        return displayBeforeNum;
    }

    public void setDisplayBeforeNum(int displayBeforeNum) {
        this.displayBeforeNum = displayBeforeNum;
    }

    public int getDisplayAfterNum() {
        return displayAfterNum;
    }

    public void setDisplayAfterNum(int displayAfterNum) {
        this.displayAfterNum = displayAfterNum;
    }

    public int getDisplayInitNum() {
        return displayInitNum;
    }

    public void setDisplayInitNum(int displayInitNum) {
        this.displayInitNum = displayInitNum;
    }

    public int getBorderMaxNum() {
        return borderMaxNum;
    }

    public void setBorderMaxNum(int borderMaxNum) {
        this.borderMaxNum = borderMaxNum;
    }

    public int getTowerOffset() {
        return towerOffset;
    }

    public void setTowerOffset(int towerOffset) {
        this.towerOffset = towerOffset;
    }

    public int getTowerLimit() {
        return towerLimit;
    }

    /**
     * No check that the limit is positive, so 0 or a negative value is stored as given.
     */
    public void setTowerLimit(int towerLimit) {
        this.towerLimit = towerLimit;
    }

    public int getTowerShowLevelThreshold() {
        return towerShowLevelThreshold;
    }

    public void setTowerShowLevelThreshold(int towerShowLevelThreshold) {
        this.towerShowLevelThreshold = towerShowLevelThreshold;
    }

    public int getTowerHeadLimit() {
        return towerHeadLimit;
    }

    public void setTowerHeadLimit(int towerHeadLimit) {
        this.towerHeadLimit = towerHeadLimit;
    }

    public int getTowerTailLimit() {
        return towerTailLimit;
    }

    public void setTowerTailLimit(int towerTailLimit) {
        this.towerTailLimit = towerTailLimit;
    }

    public int getMineOffset() {
        return mineOffset;
    }

    public void setMineOffset(int mineOffset) {
        this.mineOffset = mineOffset;
    }

    public int getMineLimit() {
        return mineLimit;
    }

    public void setMineLimit(int mineLimit) {
        this.mineLimit = mineLimit;
    }

    public int getMineShowLevelThreshold() {
        return mineShowLevelThreshold;
    }

    public void setMineShowLevelThreshold(int mineShowLevelThreshold) {
        this.mineShowLevelThreshold = mineShowLevelThreshold;
    }

    public int getMineHeadLimit() {
        return mineHeadLimit;
    }

    public void setMineHeadLimit(int mineHeadLimit) {
        this.mineHeadLimit = mineHeadLimit;
    }

    public int getMineTailLimit() {
        return mineTailLimit;
    }

    public void setMineTailLimit(int mineTailLimit) {
        this.mineTailLimit = mineTailLimit;
    }

    public int getReplyOffset() {
        return replyOffset;
    }

    public void setReplyOffset(int replyOffset) {
        this.replyOffset = replyOffset;
    }

    public int getReplyLimit() {
        return replyLimit;
    }

    public void setReplyLimit(int replyLimit) {
        this.replyLimit = replyLimit;
    }

    public int getReplyShowLevelThreshold() {
        return replyShowLevelThreshold;
    }

    public void setReplyShowLevelThreshold(int replyShowLevelThreshold) {
        this.replyShowLevelThreshold = replyShowLevelThreshold;
    }

    public int getReplyHeadLimit() {
        return replyHeadLimit;
    }

    public void setReplyHeadLimit(int replyHeadLimit) {
        this.replyHeadLimit = replyHeadLimit;
    }

    public int getReplyTailLimit() {
        return replyTailLimit;
    }

    public void setReplyTailLimit(int replyTailLimit) {
        this.replyTailLimit = replyTailLimit;
    }

    public int getRewardDimandOffset() {
        return rewardDimandOffset;
    }

    public void setRewardDimandOffset(int rewardDimandOffset) {
        this.rewardDimandOffset = rewardDimandOffset;
    }

    public int getRewardDiamondLimit() {
        return rewardDiamondLimit;
    }

    public void setRewardDiamondLimit(int rewardDiamondLimit) {
        this.rewardDiamondLimit = rewardDiamondLimit;
    }

    public int getRewardDiamondShowLevelThreshold() {
        return rewardDiamondShowLevelThreshold;
    }

    public void setRewardDiamondShowLevelThreshold(int rewardDiamondShowLevelThreshold) {
        this.rewardDiamondShowLevelThreshold = rewardDiamondShowLevelThreshold;
    }

    public int getRewardDiamondHeadLimit() {
        return rewardDiamondHeadLimit;
    }

    public void setRewardDiamondHeadLimit(int rewardDiamondHeadLimit) {
        this.rewardDiamondHeadLimit = rewardDiamondHeadLimit;
    }

    public int getRewardDiamondTailLimit() {
        return rewardDiamondTailLimit;
    }

    public void setRewardDiamondTailLimit(int rewardDiamondTailLimit) {
        this.rewardDiamondTailLimit = rewardDiamondTailLimit;
    }

    public int getRewardGoldOffset() {
        return rewardGoldOffset;
    }

    public void setRewardGoldOffset(int rewardGoldOffset) {
        this.rewardGoldOffset = rewardGoldOffset;
    }

    public int getRewardGoldLimit() {
        return rewardGoldLimit;
    }

    public void setRewardGoldLimit(int rewardGoldLimit) {
        this.rewardGoldLimit = rewardGoldLimit;
    }

    public int getRewardGoldShowLevelThreshold() {
        return rewardGoldShowLevelThreshold;
    }

    public void setRewardGoldShowLevelThreshold(int rewardGoldShowLevelThreshold) {
        this.rewardGoldShowLevelThreshold = rewardGoldShowLevelThreshold;
    }

    public int getRewardGoldHeadLimit() {
        return rewardGoldHeadLimit;
    }

    public void setRewardGoldHeadLimit(int rewardGoldHeadLimit) {
        this.rewardGoldHeadLimit = rewardGoldHeadLimit;
    }

    public int getRewardGoldTailLimit() {
        return rewardGoldTailLimit;
    }

    public void setRewardGoldTailLimit(int rewardGoldTailLimit) {
        this.rewardGoldTailLimit = rewardGoldTailLimit;
    }

    /**
     * Because params is initialized at its declaration below, this returns a fresh
     * ParamsCommentsItemBean until setParams replaces it. It returns null only after
     * setParams(null).
     */
    public ParamsCommentsItemBean getParams() {
        return params;
    }

    public void setParams(ParamsCommentsItemBean params) {
        this.params = params;
    }

    /**
     * Holds the same bean types that NRCommentBean stores as commentOrigBean and commentLockBean.
     * Both fields start null here.
     */
    public CommentNewsOrigBean getOrigBean() {
        return origBean;
    }

    public void setOrigBean(CommentNewsOrigBean origBean) {
        this.origBean = origBean;
    }

    public CommentLockBean getLockBean() {
        return lockBean;
    }

    public void setLockBean(CommentLockBean lockBean) {
        this.lockBean = lockBean;
    }

    /**
     * Field initializers run in declaration order when the object is built, so this field is set
     * before any method runs, even though it appears after the methods that use it.
     */
    private ParamsCommentsItemBean params = new ParamsCommentsItemBean();

    public boolean isUseSmallSpreadView() {
        return useSmallSpreadView;
    }

    public void setUseSmallSpreadView(boolean useSmallSpreadView) {
        this.useSmallSpreadView = useSmallSpreadView;
    }

    public int getEmptyViewImageRes() {
        return mEmptyViewImageRes;
    }

    public void setEmptyViewImageRes(int emptyViewImageRes) {
        this.mEmptyViewImageRes = emptyViewImageRes;
    }

    public int getEmptyViewStringRes() {
        return mEmptyViewStringRes;
    }

    public void setEmptyViewStringRes(int emptyViewStringRes) {
        this.mEmptyViewStringRes = emptyViewStringRes;
    }

    /**
     * This setter sits above the mGalaxyId field, which starts null until it is called.
     */
    public void setGalaxyId(String galaxyId) {
        this.mGalaxyId = galaxyId;
    }

    private String mGalaxyId;

    public String getGalaxyId() {
        return mGalaxyId;
    }
}
