/*
 * Carries display options for comment list items: visibility and clickability flags, floor text
 * sizes, background colour resources, and toggles for emoji, footer replies and the unlike action.
 * Every member is a plain getter or setter with no validation, so callers can set any combination.
 * The class is Serializable, so it can be stored as a serializable extra. The two text sizes are
 * read from dimension resources when an instance is built; a deserialized copy keeps the
 * serialized values and does not read the resources again.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.news.lite.R;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.util.crypto.SystemUtils;

import java.io.Serializable;

public class ParamsCommentsItemBean implements IGsonBean, IPatchBean, Serializable {
    /**
     * False by default, like every flag here except emoji and unlike, which start true.
     */
    private boolean mCommentOrigVisible;

    /**
     * Negative-sense flag: true hides the auth tag, so the default false leaves it shown.
     */
    private boolean mAuthTagInvisible;

    /**
     * Also negative-sense: the default false keeps the comment tag visible.
     */
    private boolean mCommentTagInvisible;

    /**
     * True turns off avatar clicks; the default false keeps the avatar clickable, and the username
     * flag below works the same way.
     */
    private boolean mAvatarUnClickable;
    private boolean mUsernameUnClickable;

    //跟贴楼层正文字体大小
    private float mFloorContentTextSize = SystemUtils.getDimension(R.dimen.j8);
    /**
     * Read from a different dimension resource than the content size, so the two sizes can differ.
     */
    private float mFloorUsernameTextSize = SystemUtils.getDimension(R.dimen.j_);

    //跟帖背景颜色
    private int mBackgroundResId = R.color.y2;
    //未读背景
    private int mBackgroundResIdUnRead = R.color.nc;

    /**
     * Starts enabled; a caller has to set it to false to turn emoji off.
     */
    private boolean mEmojiEnable = true;

    //评论回复
    private boolean mIsShowReplyInFooter = false;
    //评论踩
    private boolean mIsShowCommentUnlike = true;


    public boolean isCommentOrigVisible() {
        return mCommentOrigVisible;
    }

    public void setCommentOrigVisible(boolean commentOrigVisible) {
        this.mCommentOrigVisible = commentOrigVisible;
    }

    public boolean isAuthTagInvisible() {
        return mAuthTagInvisible;
    }

    public void setAuthTagInvisible(boolean authTagInvisible) {
        this.mAuthTagInvisible = authTagInvisible;
    }


    public boolean isCommentTagInvisible() {
        return mCommentTagInvisible;
    }

    public void setCommentTagInvisible(boolean commentTagInvisible) {
        this.mCommentTagInvisible = commentTagInvisible;
    }

    public boolean isAvatarUnClickable() {
        return mAvatarUnClickable;
    }

    public void setAvatarUnClickable(boolean avatarUnClickable) {
        this.mAvatarUnClickable = avatarUnClickable;
    }

    public boolean isUsernameUnClickable() {
        return mUsernameUnClickable;
    }

    public void setUsernameUnClickable(boolean usernameUnClickable) {
        this.mUsernameUnClickable = usernameUnClickable;
    }

    public float getFloorContentTextSize() {
        return mFloorContentTextSize;
    }

    /**
     * The parameter has the same m-prefixed name as the field, so the this. qualifier is what
     * makes the assignment reach the field.
     */
    public void setFloorContentTextSize(float mFloorContentTextSize) {
        this.mFloorContentTextSize = mFloorContentTextSize;
    }

    public float getFloorUsernameTextSize() {
        return mFloorUsernameTextSize;
    }

    public void setFloorUsernameTextSize(float mFloorUsernameTextSize) {
        this.mFloorUsernameTextSize = mFloorUsernameTextSize;
    }

    public int getBackgroundResId() {
        return mBackgroundResId;
    }

    /**
     * The default is a colour resource id, not a resolved colour value, and the unread setter
     * below holds the same kind of value.
     */
    public void setBackgroundResId(int backgroundResId) {
        this.mBackgroundResId = backgroundResId;
    }

    public int getBackgroundResIdUnRead() {
        return mBackgroundResIdUnRead;
    }

    public void setBackgroundResIdUnRead(int backgroundResIdUnRead) {
        this.mBackgroundResIdUnRead = backgroundResIdUnRead;
    }

    public boolean isEmojiEnable() {
        return mEmojiEnable;
    }

    public void setEmojiEnable(boolean emojiEnable) {
        this.mEmojiEnable = emojiEnable;
    }

    public boolean isShowReplyInFooter() {
        return mIsShowReplyInFooter;
    }

    /**
     * Setter names keep the Is prefix while the getters drop it, so bean tools that pair them by
     * name will not match these two.
     */
    public void setIsShowReplyInFooter(boolean isShowReplyInFooter) {
        this.mIsShowReplyInFooter = isShowReplyInFooter;
    }

    public boolean isShowCommentUnlike() {
        return mIsShowCommentUnlike;
    }

    public void setIsShowCommentUnlike(boolean isShowCommentUnlike) {
        this.mIsShowCommentUnlike = isShowCommentUnlike;
    }
}
