/*
 * Downloads one URL into the file named by a DLBean on whatever thread runs it, resuming from a
 * partial file when that file is shorter than the recorded total. run() chooses a range request or
 * a fresh start from what is on disk, copies the body into the file in 16 KB chunks, and about
 * every 300 ms checks the task manager's bean for the same URL for a suspension and reports
 * progress through updateBean. The outcome is left in the bean's status field and reported once
 * more at the end. The OkHttp client comes from the download config when it holds one; otherwise a
 * new one is built.
 */
package com.netease.newsreader.support.downloader.task;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.DownloadConfig;
import com.netease.newsreader.support.downloader.bean.DLBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于OkHttp的下载任务，支持断点续传
 */
class DownloadTask2 implements Runnable {
    private DLBean bean;
    /**
     * Starts at 0, so the first chunk read always passes the 300 ms check and sends an update.
     */
    private long lastUpdateTime;

    DownloadTask2(DLBean downloadBean) {
        bean = downloadBean;
    }

    @Override
    public void run() {

        OkHttpClient mClient = getHttpClient();
        OutputStream os = null;
        InputStream is = null;
        Response response = null;
        try {
            String url = bean.realUrl;

            boolean fresh = true;

            Request.Builder builder = new Request.Builder()
                    .url(url);

            // 断点续传
            bean.file = new File(bean.dirPath);
            if (bean.file.exists()) {
                long fileLength = bean.file.length();
                // Resumes only when a partial file exists and is shorter than the known total.
                // Example: totalBytes 1000 with 400 bytes on disk sends Range bytes=400- and
                // starts counting at 400, while 1000 bytes on disk, or a totalBytes of 0, deletes
                // the file and starts over.
                if (fileLength > 0 && fileLength < bean.totalBytes) {
                    builder.header("Range", "bytes=" + fileLength + "-");
                    bean.currentBytes = (int) fileLength;
                    fresh = false;
                } else {
                    bean.file.delete();
                    bean.file.getParentFile().mkdir();
                    bean.currentBytes = 0;
                }
            } else {
                bean.currentBytes = 0;
                bean.file.getParentFile().mkdirs();
            }

            response = mClient.newCall(builder.build()).execute();
            if (fresh) {
                // Only a fresh start takes the total from this reply. On a resume the earlier
                // total is kept, since a ranged reply's length covers only the remaining bytes.
                bean.totalBytes = CollectionUtils.toInt(getContentLength(response));
            }
            final int statusCode = response.code();
            if (statusCode == 200) {
                // A full body replaces any partial bytes already on disk.
                bean.currentBytes = 0;
            }
            // Opens in append mode unless the reply is a full 200 body, so resumed bytes follow the
            // ones already on disk. On a fresh start the file was deleted or never existed, so
            // writing starts at byte 0.
            os = new FileOutputStream(bean.file, statusCode != 200);
            // Only 200 and 206 are copied. Other 2xx and 3xx codes write nothing and set no
            // status, while codes below 200 or from 400 up are reported as 1005 below.
            if (statusCode == 200 || statusCode == 206) {
                is = response.body().byteStream();

                byte[] buffer = new byte[16 * 1024];
                int len;
                boolean suspended = false;
                while (!bean.isStop) {
                    len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    os.write(buffer, 0, len);
                    bean.currentBytes += len;

                    // Progress goes out at most about once per 300 ms, plus whenever the count
                    // reaches the total, so the final byte count is reported before the loop ends.
                    if (System.currentTimeMillis() - lastUpdateTime > 300 || bean.currentBytes == bean.totalBytes) {
                        //判断是否被挂起，如果被挂起则停止下载
                        DLBean d = NRSupport.getInstance().getDownloader().getTaskManager().getBean(bean.realUrl);
                        // The manager's bean for this URL can be a different object. Breaking here
                        // does not set this bean's isStop, so the suspension is tracked separately
                        // for the status below.
                        if (null != d && d.isStop) {
                            suspended = true;
                            break;
                        }
                        bean.status = 1002;
                        NRSupport.getInstance().getDownloader().getTaskManager().updateBean(bean, true);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
                // 1003 means the stream ran to its end. 1004 covers both this bean's own stop flag
                // and a suspension seen on the manager's bean.
                if (!bean.isStop && !suspended) {
                    bean.status = 1003;
                } else {
                    bean.status = 1004;
                }
                NRSupport.getInstance().getDownloader().getTaskManager().updateBean(bean, true);
            }

            if (statusCode >= 400 || statusCode < 200) {
                bean.status = 1005;
                NRSupport.getInstance().getDownloader().getTaskManager().updateBean(bean, true);
            }
        } catch (Exception e) {
            // Any exception, including a read or write failure midway through the copy, leaves
            // status 1005, and the bytes already written stay on disk.
            e.printStackTrace();
            bean.status = 1005;
            NRSupport.getInstance().getDownloader().getTaskManager().updateBean(bean, true);
        } finally {
            // Each stream is closed in its own try, so one failing close does not skip the others.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            if (response != null) {
                try {
                    response.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private OkHttpClient getHttpClient() {
        DownloadConfig config = NRSupport.getInstance().getConfig().getDownloadConfig();
        if (config != null) {
            if (config.getHttpClient() != null) {
                return config.getHttpClient();
            }
        }
        return createHttpClient();
    }

    /**
     * Used whenever the config holds no client, so each such task builds a client of its own.
     */
    private OkHttpClient createHttpClient() {
        //获取OkHttp客户端的构建者，进行一些配置后通过构建者创建一个OkHttp客户端。
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置两项超时时间，均为60秒
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        return builder.build();

    }

    /**
     * Returns -1 when response is null or response.isSuccessful() is false. Otherwise it returns the body's
     * declared length, which OkHttp also gives as -1 when unknown.
     */
    private long getContentLength(Response response) {
        long fileLength = -1;
        if (response != null && response.isSuccessful()) {
            fileLength = response.body().contentLength();
        }
        return fileLength;
    }
}
