/*
 * Gson-filled market data for an entrance header. DataBean holds the parsed quotes keyed by
 * string, together with a separate list that is set after parsing. Each QuoteDataBean exposes its
 * name and url as an entrance title and link through IEntranceBean.
 */
package com.netease.newsreader.newarch.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 财经栏目头部的行情入口数据。
 */
public class FinanceEntranceBean implements IGsonBean, IPatchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements IGsonBean, IPatchBean {

        /**
         * Map form as it comes from the json, keyed by string.
         */
        private Map<String, QuoteDataBean> quoteData;

        public Map<String, QuoteDataBean> getQuoteData() {
            return quoteData;
        }

        public void setQuoteData(Map<String, QuoteDataBean> quoteData) {
            this.quoteData = quoteData;
        }

        /** 按时段挑出的行情，由FinanceExpertsRequest解析后填入 */
        private List<QuoteDataBean> quoteDataList = new ArrayList<>();

        /**
         * Starts as an empty list, so it is not null unless a caller passes null to the setter.
         */
        public List<QuoteDataBean> getQuoteDataList() {
            return quoteDataList;
        }

        public void setQuoteDataList(List<QuoteDataBean> quoteDataList) {
            this.quoteDataList = quoteDataList;
        }

        /**
         * One quote: name, price, updown, percent and a url that can be replaced after parsing.
         */
        public static class QuoteDataBean implements IGsonBean, IPatchBean, com.netease.newsreader.support.IdInterface.IEntranceBean {

            private String name;
            private double price;
            private double updown;
            private double percent;
            private String url;

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }

            public double getUpdown() {
                return updown;
            }

            public double getPercent() {
                return percent;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getEntranceTitle() {
                // The entrance title is the quote's name.
                return name;
            }

            @Override
            public String getEntranceUrl() {
                return url;
            }
        }
    }
}
