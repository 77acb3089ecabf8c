/*
 * Shared base for the search events. prepareFields runs the base preparation and then reads the
 * current search session from GalaxyHelper.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.GalaxyHelper;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

abstract class BaseSearchEvent extends BaseEvent {

    private String schsession;

    @Override
    protected void prepareFields() {
        super.prepareFields();
        this.schsession = GalaxyHelper.getSearchSession();
    }

    @Override
    public boolean isSend() {
        // Until prepareFields sets it, schsession stays null, so any subclass is dropped unless a
        // non-empty session was read.
        return !TextUtils.isEmpty(schsession);
    }
}
