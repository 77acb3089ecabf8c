package com.netease.nr.biz.reader.medal.dialog;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * The medal task offered to the user: its text, icon and action link, the medal and level types, and the interests it is for.
 */
public class MedalActiveTaskBean implements IGsonBean, IPatchBean {

    private String title;
    private String desc;
    private String icon;
    private String actionUrl;
    private int medalType;
    private int levelType;
    private List<String> interestList;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getMedalType() {
        return medalType;
    }

    public int getLevelType() {
        return levelType;
    }

    public List<String> getInterestList() {
        return interestList;
    }
}
