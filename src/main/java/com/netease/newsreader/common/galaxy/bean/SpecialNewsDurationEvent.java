/*
 * Duration event with id "_svX" and tp "ui" that stores the special id as docId and adds a pv
 * count marked @KeepEmptyField.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/** 专题阅读时长 */
public class SpecialNewsDurationEvent extends BaseContentDurationEvent {
	static final long serialVersionUID = -4611264273543461036L;
	@KeepEmptyField
	private int pv;
	
    public SpecialNewsDurationEvent(String specialId, int pv) {
        super("", specialId, "", "");
        this.pv = pv;
    }
    
    @Override
    protected String getEventId() {
        return "_svX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
    
    /**
     * Makes validHighPriority true whenever GalaxyDispatcher.isGalaxyEnabled() is true, so sends
     * go through GalaxyDispatcher instead of GalaxyTracker.
     */
    @Override
    protected boolean isHighPriority() {
    	return true;
    }
}
