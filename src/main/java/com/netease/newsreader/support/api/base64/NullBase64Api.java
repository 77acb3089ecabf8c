/*
 * Implements IBase64Api without doing any work: every method ignores its arguments and returns a
 * new empty byte array or an empty string, never null, so callers need no null checks.
 */
package com.netease.newsreader.support.api.base64;

class NullBase64Api implements IBase64Api {

    @Override
    public byte[] decodeBytes(byte[] src, int flags) throws RuntimeException {
        return new byte[0];
    }

    @Override
    public byte[] encodeBytes(byte[] src) {
        return new byte[0];
    }

    @Override
    public String decodeString(String src) {
        return "";
    }

    @Override
    public String decodeStringWithKey(String src, String key) {
        return "";
    }

    @Override
    public String encodeString(String src) {
        return "";
    }
}
