/*
 * Holds a token, a secret and an int group id read from the JSON keys of the same names. The
 * fields are package-private, so classes in this package can read them without the getters.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class Credentials {
    @SerializedName("token")
    String token;
    @SerializedName("secret")
    String secret;
    @SerializedName("groupId")
    int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
