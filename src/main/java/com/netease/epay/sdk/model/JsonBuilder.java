package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * Builds the body of an epay request.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder addBizType() {
        LogicUtil.jsonPut(json, "bizType", getRequestBizTypeJsonValue(false));
        return this;
    }

    public JSONObject build() {
        return json;
    }

    /**
     * The request's name for the current biz type: pay orders, deposits ("charge") and
     * withdrawals; null for any other. A quick-pay config request has no order.
     */
    public static String getRequestBizTypeJsonValue(boolean isKpConfig) {
        switch (CoreData.bizType) {
            case BizType.Epay:
                return isKpConfig ? null : "order";
            case BizType.DEPOSIT:
                return "charge";
            case BizType.WITHDRAW:
                return "withdraw";
            default:
                return null;
        }
    }
}
