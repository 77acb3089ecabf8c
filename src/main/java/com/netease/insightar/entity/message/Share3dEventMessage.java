/*
 * Holds the share parameters carried by a share event: share kind, local logo bitmap path, title,
 * subtitle and target URL. All of them are filled through setters after construction.
 */
package com.netease.insightar.entity.message;

public class Share3dEventMessage extends BaseAr3dEventMessage {

    /**
     * 分享类型.
     */
    private int mShareType;

    /**
     * logo.
     * 本地存储的bitmap，获取到bitmap的路径
     */
    private String mLogoBitmapPath;

    /**
     * title.
     * 标题
     */
    private String mTitle;

    /**
     * desc.
     * 副标题
     */
    private String mDesc;

    /**
     * url.
     * 分享跳转地址
     */
    private String mUrl;

    public Share3dEventMessage(int version, int type) {
        super(version, type);
    }

    public String getDesc() {
        return mDesc;
    }

    public String getLogoBitmapPath() {
        return mLogoBitmapPath;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the share kind set by setShareType. This is not the event type that was passed to
     * the constructor.
     */
    public int getType() {
        return mShareType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setLogoBitmapPath(String logoBitmapPath) {
        mLogoBitmapPath = logoBitmapPath;
    }

    public void setShareType(int type) {
        mShareType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

}
