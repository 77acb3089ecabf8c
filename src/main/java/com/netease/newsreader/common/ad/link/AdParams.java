/*
 * Holds the category, location and preview URL read from one ad link; AdUriHandler builds one per
 * resolved link and keeps it as shared state for preview-URL lookups.
 */
package com.netease.newsreader.common.ad.link;

public class AdParams {
    String category;
    String location;
    String previewUrl;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
