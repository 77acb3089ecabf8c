/*
 * Gson-mapped holder for a list of AR configuration entries, read from the JSON array under the
 * key activityList.
 */
package com.netease.newsreader.newarch.capture.ar.data;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class ARActivityInfo implements IGsonBean, IPatchBean {

    static final long serialVersionUID = -1333273278848011733L;
    /**
     * Gson fills this from activityList; if the key is absent the list stays null, so callers must
     * check before iterating.
     */
    @SerializedName("activityList")
    private List<ArConfigInfo> resources;

    public List<ArConfigInfo> getResources() {
        return resources;
    }

    public void setResources(List<ArConfigInfo> resources) {
        this.resources = resources;
    }
}
