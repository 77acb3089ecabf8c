/*
 * Generic over one payload type T. T is shared by params and by both data and errorData in
 * ResultBean, so a message carries a single payload type. No field is required or checked, and
 * fields not used by a message stay null.
 */
package com.netease.sdk.web.scheme.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A message from native to the page, serialized to JSON: either an answer to a call (responseId
 * and result) or a call of the page (name, params and the callbackId it answers to).
 */
public class NEResponseMessage<T> implements IGsonBean, IPatchBean {
    private String name;
    /**
     * Filled only on a message sent to the page.
     */
    private String callbackId;
    /**
     * Filled only on an answer.
     */
    private String responseId;
    /**
     * Typed as T, so its JSON shape depends on the type the message was created with.
     */
    private T params;
    private ResultBean<T> result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public ResultBean<T> getResult() {
        return result;
    }

    public void setResult(ResultBean<T> result) {
        this.result = result;
    }

    /**
     * Holds the success payload and the error fields side by side. Nothing here keeps them apart,
     * so the reader decides which one applies.
     */
    public static class ResultBean<T> implements IGsonBean, IPatchBean {
        private T data;
        /**
         * Same type T as data, so an error payload must fit the success type.
         */
        private T errorData;
        private String errorMsg;
        private String errorDesc;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public T getErrorData() {
            return errorData;
        }

        public void setErrorData(T errorData) {
            this.errorData = errorData;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }
    }
}
