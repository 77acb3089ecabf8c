package com.netease.nr.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a nested ("floor") comment row. Behind its children it draws one frame per floor: each
 * bound is an int[]{left, top, right, bottom} of insets from the layout's edges, the outer floor
 * first; the frame is the floor background with the floor border over it.
 */
public class CommentItemFloorLayout extends LinearLayout {

    private Drawable floorBackground;
    private Drawable floorBorder;
    private List<int[]> floorBounds = new ArrayList<>();

    public CommentItemFloorLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CommentItemFloorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CommentItemFloorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * A null or empty bounds list draws no floors.
     */
    public void setFloorDrawables(Drawable background, Drawable border, List bounds) {
        this.floorBackground = background;
        this.floorBorder = border;
        this.floorBounds.clear();
        if (bounds != null) {
            for (Object bound : bounds) {
                if (bound instanceof int[] && ((int[]) bound).length >= 4) {
                    floorBounds.add((int[]) bound);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (int[] bound : floorBounds) {
            int left = bound[0];
            int top = bound[1];
            int right = width - bound[2];
            int bottom = height - bound[3];
            if (right <= left || bottom <= top) {
                continue;
            }
            if (floorBackground != null) {
                floorBackground.setBounds(left, top, right, bottom);
                floorBackground.draw(canvas);
            }
            if (floorBorder != null) {
                floorBorder.setBounds(left, top, right, bottom);
                floorBorder.draw(canvas);
            }
        }
    }
}
