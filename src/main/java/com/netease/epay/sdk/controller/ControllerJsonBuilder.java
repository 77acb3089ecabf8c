/*
 * Packs each flow's arguments into a new JSONObject under fixed key names, which must match the
 * keys the receiving controller reads. The key "type" recurs across flows, each builder giving it
 * its own int.
 */
package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * Builds the parameters handed to ControllerRouter.route for each flow.
 */
public class ControllerJsonBuilder {

    public static JSONObject getCardJson(boolean needSelectCard, int cardType, String quickPayId) {
        // Keys are literals and values are booleans, ints or strings, so jsonPut's swallowed
        // JSONException cannot occur in these builders.
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "needSelectCard", needSelectCard);
        LogicUtil.jsonPut(json, "type", cardType);
        // A null quickPayId leaves the key out entirely, because JSONObject.put with a null value
        // removes the key; readers see it as absent, not as JSON null.
        LogicUtil.jsonPut(json, "quickPayId", quickPayId);
        return json;
    }

    public static JSONObject getDepositWithdrawJson(int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    public static JSONObject getSetPwdJson(boolean isNeedActivity, boolean isFromPay) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "isFromPay", isFromPay);
        return json;
    }

    public static JSONObject getResetPwdJson(boolean isNeedActivity, int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedActivity", isNeedActivity);
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    public static JSONObject getCloseRiskJson(int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    public static JSONObject getFingerJson(int type, boolean canSetFingerprintPay, String quickPayId) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "canSetFingerprintPay", canSetFingerprintPay);
        // As in getCardJson, a null quickPayId means the key is absent.
        LogicUtil.jsonPut(json, "quickPayId", quickPayId);
        return json;
    }
}
