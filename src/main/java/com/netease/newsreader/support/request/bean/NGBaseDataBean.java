/*
 * Response envelope that adds a typed data payload to the code and message inherited from
 * BaseCodeMsgBean; ResponseUtils classifies beans against the code constants here.
 */
package com.netease.newsreader.support.request.bean;

import java.util.ArrayList;
import java.util.List;

public class NGBaseDataBean<T> extends BaseCodeMsgBean {
    static final long serialVersionUID = 2547872697530426410L;

    public static final String CODE_SUCCESS = "0";

    /**
     * Mutable static list filled once in the static block; ResponseUtils.isEmptyCode tests
     * membership, so adding a code widens that check for every caller.
     */
    public static final List<String> CODE_EMPTY = new ArrayList<>();

    public static final List<String> CODE_SHOW_MSG = new ArrayList<>();

    static {
        CODE_EMPTY.add("1000102");
        CODE_SHOW_MSG.add("1000108");

    }

    private T data;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


}
