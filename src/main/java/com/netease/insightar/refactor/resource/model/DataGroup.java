/*
 * Groups algorithm entries under one type code and name, read from the keys type, name and
 * dataList. The list holds NewAlgoInfo items, each with its own new flag, and it is stored and
 * returned without a copy.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataGroup {
    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("dataList")
    private List<NewAlgoInfo> dataList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataList(List<NewAlgoInfo> dataList) {
        this.dataList = dataList;
    }

    public String getName() {
        return name;
    }

    public List<NewAlgoInfo> getDataList() {
        return dataList;
    }
}
