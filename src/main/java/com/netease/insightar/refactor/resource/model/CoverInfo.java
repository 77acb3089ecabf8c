/*
 * Holds a cover image entry, an int id and a coverUrl, as a ResourceItem named by the cover URL
 * rather than the id, so two entries with the same URL share one name.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.task.ResourceItem;

public class CoverInfo extends ResourceItem {
    @SerializedName("id")
    private int id;

    @SerializedName("coverUrl")
    private String coverUrl;

    public void setId(int id) {
        this.id = id;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @NonNull
    @Override
    public String getName() {
        return getCoverUrl();
    }
}
