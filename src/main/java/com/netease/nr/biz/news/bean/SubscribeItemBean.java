/*
 * Read-only bean for one subscription account; there are no setters, so values come only from
 * whatever fills the fields.
 */
package com.netease.nr.biz.news.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 订阅号信息：tid、名称、ename、简介（alias）、头像与认证图
 */
public class SubscribeItemBean implements IGsonBean, IPatchBean {

    private String tid;
    private String tname;
    private String ename;
    private String alias;
    /**
     * The field keeps an underscore in its name, and the getter mirrors it as getTopic_icons;
     * rename both together or neither.
     */
    private String topic_icons;
    private String certificationImg;

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getEname() {
        return ename;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic_icons() {
        return topic_icons;
    }

    public String getCertificationImg() {
        return certificationImg;
    }
}
