package com.netease.vopen.pay.beans;

/**
 * Whether a played item was free or paid, as stored in the play records ("free_type").
 */
public enum FreeType {
    FREE("free"),
    PAY("paid");

    private final String value;

    FreeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
