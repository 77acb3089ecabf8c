/*
 * Gson bean for page display options read from a URL. It holds a page background colour, a title
 * colour, whether the client title bar is shown, whether the title is visible, and a lite-only
 * flag. The field initializers give a missing key its default value: true for navDefBarMode and
 * titleVisible, and false for isLiteOnly. The colour fields have no default and stay null when
 * absent.
 */
package com.netease.sdk.h5default.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class UrlParam  implements IGsonBean, IPatchBean {

    private String backgroundColor;//	字符串	全局页面背景色	#464c5b
    private boolean navDefBarMode = true;//	布尔值，默认true	开启客户端标题栏显示	true
    private String titleColor;//	字符串	栏目页标题项颜色	#ffffff
    private boolean titleVisible = true;//	布尔值，默认true	栏目页标题项显示隐藏	true
    private boolean isLiteOnly = false;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isNavDefBarMode() {
        return navDefBarMode;
    }

    public void setNavDefBarMode(boolean navDefBarMode) {
        this.navDefBarMode = navDefBarMode;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public boolean isLiteOnly() {
        return isLiteOnly;
    }

    public void setLiteOnly(boolean liteOnly) {
        isLiteOnly = liteOnly;
    }


}
