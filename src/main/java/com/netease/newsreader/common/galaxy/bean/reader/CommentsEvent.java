/*
 * Duration event built through the single-argument base constructor, unlike the sibling duration
 * events that pass empty strings explicitly.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class CommentsEvent extends BaseContentDurationEvent {
    static final long serialVersionUID = 4181159179200630940L;

    public CommentsEvent(String id) {
        super(id);
    }

    @Override
    protected String getTp() {
        // Returns an empty tp, where the live, picture and motif duration events return ui.
        return "";
    }

    @Override
    protected String getEventId() {
        return "_mvX";
    }
}
