/*
 * Banner click event reported as My_banner_click. The two-argument constructor leaves id and type
 * null, and the four-argument constructor also records them.
 */
package com.netease.newsreader.newarch.galaxy.bean.reward;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class MainPersonBannerClick extends BaseEvent {

    private String location;
    private String url;
    private String id;
    private String type;

    /**
     * Use this form when the banner has no id or type.
     */
    public MainPersonBannerClick(String location, String url) {
        this.location = location;
        this.url = url;
    }

    public MainPersonBannerClick(String location, String url, String id, String type) {
        this.location = location;
        this.url = url;
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "My_banner_click";
    }
}
