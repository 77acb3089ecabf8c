/*
 * Serializable holder for a URS token and a URS id, each written and read through plain accessors;
 * both stay null until their setters run.
 */
package com.netease.newsreader.sdkevent.bean;

import java.io.Serializable;

public class LoginSuccessToken implements Serializable {
    static final long serialVersionUID = -2703907032922106049L;

    private String mUrsToken;
    private String mUrsId;

    public String getUrsToken() {
        return mUrsToken;
    }

    public void setUrsToken(String ursToken) {
        this.mUrsToken = ursToken;
    }

    public String getUrsId() {
        return mUrsId;
    }

    public void setUrsId(String ursId) {
        this.mUrsId = ursId;
    }
}
