package com.netease.nr.biz.reward.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 钻石余额查询结果：status 为1时 result 中为余额
 */
public class DiamondBalanceBean implements IGsonBean, IPatchBean {

    private int status;
    private String message;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultEntity getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "DiamondBalanceBean{status=" + status + ", message=" + message
                + ", itemCount=" + (result == null ? "null" : String.valueOf(result.getItemCount())) + "}";
    }

    public static class ResultEntity implements IGsonBean, IPatchBean {
        // 钻石个数
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
