/*
 * Data holder for the ongoing notification's content, filled from the resident request response.
 * It carries a style code that selects the layout, image sources for the icon and slogan, and the
 * list of news items. ResidentManager treats style "1" as two headlines and style "2" as a single
 * headline.
 */
package com.netease.nr.biz.resident;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 固定通知栏新闻数据Bean
 */

public class ResidentDataBean implements IGsonBean,IPatchBean{

    private String style;
    private String iconSrc;
    private String sloganSrc;
    private List<ResidentItemDataBean> contentList;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public String getSloganSrc() {
        return sloganSrc;
    }

    public void setSloganSrc(String sloganSrc) {
        this.sloganSrc = sloganSrc;
    }

    public List<ResidentItemDataBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ResidentItemDataBean> contentList) {
        this.contentList = contentList;
    }

}
