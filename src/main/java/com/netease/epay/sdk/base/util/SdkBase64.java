/*
 * Base64-encodes bytes as one line, since NO_WRAP omits line breaks.
 */
package com.netease.epay.sdk.base.util;

import android.util.Base64;

public class SdkBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
