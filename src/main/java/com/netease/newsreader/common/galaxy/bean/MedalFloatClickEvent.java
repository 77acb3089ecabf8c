/*
 * Holds two int fields and a type string under "FLOAT_CLK"; MedalFloatShowEvent and
 * MedalFloatCloseEvent use the same set of fields, each with its own id.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class MedalFloatClickEvent extends BaseEvent {

    static final long serialVersionUID = 6400116481982805922L;

    private int medaltype;
    private int leveltype;
    private String type;

    public MedalFloatClickEvent(int medaltype, int leveltype, String type) {
        this.medaltype = medaltype;
        this.leveltype = leveltype;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "FLOAT_CLK";
    }
}
