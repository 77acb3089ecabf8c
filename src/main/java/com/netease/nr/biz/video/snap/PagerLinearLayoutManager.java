package com.netease.nr.biz.video.snap;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout of the short video pager pages.
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {

    public PagerLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
