/*
 * Downloads one DLBean's URL into its file on a pool thread, resuming with a Range request when a
 * partial file is shorter than the recorded total. It writes in 16 KB chunks and, when over 300 ms
 * have passed or the count reaches the total, checks the store for a stop flag and saves status
 * 1002 with notification, which is how progress reaches listeners. It ends by saving 1003, 1004 or
 * 1005; a 3xx redirect rewrites the URL, marks redirecting and calls run again, which starts the
 * file over.
 */
package com.netease.newsreader.support.downloader.task;

import android.text.TextUtils;

import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.DownloadConfig;
import com.netease.newsreader.support.downloader.callback.ConnectionInterceptor;
import com.netease.newsreader.support.downloader.bean.DLBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载线程
 */
@Deprecated
class DownloadTask implements Runnable {

    private DLBean bean;
    /**
     * Set before the recursive run for a redirect so that pass skips resuming and deletes the
     * file; cleared there.
     */
    private boolean redirecting = false;
    /**
     * Starts at 0, so the first chunk read always triggers a store check and save.
     */
    private long lastUpdateTime;

    DownloadTask(DLBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        // InputStream 和 OutputStream 不能共用，分辨释放
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;

        try {
            // 设置URL和联接参数
            URL url = new URL(bean.realUrl);
            connection =
                    (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 60 seconds; the interceptor runs after this and
            // may change or replace the connection.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection = applyInterceptor(connection);

            // 打开文件输出流准备写文件
            bean.file = new File(bean.dirPath);
            // 检测文件大小
            if (!redirecting && bean.file.exists()) {
                // 本地文件，直接获取本地存储的现有文件
                long localFileSize = bean.file.length();
                // 如果存在一个空的文件，删除继续下载
                if (localFileSize > 0 &&
                        localFileSize < bean.totalBytes) {
                    // 获取少于文件大小的字节，断点续传
                    connection.setRequestProperty("Range", "bytes="
                            + localFileSize + "-");
                    // E.g. a 4,000-byte file with a recorded total of 10,000 asks for bytes=4000-
                    // and counts from 4,000; an unknown total of -1 never resumes.
                    bean.currentBytes = (int) localFileSize;
                } else {
                    // 大于本地文件大小，重新下载
                    bean.file.delete();
                    // The file was empty or not shorter than the total, so it was deleted;
                    // counting restarts at zero with the length read again from the headers.
                    bean.file.getParentFile().mkdir();
                    bean.currentBytes = 0;
                    // 读取http 头s中的内容长度
                    readContentLength(connection);
                }
            } else {
                // No file, or a redirect pass: count from zero, create missing parent directories,
                // and on a redirect delete any partial file so the append stream starts empty.
                bean.currentBytes = 0;
                readContentLength(connection);

                if (!bean.file.exists()) {
                    bean.file.getParentFile().mkdirs();
                }

                if (redirecting) {
                    bean.file.delete();
                    redirecting = false;
                }
            }
            // 写文件
            os = new FileOutputStream(bean.file, true);

            // 获取http头文件
            int code = connection.getResponseCode();
            // A 200 answer to a Range request means the whole file is coming, so the stream is
            // reopened in truncate mode and counting restarts at 0.
            if (code == 200 && bean.currentBytes > 0) {
                os.close();
                os = new FileOutputStream(bean.file, false);
                bean.currentBytes = 0;
            }

            if (code == 200 || code == 206) {
                // 获取连接文件流准备读文件
                is = connection.getInputStream();
                // 读写文件
                byte[] buffer = new byte[1024 * 16];
                int temp = 0;
                // Ends at end of stream or once isStop is set, either by cancel on the shared bean
                // or by the store check below.
                while (!bean.isStop && (temp = is.read(buffer)) != -1) {
                    // 直接写
                    os.write(buffer, 0, temp);
                    bean.currentBytes += temp;
                    // E.g. with a total of 32,768 bytes, two full 16 KB reads reach the total and
                    // force a check within 300 ms; a stop found in the store ends the loop without
                    // saving 1002.
                    if (System.currentTimeMillis() - lastUpdateTime > 300 || bean.currentBytes == bean.totalBytes) {
                        DLBean temp2 = NRSupport.getInstance().getDownloader().getDbManager().queryBean(bean.realUrl);
                        if (temp2 != null && temp2.isStop) {
                            bean.isStop = true;
                            break;
                        }
                        bean.status = 1002;
                        NRSupport.getInstance().getDownloader().getDbManager().saveBean(bean, true);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
                if (!bean.isStop) {
                    // 下载完成
                    bean.status = 1003;
                    NRSupport.getInstance().getDownloader().getDbManager().saveBean(bean, true);
                } else {
                    // 通过外部中断终止
                    bean.status = 1004;
                    NRSupport.getInstance().getDownloader().getDbManager().saveBean(bean, true);
                }
            } else if (code == 302 || code == 301 || code == 303 || code == 307) {
                // 重定向
                Map<String, List<String>> headers = connection.getHeaderFields();
                if (headers != null) {
                    Set<Map.Entry<String, List<String>>> entrys =
                            headers.entrySet();
                    Iterator<Map.Entry<String, List<String>>>
                            iterators = entrys.iterator();
                    while (iterators.hasNext()) {
                        Map.Entry<String, List<String>> header =
                                iterators.next();
                        if ("location".equalsIgnoreCase(header.getKey())) {
                            List<String> temp = header.getValue();
                            if (temp != null && temp.size() > 0) {
                                // 设置下载源为重定向地址
                                int k = temp.size();
                                for (int i = 0; i < k; i++) {
                                    // 以当前地址解析重定向地址
                                    try {
                                        URI uri = new URI(bean.realUrl);
                                        uri = uri.resolve(temp.get(i));
                                        String url1 = uri.toString();
                                        if (!TextUtils.isEmpty(url1)) {
                                            bean.realUrl = url1;
                                            // 记录重定向状态
                                            redirecting = true;
                                            run();
                                            return;
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }

            if (code >= 400 || code < 200) {
                bean.status = 1005;
                NRSupport.getInstance().getDownloader().getDbManager()
                        .saveBean(bean, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bean.status = 1005;
            NRSupport.getInstance().getDownloader().getDbManager().saveBean(bean, true);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The interceptor's result replaces the connection for the rest of run; without a config or
     * interceptor the connection is returned unchanged.
     */
    private HttpURLConnection applyInterceptor(HttpURLConnection connection) {
        DownloadConfig downloadConfig = NRSupport.getInstance().getConfig().getDownloadConfig();
        if (downloadConfig != null) {
            ConnectionInterceptor interceptor = downloadConfig.getCallback();
            if (interceptor != null) {
                return interceptor.intercept(connection);
            }
        }
        return connection;
    }

    // 获取响应总长度
    private void readContentLength(HttpURLConnection connection) {
        // Any Transfer-Encoding header, or a missing, non-numeric or beyond-int Content-Length,
        // gives -1, which turns off both resuming and the reached-total progress trigger.
        String contentEncode =
                connection.getHeaderField("Transfer-Encoding");

        if (TextUtils.isEmpty(contentEncode)) {
            try {
                bean.totalBytes = Integer.parseInt(
                        connection.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
                bean.totalBytes = -1;
            }
        } else {
            bean.totalBytes = -1;
        }
    }
}
