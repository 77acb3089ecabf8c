package com.netease.epay.sdk.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 本地产生的错误码，服务端未返回时用来填 NewBaseResponse 的 retcode / retdesc。
 */
public class ErrorCode {

    /**
     * Server codes of a failed balance payment, and of a card the bank refused: both offer another
     * payment method. The pay server that defines them is not part of this build, so none is known.
     */
    public static final List<String> balanceErrorList = new ArrayList<>();
    public static final List<String> changeBankList = new ArrayList<>();

    public enum CUSTOM_CODE {
        USER_ABORT("用户取消"),
        SERVER_ERROR("服务异常，请稍后重试"),
        NETWORK_ERROR("网络异常，请稍后重试");

        private final String msg;

        CUSTOM_CODE(String msg) {
            this.msg = msg;
        }

        /**
         * 本地错误码即枚举名，与服务端的数字码不会相同。
         */
        public String getCode() {
            return name();
        }

        public String getMsg() {
            return msg;
        }
    }
}
