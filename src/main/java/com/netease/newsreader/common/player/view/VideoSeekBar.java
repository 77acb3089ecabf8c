/*
 * Seek bar that draws small white rounded marks over the track at given progress values and
 * records the x position of each mark. setPointsProgress stores the values and invalidates. onDraw
 * maps each value after the first onto the track width and refills pointsOffset, so offsets read
 * through getPointsOffset are current only after a draw.
 */
package com.netease.newsreader.common.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSeekBar extends AppCompatSeekBar {

    private Paint paint;
    private float pointWidth;
    private float pointHeight;
    private float pointRadius;
    private RectF pointRect;
    private List<Integer> pointsProgress;
    private List<Float> pointsOffset;

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        pointRect = new RectF();
        pointRadius = DisplayUtils.dpToPx(getResources(), 0.48f);
        pointWidth = DisplayUtils.dpToPx(getResources(), 2f);
        pointHeight = DisplayUtils.dpToPx(getResources(), 3f);
        pointsProgress = new ArrayList<>();
        pointsOffset = new ArrayList<>();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtils.isNotEmpty(pointsProgress)) {
            // Track start in pixels: left padding plus the thumb offset, so marks line up with
            // where the thumb centre can travel.
            float startX = getPaddingLeft() + getLeftPaddingOffset() + getThumbOffset();
            // Usable track length from startX to the right padding less the thumb offset.
            float containerWidth = getWidth() - getPaddingRight() - getRightPaddingOffset() - getThumbOffset() - startX;
            float tempOffset;
            pointsOffset.clear();
            boolean first = true;
            // The first entry is never drawn and gets no offset, so pointsOffset holds one element
            // fewer than pointsProgress.
            for (int p : pointsProgress) {
                if (first) {
                    first = false;
                    continue;
                }
                // Linear mapping. Example: max 100, containerWidth 200 and startX 20 place
                // progress 50 at x 120.
                tempOffset = ((float) p / (float) getMax() * containerWidth) + startX;
                pointRect.left = tempOffset - pointWidth / 2f;
                // Each mark is centred vertically; getHeight() / 2 is integer division, so odd
                // heights round down.
                pointRect.top = getHeight() / 2 - pointHeight / 2f;
                pointRect.right = tempOffset + pointWidth / 2f;
                pointRect.bottom = getHeight() / 2 + pointHeight / 2f;
                canvas.drawRoundRect(pointRect, pointRadius, pointRadius, paint);
                pointsOffset.add(tempOffset);
            }
        }
    }

    /**
     * Copies the values; null or empty input only clears the marks.
     */
    public void setPointsProgress(List<Integer> points) {
        pointsProgress.clear();
        pointsOffset.clear();
        if (CollectionUtils.isNotEmpty(points)) {
            pointsProgress.addAll(points);
        }
        invalidate();
    }

    /**
     * Returns the live list, so a caller's changes show up at the next draw.
     */
    public List<Integer> getPointsProgress() {
        return pointsProgress;

    }

    /**
     * Live list that each draw clears and refills.
     */
    public List<Float> getPointsOffset() {
        return pointsOffset;
    }
}
