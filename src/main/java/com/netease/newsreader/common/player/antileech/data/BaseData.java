package com.netease.newsreader.common.player.antileech.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Envelope of the anti-leech answers: the result code (its meaning depends on the request).
 */
public class BaseData implements IGsonBean, IPatchBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
