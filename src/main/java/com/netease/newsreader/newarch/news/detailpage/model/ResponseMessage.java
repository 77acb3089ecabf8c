/*
 * Reply the client sends back to a web page: the id of the callback it answers, plus a result that
 * holds either data or error text. Neither class has getters, so code fills both through the
 * setters.
 */
package com.netease.newsreader.newarch.news.detailpage.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 客户端回复网页的消息：回复的回调id与结果
 */
public class ResponseMessage<T> implements IGsonBean, IPatchBean {

    private String responseId;
    private ResultBean<T> result;

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setResult(ResultBean<T> result) {
        this.result = result;
    }

    /**
     * Generic over the payload type T, the same T as the outer message, so whoever builds the
     * reply decides the type of data.
     */
    public static class ResultBean<T> implements IGsonBean, IPatchBean {

        private T data;
        private String errorMsg;
        private String errorDesc;

        public void setData(T data) {
            this.data = data;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }
    }
}
