package com.netease.sdk.downloader;

import java.io.File;

/**
 * One download of the web SDK: the URL, the file it goes to, and its status code.
 */
class DLBean {
    private String realUrl;
    private String filePath;
    private String dirPath;
    private File file;
    private int status;

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The path of the target file; the file path when none was set apart.
     */
    public String getDirPath() {
        return dirPath != null ? dirPath : filePath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
