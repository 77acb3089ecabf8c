/*
 * Performs one HTTP download described by a DLBean and reports the result to an optional callback.
 * It opens the connection with one-minute connect and read timeouts, deletes any existing file at
 * the bean's directory path and creates its parent folders. It then copies a 200 or 206 response
 * body into the file path in 16 KB chunks. The needCallBack flag ensures a run makes at most one
 * callback: onError for a failing status or an exception, otherwise onComplete from the finally
 * block.
 */
package com.netease.sdk.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private DLBean bean;
    private DownloadCallback callback;

    public DownloadTask(DLBean bean, DownloadCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }

    public void run() {
        boolean needCallBack = true;
        InputStream bis = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(bean.getRealUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000 * 60);
            conn.setReadTimeout(60 * 1000);
            // The deletion and directory creation use getDirPath, while the stream below writes to
            // getFilePath.
            bean.setFile(new File(bean.getDirPath()));
            if (bean.getFile().exists()) {
                bean.getFile().delete();
            }
            if (!bean.getFile().getParentFile().exists()) {
                bean.getFile().getParentFile().mkdirs();
            }
            // The stream is opened in append mode, so bytes are written after any content already
            // at that path.
            fos = new FileOutputStream(bean.getFilePath(), true);
            int responseCode = conn.getResponseCode();
            // Only these two codes are treated as a body to save; a 206 partial response is
            // written the same way as a full 200.
            if (responseCode == 200 || responseCode == 206) {
                bis = conn.getInputStream();
                byte[] buff = new byte[1024 * 16];
                int len = -1;

                while ((len = bis.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                }
                // Status 1003 is set only here; the non-404 failure paths and exceptions set 1005,
                // and a 404 leaves the status unchanged.
                bean.setStatus(1003);
            } else if (responseCode == 404) {
                if (callback != null) {
                    // Clearing the flag before calling onError stops the finally block from also
                    // reporting onComplete.
                    needCallBack = false;
                    callback.onError(bean.getRealUrl(), 1005, "文件不存在!");
                }
            } else {
                bean.setStatus(1005);
                if (callback != null) {
                    needCallBack = false;
                    callback.onError(bean.getRealUrl(), 1005, "HTTP " + responseCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean.setStatus(1005);
            if (callback != null) {
                needCallBack = false;
                callback.onError(bean.getRealUrl(), 1005, e.getMessage());
            }
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached after streams are closed, so onComplete runs only once the file has been
            // flushed and released.
            if (callback != null && needCallBack) {
                callback.onComplete(bean.getRealUrl());
            }
        }
    }
}
