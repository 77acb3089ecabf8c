/*
 * Comment support event whose column comes from GalaxyReporter at construction.
 */
package com.netease.newsreader.newarch.galaxy.bean.comment;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.nr.biz.pc.account.AccountHelper;

public class CommentSupportEvent extends BaseColumnEvent {

    /**
     * The level label is fixed when the object is created, so a change in VIP status after that is
     * not reflected.
     */
    private String level = AccountHelper.isVip()?"VIP用户":"普通用户";

    @Override
    protected String getEventId() {
        return "TIE_DING";
    }

    public CommentSupportEvent(){
        column = GalaxyReporter.getColumn();
    }
}
