package com.netease.newsreader.newarch.video.list.main.view.widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Play icon on a video list item. It keeps whether the item is playing and shows the size of the
 * video (the traffic playing it costs) while idle.
 */
public class VideoPlayIconView extends TextView {

    private boolean playing;

    private long flowSize;

    public VideoPlayIconView(Context context) {
        super(context);
    }

    public VideoPlayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Back to the idle state of a newly bound item.
     */
    public void reset() {
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        setSelected(playing);
        updateText();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Size in bytes; 0 or less shows no size.
     */
    public void setFlowSize(long flowSize) {
        this.flowSize = flowSize;
        updateText();
    }

    public long getFlowSize() {
        return flowSize;
    }

    private void updateText() {
        setText(!playing && flowSize > 0 ? Formatter.formatShortFileSize(getContext(), flowSize) : "");
    }
}
