/*
 * Returns the standard Base64 encoding of the given bytes, as bytes.
 */
package com.netease.newsreader.framework.http;

import org.apache.commons.codec.binary.Base64;

public class Base64Encoder {

    public static byte[] encode(byte[] bytes) {
        return Base64.encodeBase64(bytes);
    }

}
