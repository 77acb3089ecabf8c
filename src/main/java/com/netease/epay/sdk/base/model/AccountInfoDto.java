/*
 * Carries the account's mobile number, readable only through getMobile.
 */
package com.netease.epay.sdk.base.model;

/**
 * Answer of get_account_info.htm.
 */
public class AccountInfoDto {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
