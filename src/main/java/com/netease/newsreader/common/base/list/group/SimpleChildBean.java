/*
 * Minimal IChildBean that stores whatever ChildInfo it is given; the value stays null until
 * setChildInfo is called.
 */
package com.netease.newsreader.common.base.list.group;

/**
 * 具有分组的bean
 */
public class SimpleChildBean implements IChildBean {
    static final long serialVersionUID = -2631057436644848457L;

    private ChildInfo childInfo;

    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    @Override
    public void setChildInfo(ChildInfo child) {
        this.childInfo = child;
    }

}
