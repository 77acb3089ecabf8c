/*
 * Has the same three fields as MedalFloatClickEvent but is identified as "FLOAT_CLOSE"; the two
 * ints keep whatever the caller passes, with no range check here.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class MedalFloatCloseEvent extends BaseEvent {

    static final long serialVersionUID = 7447719886468792830L;

    private int medaltype;
    private int leveltype;
    private String  type;


    public MedalFloatCloseEvent(int medaltype, int leveltype, String type) {
        this.medaltype = medaltype;
        this.leveltype = leveltype;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "FLOAT_CLOSE";
    }
}
