/*
 * Plain data holder with getters and setters for a result code and message, three integer amounts
 * and two lottery strings, with no logic of its own. Unset fields keep Java defaults of 0 and
 * null. It implements IGsonBean and IPatchBean.
 */
package com.netease.nr.biz.reward.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class UploadRewardResultBean implements IGsonBean, IPatchBean {
    private int code;
    private int diamondAndroid;
    private int diamondIos;
    private int goldcoin;
    private String msg;
    /**
     * With Gson's default naming, the field names are the JSON keys read, so renaming these
     * snake_case fields would change the keys unless a naming policy or annotation is added.
     */
    private String lottery_url;
    private String lottery_msg;

    public String getLottery_url() {
        return lottery_url;
    }

    public void setLottery_url(String lottery_url) {
        this.lottery_url = lottery_url;
    }

    public String getLottery_msg() {
        return lottery_msg;
    }

    public void setLottery_msg(String lottery_msg) {
        this.lottery_msg = lottery_msg;
    }

    public int getDiamondIos() {
        return diamondIos;
    }

    public void setDiamondIos(int diamondIos) {
        this.diamondIos = diamondIos;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDiamondAndroid() {
        return diamondAndroid;
    }

    public void setDiamondAndroid(int diamondAndroid) {
        this.diamondAndroid = diamondAndroid;
    }
}
