package com.netease.nr.biz.reward.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 钻石交易记录一页：code为1时成功。history 中 tag为0的项是月份头（年、月、当月消费与充值），
 * 其余为单条记录（type为0是收入，否则为支出）。
 */
public class TransactionRecordBean implements IGsonBean, IPatchBean {

    private int code;
    private String message;
    private List<HistoryEntity> history;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryEntity> getHistory() {
        return history;
    }

    public static class HistoryEntity implements IGsonBean, IPatchBean {
        private int id;
        private int tag;
        private int year;
        private int month;
        private int consumeamount;
        private int rechargeamount;
        private int type;
        private int amount;
        private String description;
        private String date;
        // 是否为当月最后一条，客户端计算
        private transient boolean last;

        /**
         * The record's id; the next page starts after the last id shown.
         */
        public int getId() {
            return id;
        }

        public int getTag() {
            return tag;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getConsumeamount() {
            return consumeamount;
        }

        public int getRechargeamount() {
            return rechargeamount;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
