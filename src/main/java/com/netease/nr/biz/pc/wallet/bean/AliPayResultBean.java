package com.netease.nr.biz.pc.wallet.bean;

import java.util.Map;

/**
 * The result map the Alipay SDK returns from payV2: resultStatus ("9000" paid, "6001" cancelled,
 * anything else failed) and result.
 */
public class AliPayResultBean {

    private String resultStatus;
    private String result;

    public AliPayResultBean(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
