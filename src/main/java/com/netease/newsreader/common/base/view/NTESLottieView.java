/*
 * Lottie animation view that dims its drawable in the night theme, using one alpha before the
 * animation has moved and another once it has progressed, and full opacity in the day theme. Both
 * alphas come from XML attributes or the setters.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.IntRange;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.res.ResourceIds;
import com.netease.newsreader.common.CommonManager;

public class NTESLottieView extends LottieAnimationView {

    @IntRange(from = 0, to = 255)
    private int mStartAlpha;

    @IntRange(from = 0, to = 255)
    private int mProgressAlpha;


    public NTESLottieView(Context context) {
        this(context, null);
    }

    public NTESLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NTESLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        //get attributes from xml file
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.NTESLottieView);
        // Both default to 127, roughly half of the 0–255 alpha range, when the attribute is
        // absent.
        mStartAlpha = a.getInt(ResourceIds.StyleableIds.NTESLottieView_night_start_alpha, 127);
        mProgressAlpha = a.getInt(ResourceIds.StyleableIds.NTESLottieView_night_progress_alpha, 127);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha is set again on each draw, so a theme switch or progress change shows on the next
        // frame.
        if (getDrawable() != null) {
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                // Progress exactly 0 selects the start alpha; any other progress uses the progress
                // alpha.
                if (getProgress() == 0) {
                    getDrawable().setAlpha(mStartAlpha);
                } else {
                    getDrawable().setAlpha(mProgressAlpha);
                }
            } else {
                getDrawable().setAlpha(255);
            }
        }
        super.onDraw(canvas);
    }

    public void setStartAlpha(int startAlpha) {
        // Takes effect at the next draw, since no redraw is requested here.
        mStartAlpha = startAlpha;
    }

    public void setProgressAlpha(int progressAlpha) {
        mProgressAlpha = progressAlpha;
    }

}
