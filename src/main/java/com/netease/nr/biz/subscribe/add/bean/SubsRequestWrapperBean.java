/*
 * Response wrapper that Gson and fastjson both parse into two lists of AddSubsListBean:
 * subscription items and their categories. The alternate key names let one class read several
 * response shapes.
 */
package com.netease.nr.biz.subscribe.add.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Subscription bean
 */
public class SubsRequestWrapperBean implements IGsonBean, IPatchBean {

    /**
     * Filled from whichever of "sublives", "recommendList", "localTopicList" or "tList" the
     * response contains.
     */
    @JSONField(name = "sublives", alternateNames = {"recommendList", "localTopicList", "tList"})
    @SerializedName(value = "sublives", alternate = {"recommendList", "localTopicList", "tList"})
    private List<AddSubsListBean> subItems;

    /**
     * Category list, read from "subs" or "androidCategoryList".
     */
    @JSONField(name = "subs", alternateNames = "androidCategoryList")
    @SerializedName(value = "subs", alternate = "androidCategoryList")
    private List<AddSubsListBean> subCategories;

    public List<AddSubsListBean> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AddSubsListBean> subItems) {
        this.subItems = subItems;
    }

    public List<AddSubsListBean> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<AddSubsListBean> subCategories) {
        this.subCategories = subCategories;
    }
}
