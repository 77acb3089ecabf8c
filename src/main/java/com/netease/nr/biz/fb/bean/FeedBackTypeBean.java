/*
 * A selectable feedback tag: the name and code are read-only here, and only checked changes, to
 * track whether the user has picked this tag on screen.
 */
package com.netease.nr.biz.fb.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 反馈类型标签：tagName 显示名、tagCode 提交用的编码；checked 为界面上的选中态
 */
public class FeedBackTypeBean implements IGsonBean, IPatchBean {

    private String tagName;
    private String tagCode;
    private boolean checked;

    public String getTagName() {
        return tagName;
    }

    public String getTagCode() {
        return tagCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
