/*
 * Gson bean for one page of the coupon list. The top object only wraps data, which holds the
 * paging numbers and the coupon rows; each CouponsBean is an IListBean, so it can be shown as a
 * list item. Every field only has a getter, so the values are those Gson parsed.
 */
package com.netease.nr.biz.pc.wallet.coupon;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * A page of the user's coupons: page number, page size and total count, and the coupons.
 */
public class CouponBean implements IGsonBean, IPatchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {
        /**
         * count is the total across all pages, so with page_size 10 and count 25 there are three
         * pages, the last holding 5 coupons.
         */
        private int page;
        private int page_size;
        private int count;
        /**
         * Null when the JSON has no coupons field, and an empty list for an empty array, so
         * callers need to check for both.
         */
        private List<CouponsBean> coupons;

        public int getPage() {
            return page;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getCount() {
            return count;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public static class CouponsBean implements IGsonBean, IPatchBean, IListBean {
            private String logo;
            private String name;
            private String target;
            private String source;
            /**
             * The date is kept as text and expired is a separate flag, so whether a coupon has
             * expired comes from the server rather than from comparing dates here.
             */
            private String expire_date;
            private boolean expired;
            /**
             * The field names keep the JSON's snake_case, so Gson maps them by name without
             * annotations.
             */
            private String detail_page_url;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getTarget() {
                return target;
            }

            public String getSource() {
                return source;
            }

            public String getExpire_date() {
                return expire_date;
            }

            public boolean isExpired() {
                return expired;
            }

            public String getDetail_page_url() {
                return detail_page_url;
            }
        }
    }
}
