/*
 * Wraps the standings as a list of rows; each OrderListBean row is read-only, with its counts held
 * as ints that default to 0 when unset.
 */
package com.netease.nr.biz.news.list.other.csl.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 中超积分榜
 */
public class CSLStandingListBean implements IGsonBean, IPatchBean {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * 积分榜一行：名次、球队、胜平负、进失球与积分
     */
    public static class OrderListBean implements IGsonBean, IPatchBean {
        /**
         * The rank is stored as given; nothing here sorts the list by it, so list order and rank
         * can differ.
         */
        private int order;
        private String teamIcon;
        private String teamFullCn;
        private int win;
        private int draw;
        private int loss;
        /**
         * Goal difference is not stored; derive it as winGoals minus lossGoals, so 30 scored and
         * 18 conceded gives 12.
         */
        private int winGoals;
        private int lossGoals;
        /**
         * Points are stored, not computed from win, draw and loss, so nothing here ties those
         * values together.
         */
        private int points;

        public int getOrder() {
            return order;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public String getTeamFullCn() {
            return teamFullCn;
        }

        public int getWin() {
            return win;
        }

        public int getDraw() {
            return draw;
        }

        public int getLoss() {
            return loss;
        }

        public int getWinGoals() {
            return winGoals;
        }

        public int getLossGoals() {
            return lossGoals;
        }

        public int getPoints() {
            return points;
        }
    }
}
