/*
 * Forwards each IBase64Api call unchanged to the matching static Base64Codec method and adds no
 * checks, so null or malformed input behaves however Base64Codec handles it.
 */
package com.netease.newsreader.support.api.base64;

import lib.base64.codec.Base64Codec;

class Base64Api implements IBase64Api {
    @Override
    public byte[] decodeBytes(byte[] src, int flags) throws RuntimeException {
        // The flags value is passed through as given, and any exception Base64Codec throws reaches
        // the caller.
        return Base64Codec.decode(src, flags);
    }

    @Override
    public String decodeString(String src) {
        return Base64Codec.decodeToString(src);
    }

    @Override
    public String encodeString(String src) {
        return Base64Codec.encodeToString(src);
    }

    @Override
    public String decodeStringWithKey(String src, String key) {
        return Base64Codec.decodeWithKey(src, key);
    }

    @Override
    public byte[] encodeBytes(byte[] src) {
        return Base64Codec.encode(src);
    }
}
