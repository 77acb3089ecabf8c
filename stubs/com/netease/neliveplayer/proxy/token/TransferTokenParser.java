// Stand-in for the live player SDK engine part that turns a transfer token into a
// decryption key. The key server and the native decryptor cannot be had, so fetching a key
// reports a failed request and the engine stand-in reports decryption as unsupported.
package com.netease.neliveplayer.proxy.token;

import com.netease.neliveplayer.NEMediaPlayerEngine;

public final class TransferTokenParser {

    public String transferToken;
    public String time;
    public String nonce;
    public String algo;
    public String checksum;
    public String tag;
    public String expire;

    public boolean requestFailed;
    public int errorCode;

    private final NEMediaPlayerEngine engine;

    public TransferTokenParser(NEMediaPlayerEngine engine) {
        this.engine = engine;
    }

    /**
     * Value of a "name=value" field of the token; fields are separated by '&'. Null when absent
     * or empty.
     */
    public String parseField(String prefix) {
        if (transferToken == null || prefix == null) {
            return null;
        }
        int start = transferToken.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = transferToken.indexOf('&', start);
        String value = end < 0 ? transferToken.substring(start) : transferToken.substring(start, end);
        return value.length() == 0 ? null : value;
    }

    public byte[] fetchKey(String first, String second, String third) {
        requestFailed = true;
        return null;
    }

    public int initDecryption(long nativeHandle, byte[] key) {
        if (engine == null || nativeHandle == 0L || key == null) {
            return 4;
        }
        return engine.initDecryption(key);
    }
}
