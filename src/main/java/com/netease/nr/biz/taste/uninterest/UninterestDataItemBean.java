/*
 * One reason row, filled from JSON by Gson, with client-only state in transient fields that Gson
 * neither reads nor writes. The controller marks the default row and links sub-reasons to their
 * parent. The two statistics getters pick their values by whether a parent is set.
 */
package com.netease.nr.biz.taste.uninterest;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 不感兴趣的一条理由。title 中 "/" 之后为附加信息，只显示之前的部分；subkeys 为展开后的子理由。
 */
public class UninterestDataItemBean implements IGsonBean, IPatchBean {

    private String title;
    private String subTitle;
    private String icon;
    private String tid;
    private boolean unfollow;
    /**
     * Null when the JSON has no sub-reasons; parse links only this one level to its parent.
     */
    private List<UninterestDataItemBean> subkeys;
    // 客户端补的默认理由
    private transient boolean isDefault;
    // 子理由所属的主理由
    private transient UninterestDataItemBean parent;
    // 展开子理由时比收起时多出的高度
    private transient int itemExtOffset;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTid() {
        return tid;
    }

    public boolean isUnfollow() {
        return unfollow;
    }

    public List<UninterestDataItemBean> getSubkeys() {
        return subkeys;
    }

    public boolean isDefault() {
        return isDefault;
    }

    void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    void setParent(UninterestDataItemBean parent) {
        this.parent = parent;
    }

    public int getItemExtOffset() {
        return itemExtOffset;
    }

    public void setItemExtOffset(int itemExtOffset) {
        this.itemExtOffset = itemExtOffset;
    }

    /**
     * 统计用的动作：子理由报主理由的标题，主理由报自己的标题
     */
    public String getNRGalaxyAction() {
        // For sub-reason "b" under "a" the action is "a" and the tag "b"; for top-level "a" they
        // are "a" and "".
        return parent != null ? parent.getTitle() : title;
    }

    /**
     * 统计用的标签：子理由报自己的标题，主理由为空
     */
    public String getNRGalaxyTag() {
        return parent != null ? title : "";
    }
}
