package com.netease.newad.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Materials to fetch ahead for one date (the date string AdHelper.isDateExpired checks).
 */
public class PreloadItem implements Serializable {
    static final long serialVersionUID = 6254112690716338870L;

    private String date;
    private List<String> resources;

    public PreloadItem(String date, List<String> resources) {
        this.date = date;
        this.resources = resources;
    }

    public String getDate() {
        return date;
    }

    public List<String> getResources() {
        return resources;
    }
}
