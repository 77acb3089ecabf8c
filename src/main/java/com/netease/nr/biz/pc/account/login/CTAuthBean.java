/*
 * Models an auth response as a numeric result, a message and a nested data object, all with plain
 * accessors and no logic. Field declarations are placed between the accessors, which makes no
 * difference in Java, because fields resolve regardless of declaration order.
 */
package com.netease.nr.biz.pc.account.login;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

public class CTAuthBean implements IGsonBean, IPatchBean {

    /**
     * As an int the result reads 0 when it was never set, so an unset result looks the same as an
     * explicit 0.
     */
    private int result;

    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CTAuthDataBean getResponseData() {
        return responseData;
    }

    public void setResponseData(CTAuthDataBean responseData) {
        this.responseData = responseData;
    }

    /**
     * Null until it is set or parsed, so callers of getResponseData must handle a missing data
     * object.
     */
    private CTAuthDataBean responseData;

    /**
     * The class is public but not static, so each instance is tied to an enclosing CTAuthBean, and
     * outside code can only build one through an outer instance, as in outer.new CTAuthDataBean().
     */
    public class CTAuthDataBean implements IGsonBean, IPatchBean {

        private String desenPhone;
        private String status;
        /**
         * timeStamp is the only numeric field here and defaults to 0 when absent. Every other
         * value is a String and defaults to null, including the expiry values rfExpiresIn and
         * atExpiresIn.
         */
        private long timeStamp;
        private String confirmCode;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getConfirmCode() {
            return confirmCode;
        }

        public void setConfirmCode(String confirmCode) {
            this.confirmCode = confirmCode;
        }

        public String getRfExpiresIn() {
            return rfExpiresIn;
        }

        public void setRfExpiresIn(String rfExpiresIn) {
            this.rfExpiresIn = rfExpiresIn;
        }

        private String rfExpiresIn;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        private String openId;

        public String getDesenPhone() {
            return desenPhone;
        }

        public void setDesenPhone(String desenPhone) {
            this.desenPhone = desenPhone;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAtExpiresIn() {
            return atExpiresIn;
        }

        public void setAtExpiresIn(String atExpiresIn) {
            this.atExpiresIn = atExpiresIn;
        }

        public String getLoginMode() {
            return loginMode;
        }

        public void setLoginMode(String loginMode) {
            this.loginMode = loginMode;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        /**
         * accessToken and refreshToken are declared here, after their accessors. They start as
         * null like the other String fields.
         */
        private String accessToken;
        private String atExpiresIn;
        private String loginMode;
        private String refreshToken;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserRiskRating() {
            return userRiskRating;
        }

        public void setUserRiskRating(String userRiskRating) {
            this.userRiskRating = userRiskRating;
        }

        private String userRiskRating;

        public String getIpRiskRating() {
            return ipRiskRating;
        }

        public void setIpRiskRating(String ipRiskRating) {
            this.ipRiskRating = ipRiskRating;
        }

        private String ipRiskRating;

    }
}
