package com.netease.newsreader.common.ad.addownload;

/**
 * One row of the ad download manager: the download url and whether the row is selected in edit
 * mode.
 */
public class AdDownloadManageBean {

    private String downloadUrl;
    private boolean selected;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
