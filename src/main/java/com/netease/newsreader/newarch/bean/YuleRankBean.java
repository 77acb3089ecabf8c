/*
 * Holds the entertainment channel's star ranking plug-in: a title, a subtitle, a link and a list
 * of RankStar entries, each with a rank, a name and an icon. All fields have getters only.
 */
package com.netease.newsreader.newarch.bean;

import java.util.List;

/**
 * 娱乐频道列表中的明星排行榜插件。
 */
public class YuleRankBean implements IGsonBean, IPatchBean {

    private String title;
    private String subTitle;
    private String url;
    private List<RankStar> star;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public List<RankStar> getStar() {
        return star;
    }
    /**
     * Declared static, so a ranked star can be built without a YuleRankBean instance; rank is an
     * int and reads 0 when absent.
     */
    public static class RankStar implements IGsonBean, IPatchBean {

        private int rank;
        private String name;
        private String icon;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
