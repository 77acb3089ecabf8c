/*
 * Holds an array of CommonAlgoData entries as one serializable ResourceItem. The setter and getter
 * store and return the array itself, not a copy.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;

import com.netease.insightar.refactor.task.ResourceItem;

import java.io.Serializable;

/**
 * Algorithm bundle
 */
public class AlgoBundle extends ResourceItem implements Serializable {
    private CommonAlgoData[] algoList;

    public void setAlgoList(CommonAlgoData[] algoList) {
        this.algoList = algoList;
    }

    public CommonAlgoData[] getAlgoList() {
        return algoList;
    }

    @NonNull
    @Override
    public String getName() {
        return null;
    }
}
