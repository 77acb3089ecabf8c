/*
 * Authentication request that adds a token and a signature to the common BaseRequest fields. The
 * private constructor means instances come only from create. create sets network, apn and token,
 * then signs the network joined with the adjusted server time. refreshSignature later recomputes
 * the signature for a new time.
 */
package com.netease.insightar.refactor.net.model.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.util.DeviceUtils2;
import com.netease.insightar.util.Md5Util;

public class AuthRequest extends BaseRequest {

    @SerializedName("token")
    private String token;

    @SerializedName("signature")
    private String signature;

    private AuthRequest() {}

    public static AuthRequest create(Context context, long serverTime, String token, String network, long diff) {
        AuthRequest request = new AuthRequest();
        request.setNetwork(network);
        request.setApn(DeviceUtils2.getApn(context));
        request.setToken(token);
        // The signed string is the network, '|', then serverTime + diff; network "wifi",
        // serverTime 1000 and diff 5 give Md5Util.md5("wifi|1005").
        request.setSignature(Md5Util.md5(network + "|" + (serverTime + diff)));
        return request;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public void refreshSignature(long serverTime) {
        // No diff is added here, unlike create, so the passed time is used exactly as given.
        setSignature(Md5Util.md5(getNetwork() + "|" + serverTime));
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
