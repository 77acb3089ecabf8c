/*
 * Types the data payload of this gateway response as AuthData, a bean with one string field, so
 * callers read the token through getAuthTokenData.
 */
package com.netease.nr.base.request.gateway.account;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * Gateway response of the book reader's auth request: the (encrypted) auth token.
 */
public class NGBookAuthResponse extends NGBaseDataBean<NGBookAuthResponse.AuthData> {

    public static class AuthData implements IGsonBean, IPatchBean {

        /**
         * Kept as a plain string: nothing here decrypts or checks it, and it stays null until
         * something sets it.
         */
        private String authTokenData;

        public String getAuthTokenData() {
            return authTokenData;
        }

        public void setAuthTokenData(String authTokenData) {
            this.authTokenData = authTokenData;
        }
    }
}
