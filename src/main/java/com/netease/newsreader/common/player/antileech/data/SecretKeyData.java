package com.netease.newsreader.common.player.antileech.data;

/**
 * Answer of the secret-key request: code 1 with the DES-encrypted key.
 */
public class SecretKeyData extends BaseData {

    private String key;

    public String getKey() {
        return key;
    }
}
