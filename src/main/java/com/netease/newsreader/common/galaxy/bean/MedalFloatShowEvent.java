/*
 * Has the same fields as the click and close variants and is identified as "FLOAT_EV"; all values
 * are fixed in the constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class MedalFloatShowEvent extends BaseEvent {

    static final long serialVersionUID = 7836306118955920376L;

    private int medaltype;
    private int leveltype;

    private String type;

    public MedalFloatShowEvent(int medaltype, int leveltype, String type) {
        this.medaltype = medaltype;
        this.leveltype = leveltype;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "FLOAT_EV";
    }
}
