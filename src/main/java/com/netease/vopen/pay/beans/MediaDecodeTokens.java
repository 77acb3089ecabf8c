package com.netease.vopen.pay.beans;

/**
 * Tokens the player needs to decode a protected media item.
 */
public class MediaDecodeTokens {
    private String accid;
    private String token;
    private String transferToken;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getTransferToken() {
        return transferToken;
    }
}
