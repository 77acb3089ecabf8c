/*
 * Gson-filled record of one recommended user, with getters only, reusing BeanProfile's DyUserInfo
 * and AuthBean types.
 */
package com.netease.nr.biz.reader.recommend.beans;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * A recommended reader (read agent): userType 2 marks a subscription account, described by dyUserInfo.
 */
public class RecommendUserBean implements IGsonBean, IPatchBean {

    private String userId;
    private String nick;
    private String head;
    private String readerCert;
    /**
     * An int, so a missing key reads 0, which is not the subscription value 2.
     */
    private int userType;
    /**
     * Null when the JSON has no such object, so check it before reading.
     */
    private BeanProfile.DyUserInfo dyUserInfo;
    /**
     * Returned as held, not copied, and null when the key is absent.
     */
    private List<BeanProfile.AuthBean> incentiveInfoList;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getReaderCert() {
        return readerCert;
    }

    public int getUserType() {
        return userType;
    }

    public BeanProfile.DyUserInfo getDyUserInfo() {
        return dyUserInfo;
    }

    public List<BeanProfile.AuthBean> getIncentiveInfoList() {
        return incentiveInfoList;
    }
}
