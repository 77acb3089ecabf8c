/*
 * Runs on the upload thread and performs the HTTP POST for EventHandler. Message 0 carries a pair
 * of payload and address, and uploadJson sends the payload. The result goes back to the
 * EventHandler as message 6 on success or 7 on failure, which clears its uploading flag. Any other
 * message is only logged.
 */
package com.netease.datacollector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadHandler extends Handler {
    private EventHandler eventHandler;
    private static final String TAG = UploadHandler.class.getSimpleName();

    UploadHandler(EventHandler eventHandler, Looper looper) {
        super(looper);
        this.eventHandler = eventHandler;
    }

    private HttpURLConnection openConnection(String urls) {
        HttpURLConnection connection;
        try {
            URL url = new URL(urls);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Read and connect timeouts are 5 seconds each, so a stalled server fails the upload
            // instead of holding the thread.
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            return connection;
        } catch (IOException e) {
            Log.e("NEArInsight", "data url error");
            e.printStackTrace();
            return null;
        }
    }

    private boolean uploadJson(String json, String url) throws IOException {
        // A null address or an empty payload returns false without opening a connection, and the
        // caller reports this as message 7.
        if (url == null) {
            return false;
        }

        final int contentLength = json.length();
        if (contentLength == 0) {
            return false;
        }

        // The length check above counts characters, while the body is the UTF-8 encoding, which
        // can be longer for non-ASCII text.
        byte[] bytes = json.getBytes("UTF-8");
        final int compressedBytesLength = bytes.length;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = openConnection("https://upload.example/ai/da");
            assert conn != null;
            //表示要发送的数据类型
            conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            //传递版本信息
            conn.setRequestProperty("SDK-Ver", DeviceInfo2.getSdkVersion());
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            out.write(bytes, 0, compressedBytesLength);
            final int responseCode = conn.getResponseCode();
            // Only 200 counts as success; any other code, such as 204 or 500, returns false, and
            // the events stay stored.
            if (responseCode == 200) {
                return true;
            }
            Log.e(TAG, "Failed to upload, response code: " + Integer.toString(responseCode));
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Error occurred, abort reason: " + e.getMessage());
            return false;
        } finally {
            // Closing the stream and disconnecting run on every return path, including success.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 0:
                    String url;
                    Tracker.Pair2 pair = (Tracker.Pair2) msg.obj;
                    String payload = (String) pair.first;
                    url = (String) pair.second;
                    boolean success = uploadJson(payload, url);
                    if (success) {
                        // The reply is posted to the EventHandler's looper, so its state changes
                        // there and not on this thread.
                        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(6));
                    } else {
                        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(7));
                    }
                    break;
                default:
                    Log.e(EventHandler.class.getName(), "Can't handle this message");
                    break;
            }
        } catch (Throwable e) {
            Log.e(TAG, "Exception occurs, name: " + e.toString() + " reason: " + e.getLocalizedMessage());
        }
    }
}
