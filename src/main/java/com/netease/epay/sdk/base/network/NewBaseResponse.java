/*
 * Holds a server reply mapped by Gson, where the JSON keys named in @SerializedName fill the
 * fields, result carries the typed payload, and isSuccess tests the return code.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.model.RiskChallengeType;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.ErrorCode;

import java.util.List;

public class NewBaseResponse<T> {

    @SerializedName("operationResp")
    public String retcode;
    @SerializedName("detailMsg")
    public String retdesc;
    public T result;
    @SerializedName("suggestActions")
    public List<SuggestAction> suggestActions;
    @SerializedName("flagAuthCodeEffective")
    public Boolean flagAuthCodeEffective;
    /**
     * Gson fills riskType from newRiskChallengeType, or from challengeError when the reply uses
     * that key instead.
     */
    @SerializedName(value = "newRiskChallengeType", alternate = {"challengeError"})
    public RiskChallengeType riskType;

    public NewBaseResponse() {

    }

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }

    public NewBaseResponse(ErrorCode.CUSTOM_CODE customCode){
        this.retcode = customCode.getCode();
        this.retdesc = customCode.getMsg();
    }

    public boolean isSuccess() {
        // Success needs an exact match on the string 000000, so a null retcode or any other code,
        // such as 000001, counts as failure.
        return TextUtils.equals("000000", retcode);
    }
}
