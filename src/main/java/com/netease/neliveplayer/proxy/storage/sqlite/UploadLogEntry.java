package com.netease.neliveplayer.proxy.storage.sqlite;

/**
 * One row of the upload_log table: the player log kept for upload and its upload status.
 */
public class UploadLogEntry {
    public int id;
    public String sdkInfo;
    public String sdkLog;
    public int status;
    public String createTime;
}
