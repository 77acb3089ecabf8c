/*
 * The same button as MilkVideoListSupportView but without bindSupportInfo, so callers bind data
 * through the parent's setData.
 */
package com.netease.newsreader.newarch.video.list.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.view.MilkSupportView;

/**
 * Milk support (like) button of a video item.
 */
public class MilkVideoSupportView extends MilkSupportView<VideoSupportInfo> {

    public MilkVideoSupportView(Context context) {
        // A view created in code gets no attributes and style 0 through this chain.
        this(context, null);
    }

    public MilkVideoSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilkVideoSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
