package com.netease.newad.tool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Helpers of the ad SDK. encrypt/decrypt (the stored and sent URS) are the SDK's hidden encoding,
 * which this source tree does not hold: an empty URS (no login) passes as "", any other value
 * throws instead of an invented cipher.
 */
public class util implements Serializable {
    static final long serialVersionUID = -3408265012546632780L;

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String encrypt(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        throw new UnsupportedOperationException("ad SDK URS encoding is not part of this source tree");
    }

    public static String decrypt(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        throw new UnsupportedOperationException("ad SDK URS encoding is not part of this source tree");
    }

    /** Milliseconds since the epoch. */
    public static long timeStamp() {
        return System.currentTimeMillis();
    }

    /** Id of one request, sent as SSP-REQ-ID and written in the logs. */
    public static String getAdValidateCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Trace id of one connection: md5 of the seed and the time. */
    public static String getTraceId(String seed) {
        return Tools.getMD5(seed + System.currentTimeMillis());
    }
}
