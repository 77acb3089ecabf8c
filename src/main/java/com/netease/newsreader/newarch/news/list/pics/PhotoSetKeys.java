/*
 * Converts between key strings and channel and set-id pairs. parseKey reads the pipe-separated
 * form that PhotoSetAdapter writes, and buildKey writes an underscore-separated form.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.text.TextUtils;

public class PhotoSetKeys {

    /** 解析 "channelId|setId" 形式的 key，解析失败返回 null */
    public static PhotoSetKey parseKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            // Without a '|', indexOf gives -1 and substring throws; the exception is caught and
            // null is returned.
            int index = key.indexOf("|");
            String channelId = key.substring(0, index);
            String setId = key.substring(index + 1);

            // An empty channel becomes "0096", and a channel of eight or more characters keeps
            // only its last four, so "ab123456|x" parses to channel "3456" and set "x".
            channelId = TextUtils.isEmpty(channelId) ? "0096" :
                    (channelId.length() >= 8 ? channelId.substring(channelId.length() - 4, channelId.length()) : channelId);

            return new PhotoSetKey(channelId, setId);
        } catch (Exception e) {
        }

        return null;
    }

    /** 生成 "channelId_setId" 形式的 key，channelId 只取末四位 */
    public static String buildKey(String channelId, String setId) {
        // Returns an empty string when either part is empty; otherwise a channel longer than four
        // characters is cut to its last four, so "12345" and "x" give "2345_x".
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(setId)) {
            return "";
        }

        if (channelId.length() > 4) {
            channelId = channelId.substring(channelId.length() - 4);
        }

        return channelId + "_" + setId ;
    }


    public static class PhotoSetKey {
        private String channel;
        private String setId;

        public PhotoSetKey(String channel, String setId) {
            this.channel = channel;
            this.setId = setId;
        }

        public String getChannel() {
            return channel;
        }

        public String getSetId() {
            return setId;
        }
    }

}
