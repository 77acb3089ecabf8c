/*
 * Typed to VideoSupportInfo. Each constructor chains down to the three-argument one, which
 * defaults to null attributes and style 0.
 */
package com.netease.newsreader.newarch.video.list.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.view.MilkSupportView;

/**
 * Milk support (like) button of a video item.
 */
public class MilkVideoListSupportView extends MilkSupportView<VideoSupportInfo> {

    public MilkVideoListSupportView(Context context) {
        this(context, null);
    }

    public MilkVideoListSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilkVideoListSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Named entry point that only forwards to the parent's setData.
     */
    public void bindSupportInfo(VideoSupportInfo info) {
        setData(info);
    }
}
