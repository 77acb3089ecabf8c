/*
 * Mutable record of one download that the download task and its task manager pass around: the URL
 * to fetch, the target path, byte progress, a status code and a stop flag. Every field is public,
 * and the getters and setters only read or write those fields.
 */
package com.netease.newsreader.support.downloader.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.File;

public class DLBean implements IPatchBean {
    static final long serialVersionUID = 4397802502223070145L;

    //以此URL用做下载
    public String realUrl;

    public String baseUrl;

    //下载状态
    public int status;

    //当前已经下载的字节数，每次开始下载时都会重新设置
    public int currentBytes;

    //文件的总长度
    public int totalBytes;

    //下载文件保存的路径
    public String dirPath;

    //文件唯一标志
    public String hashCode;

    //该下载是否需要监听
    public boolean hasListener;

    //是否保存到临时目录
    public boolean saveTmpDir;

    //下载的目标文件
    public File file;

    //文件类型
    public int type;

    //额外信息
    public String extra;

    //文件名
    public String fileName;

    //暂停标志
    public boolean isStop;

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    /**
     * DownloadTask2 sets 1002 while bytes are arriving, 1003 when the stream ends, 1004 when
     * stopped or suspended, and 1005 on an error status or an exception.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * These read and write dirPath. DownloadTask2 opens dirPath itself as the target file, so it
     * must hold the file's full path.
     */
    public String getFilePath() {
        return dirPath;
    }

    public void setFilePath(String filePath) {
        this.dirPath = filePath;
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
}
