/*
 * A base response bean that carries only the code string, which is null until set; BaseCodeMsgBean
 * and BaseDataBean build on it by extension.
 */
package com.netease.newsreader.support.request.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 接口返回的公共字段：code。
 */
public class BaseCodeBean implements IGsonBean, IPatchBean, Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
