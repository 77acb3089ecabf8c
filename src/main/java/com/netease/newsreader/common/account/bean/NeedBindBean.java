/*
 * Holds the reply that checkNeedBindPhone parses: the data tells whether the account must bind a
 * phone and which mobile number to suggest.
 */
package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

public class NeedBindBean extends BaseDataBean<NeedBindBean.NeedBindDataBean> implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -1293011930883556742L;

    /**
     * An inner, non-static class, so each instance belongs to an enclosing NeedBindBean instance.
     */
    public class NeedBindDataBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -4177857730262961706L;
        /**
         * Acted on in checkNeedBindPhone only when the reply code is "200".
         */
        private boolean needBind;
        private String mobile;

        public boolean isNeedBind() {
            return needBind;
        }

        public void setNeedBind(boolean needBind) {
            this.needBind = needBind;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
