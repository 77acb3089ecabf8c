/*
 * Holds one emoji package's settings and local state as a mutable bean with no logic, only a plain
 * getter and setter per field. The boxed Long fields can be null when unset, while type and select
 * fall back to 0 and false. The emoji list is returned by reference, not copied.
 */
package com.netease.nr.biz.input.emoji.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * An emoji package of the server config; stored as an EmotionList row by EmojiDbManager.
 */
public class EmojiPackage implements IGsonBean, IPatchBean {

    /**
     * Boxed, so it may be null; compare ids with equals, because == on Long objects only matches
     * reliably for small cached values.
     */
    private Long packageId;
    private String title;
    private String path; // 包解压目录
    private String url; // zip下载地址
    private String checksum; // zip的md5
    /**
     * Boxed like packageId; unboxing a null version into a long throws NullPointerException.
     */
    private Long version;
    private String icon;
    private String iconPath; // 本地图标路径
    /**
     * Primitive, so an unset type reads as 0.
     */
    private int type;
    /**
     * Primitive, so a package is unselected (false) until set.
     */
    private boolean select;
    /**
     * Both notice bounds are boxed and may be null; nothing here checks that the start comes
     * before the end.
     */
    private Long noticeStartTime;
    private Long noticeEndTime;
    private List<Emoji> emojis; // 包内已下载的表情

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Long getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(Long noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public Long getNoticeEndTime() {
        return noticeEndTime;
    }

    public void setNoticeEndTime(Long noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this package; it is null
     * until set.
     */
    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }
}
