// Stand-in for Xiaomi account SDK class com.xiaomi.account.openauth.XiaomiOAuthResults.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private String accessToken;
    private String macKey;
    private String macAlgorithm;
    private String expiresIn;
    private int errorCode;
    private String errorMessage;

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
