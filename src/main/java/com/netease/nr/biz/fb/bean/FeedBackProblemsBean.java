/*
 * Describes the common problems on the feedback home page: one banner (an image and a link) and a
 * list of named groups, each holding problems with an id, a description and an answer-page
 * address. The nested types only expose getters, so their values are set when the object is built
 * and only read afterwards.
 */
package com.netease.nr.biz.fb.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 反馈首页的常见问题：顶部banner与按分组列出的问题（问题描述与解答页地址）
 */
public class FeedBackProblemsBean implements IGsonBean, IPatchBean {

    private BannerBean banner;
    /**
     * Each entry is one named group; the field stays null when it was never set, so code that
     * iterates it must check for null first.
     */
    private List<FeedbackBean> feedback;

    public BannerBean getBanner() {
        return banner;
    }

    public List<FeedbackBean> getFeedback() {
        return feedback;
    }

    public static class BannerBean implements IGsonBean, IPatchBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class FeedbackBean implements IGsonBean, IPatchBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements IGsonBean, IPatchBean {
            private int id;
            private String description;
            private String answerurl;

            public int getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }

            public String getAnswerurl() {
                return answerurl;
            }
        }
    }
}
