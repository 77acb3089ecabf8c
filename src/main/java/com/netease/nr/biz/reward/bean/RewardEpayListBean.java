package com.netease.nr.biz.reward.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 钻石充值档位列表：status 为1时 result 为各档位
 */
public class RewardEpayListBean implements IGsonBean, IPatchBean {

    private int status;
    private String message;
    private List<ResultEntity> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * 一个档位：a 钻石个数、b 支付用的商品id、p 价格
     */
    public static class ResultEntity implements IGsonBean, IPatchBean {
        private int a;
        private String b;
        private String p;

        public int getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public String getP() {
            return p;
        }
    }
}
