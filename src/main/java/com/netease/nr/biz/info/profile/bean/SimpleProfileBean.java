/*
 * Profile reply data: extends the shared user profile with subscription fields (tid, ename,
 * alias), an encPassport string and the tabs of the profile page. Only getters are offered, so all
 * values arrive with the object.
 */
package com.netease.nr.biz.info.profile.bean;

import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 个人主页接口返回的资料：用户资料之外带订阅号信息（tid、ename、alias）与主页的tab列表
 */
public class SimpleProfileBean extends BeanProfile {

    private String tid;
    private String ename;
    private String alias;
    private String encPassport;
    private List<TabBean> tabList;

    public String getTid() {
        return tid;
    }

    public String getEname() {
        return ename;
    }

    public String getAlias() {
        return alias;
    }

    public String getEncPassport() {
        return encPassport;
    }

    public List<TabBean> getTabList() {
        return tabList;
    }

    /**
     * True only when getIsMyself() equals the IS_MYSELF_YES constant; any other value reads as not
     * myself.
     */
    public boolean isMyself() {
        return IS_MYSELF_YES.equals(getIsMyself());
    }

    /**
     * 主页底部的一个tab
     */
    public static class TabBean implements IGsonBean, IPatchBean {
        /**
         * Each tab has a type, a name, content and hasData; hasData stays false when it was never
         * set.
         */
        private String type;
        private String name;
        private String content;
        private boolean hasData;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public boolean isHasData() {
            return hasData;
        }
    }
}
