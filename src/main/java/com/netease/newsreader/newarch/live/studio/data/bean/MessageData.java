/*
 * Carries only a response code string, null until setCode is called, with no other fields or
 * logic.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class MessageData implements IGsonBean, IPatchBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
