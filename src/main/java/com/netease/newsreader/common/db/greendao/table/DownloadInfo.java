/*
 * Holds one download record as a mutable bean: there is no constructor, so every field starts at
 * its Java default (null or 0) and changes only through its setter, with no checks or derived
 * values. TableDaoSession registers DownloadInfo.class with downloadDao, making this the entity
 * type that DAO maps. The nested DownloadTableUri exposes a Uri built by UriFactory from the name
 * download_table.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

public class DownloadInfo {

    private String url;          //资源Url

    private String filePath;     //文件路径

    /**
     * Status is a bare int code. No values are defined or checked here, so any int is accepted.
     */
    private int status;          //状态

    private int progress;        //下载进度

    private int totalSize;       //总大小

    private int downloadedSize;  //已下载大小

    private String mimeType;     //文件类型

    private String fileName;     //文件名

    private int currentBytes;

    private int totalBytes;

    private int type;

    /**
     * A plain String value, unrelated to Object.hashCode. getHashCode does not override it, and
     * the class defines neither equals nor hashCode, so two DownloadInfo objects still compare by
     * identity.
     */
    private String hashCode;

    private String extra;

    ////////////////////////////////////////////////////////////////////////////
    // getter && setter

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(int currentBytes) {
        this.currentBytes = currentBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Interface fields are implicitly public static final, so uri is created once, when
     * DownloadTableUri is first initialized, and every reader shares that one instance.
     */
    public interface DownloadTableUri {


        Uri uri = UriFactory.create("download_table");
    }
}
