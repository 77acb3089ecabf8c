/*
 * Wraps a server reply in two parts: respbase, a ResponseBase holding a code string and a
 * description string, and respparam, a payload kept as an untyped Object. getCode and getDesc read
 * straight through respBase, so they throw NullPointerException when respBase is unset.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("respbase")
    public ResponseBase respBase;

    @SerializedName("respparam")
    public Object respParam;

    public void setRespBase(ResponseBase respBase) {
        this.respBase = respBase;
    }

    public void setRespParam(Object respParam) {
        this.respParam = respParam;
    }

    public Object getRespParam() {
        return respParam;
    }

    public ResponseBase getRespBase() {
        return respBase;
    }

    public String getCode() {
        return respBase.code;
    }

    public String getDesc() {
        return respBase.desc;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ApiResponse.
     */
    public class ResponseBase {
        @SerializedName("code")
        String code;

        @SerializedName("desc")
        String desc;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
