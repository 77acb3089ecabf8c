package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the account-status request: status 200 with the user status in result
 * (9 = cancelled, 0 / -1 = usable).
 */
public class AccountStatusResultBean implements IGsonBean, IPatchBean {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements IGsonBean, IPatchBean {

        private int userStatus;

        public int getUserStatus() {
            return userStatus;
        }
    }
}
