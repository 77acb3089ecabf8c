/*
 * Holds the fields of one push message and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order and with the same types, and CREATOR is what rebuilds an instance from a parcel. Most
 * string fields start as empty strings and mType starts as "-1". mShowType starts at 0, and
 * mTypeName and mGroupId start as null, because they have no initializer. The notification
 * controller reads mShowType, mStyle, mBigImageUrl and mImageUrl to decide how a message is shown.
 */
package com.netease.nr.biz.push.newpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BeanPush implements Parcelable, IGsonBean, IPatchBean {
    // 推送ID
    private String mId = "";
    // 标题
    private String mTitle = "";
    // 内容
    private String mContent = "";
    // 互动跟贴
    private String mInterest = "";
    // 版块id
    private String mBoardid = "";
    // 栏目类型
    private String mPushtype = "";
    // 跳转页面
    private String mSkip = "";
    // 消息ID
    private String mMsgId = "";
    // 类型
    private String mType = "-1";
    // 跳转类型
    private String mSkipType = "";
    // 跳转docId
    private String mSkipId = "";
    // 平台
    private String mPlatform = "";
    // 推送时间
    private String mTime = "";
    // 消息已读状态
    private int mState = 0;
    // 小图地址
    private String mImageUrl = "";
    // 包名
    private String mPackageName = "";
    // scheme地址
    private String mSchemeUrl = "";
    //web落地页
    private String mWebUrl = "";

    /**
     * Big image address. A non-empty value together with mStyle 1 or 2 makes the controller
     * download it and show a big-image notification instead of a plain or small-icon one.
     */
    private String mBigImageUrl = "";

    /**
     * Only 1 and 2 have a meaning in the controller: 1 selects the big-picture notification and 2
     * the custom-view one. Any other value, including the default 0, makes the message skip the
     * big-image path.
     */
    private int mStyle = 0;

    /**
     * A value of 1 asks for the floating card, which is used only while popups are enabled.
     * Without an initializer it stays 0 until it is set or read from a parcel.
     */
    private int mShowType;

    private String mTypeName;

    /**
     * Passed as the notification group to every PushNotifications call except showApiPush. It is
     * null unless it was set or unparceled.
     */
    private String mGroupId;

    public BeanPush() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, so the parcel holds no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor. A new field must go at
        // the same position in both places, or every later field is read into the wrong member.
        // writeString accepts null, so null fields round-trip as null.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mInterest);
        dest.writeString(mBoardid);
        dest.writeString(mPushtype);
        dest.writeString(mSkip);
        dest.writeString(mMsgId);
        dest.writeString(mType);
        dest.writeString(mSkipType);
        dest.writeString(mSkipId);
        dest.writeString(mPlatform);
        dest.writeString(mTime);
        dest.writeInt(mState);
        dest.writeString(mImageUrl);
        dest.writeString(mPackageName);
        dest.writeString(mSchemeUrl);
        dest.writeString(mWebUrl);
        dest.writeString(mBigImageUrl);
        dest.writeInt(mStyle);
        dest.writeInt(mShowType);
        dest.writeString(mTypeName);
        dest.writeString(mGroupId);
    }


    /**
     * Reads in exactly the order writeToParcel wrote. Every field initializer is overwritten, so a
     * field that was null when written comes back null, not as its empty default.
     */
    protected BeanPush(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mContent = in.readString();
        mInterest = in.readString();
        mBoardid = in.readString();
        mPushtype = in.readString();
        mSkip = in.readString();
        mMsgId = in.readString();
        mType = in.readString();
        mSkipType = in.readString();
        mSkipId = in.readString();
        mPlatform = in.readString();
        mTime = in.readString();
        mState = in.readInt();
        mImageUrl = in.readString();
        mPackageName = in.readString();
        mSchemeUrl = in.readString();
        mWebUrl = in.readString();
        mBigImageUrl = in.readString();
        mStyle = in.readInt();
        mShowType = in.readInt();
        mTypeName = in.readString();
        mGroupId = in.readString();
    }


    /**
     * The Parcelable contract looks up this static field to rebuild instances, for example when
     * the controller puts the bean into a Bundle or an Intent extra.
     */
    public static final Creator<BeanPush> CREATOR = new Creator<BeanPush>() {
        @Override
        public BeanPush createFromParcel(Parcel in) {
            return new BeanPush(in);
        }

        @Override
        public BeanPush[] newArray(int size) {
            return new BeanPush[size];
        }
    };

    public String getId() {
        return mId;
    }

    /**
     * Each setter stores its argument as given, including null, so the empty-string defaults do
     * not survive a null assignment.
     */
    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getInterest() {
        return mInterest;
    }

    public void setInterest(String interest) {
        mInterest = interest;
    }

    public String getBoardid() {
        return mBoardid;
    }

    public void setBoardid(String boardid) {
        mBoardid = boardid;
    }

    public String getPushtype() {
        return mPushtype;
    }

    public void setPushtype(String pushtype) {
        mPushtype = pushtype;
    }

    public String getSkip() {
        return mSkip;
    }

    public void setSkip(String skip) {
        mSkip = skip;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getSkipType() {
        return mSkipType;
    }

    public void setSkipType(String skipType) {
        mSkipType = skipType;
    }

    public String getSkipId() {
        return mSkipId;
    }

    public void setSkipId(String skipId) {
        mSkipId = skipId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getSchemeUrl() {
        return mSchemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        mSchemeUrl = schemeUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public String toString() {
        // Builds a log line from a subset of the fields. mInterest, mBoardid, mPushtype, mSkip,
        // mPackageName, mBigImageUrl and mStyle are not included.
        return "BeanPush:"
                + "[mId:" + mId
                + ";mTitle:" + mTitle
                + ";mContent:" + mContent
                + ";mMsgId:" + mMsgId
                + ";mType:" + mType
                + ";mSkipId:" + mSkipId
                + ";mSkipType:" + mSkipType
                + ";mPlatform:" + mPlatform
                + ";mTime:" + mTime
                + ";mState:" + mState
                + ";mImageUrl:" + mImageUrl
                + ";mSchemeUrl:" + mSchemeUrl
                + ";mWebUrl:" + mWebUrl
                + ";mShowType:" + mShowType
                + ";mTypeName:" + mTypeName
                + ";mGroupId:" + mGroupId;
    }
}
