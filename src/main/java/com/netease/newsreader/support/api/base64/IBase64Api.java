/*
 * Declares the Base64 operations callers use: Base64Api forwards them to Base64Codec, and
 * NullBase64Api returns empty results.
 */
package com.netease.newsreader.support.api.base64;

import com.netease.newsreader.support.service.Toggleable;

public interface IBase64Api extends Toggleable {
    String decodeString(String src);

    String decodeStringWithKey(String src, String key);

    byte[] encodeBytes(byte[] src);

    byte[] decodeBytes(byte[] src, int flags) throws RuntimeException;

    String encodeString(String src);
}
