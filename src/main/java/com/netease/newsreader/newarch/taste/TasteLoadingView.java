/*
 * Lays out child ElementViews on a small circle around the parent's center, spins the whole group,
 * then moves and scales each child to its own target, telling a listener as each one arrives.
 * setElements adds the children and stores the listener. The first onLayout places them and starts
 * the spin, and the spin's end listener reads each child's target position and size. Targets
 * therefore need to be set on every ElementView before the spin finishes.
 */
package com.netease.newsreader.newarch.taste;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.netease.news.lite.R;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

public class TasteLoadingView extends ViewGroup {

    public interface OnElementSettledListener {
        void onElementSettled(ElementView elementView);
    }

    private int elementCount = 6;
    private int elementHalfSize;
    private int orbitRadius;
    private List<ElementView> elements;
    private OnElementSettledListener elementListener;

    private Interpolator interpolator;
    private boolean laidOut;
    /**
     * Runs once the spin ends. It launches one 300 ms move-and-scale animation per child, with
     * staggered start times.
     */
    private AnimatorListenerAdapter rotationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            int numberOfChildren = getChildCount();

            int delay = 0;

            if (numberOfChildren == 0) {
                return;
            }

            // After spinning, move each element to its target position and size, one after another
            for (int i = 0; i < numberOfChildren; i++) {
                final ElementView element = (ElementView) getChildAt(i);

                // Despite the names, fromSize is the current width (used for scaleX) and toSize
                // the current height (used for scaleY). A 6 px wide child with target width 60
                // gets scaleX 10.
                int fromSize = element.getWidth();
                int toSize = element.getHeight();

                // A child that was never given a size would give zero here, so it is treated as 1
                // to keep the scale division from dividing by zero.
                if (fromSize == 0) {
                    fromSize = 1;
                }

                if (toSize == 0) {
                    toSize = 1;
                }

                element.animate()
                        .x(element.getTargetX())
                        .y(element.getTargetY())
                        .scaleX((float) element.getTargetWidth() / fromSize)
                        .scaleY((float) element.getTargetHeight() / toSize)
                        .setDuration(300)
                        .setStartDelay(delay)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Fires separately for each child as its own animation finishes,
                                // not once for the group.
                                if (elementListener != null) {
                                    elementListener.onElementSettled(element);
                                }
                            }
                        })
                        .start();

                // Child i starts 50·i ms after the spin ends. With six children the last one
                // starts at 250 ms and settles at 550 ms.
                delay += 50;
            }
        }
    };

    public TasteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each element is laid out as a square 2·elementHalfSize wide (6 dp), centred 10 dp from
        // the circle's center.
        elementHalfSize = (int) DisplayUtils.dpToPx(getResources(), 3);
        orbitRadius = (int) DisplayUtils.dpToPx(getResources(), 10);

        // Makes the spin start slowly and speed up until it stops.
        interpolator = new AccelerateInterpolator();
    }

    public TasteLoadingView(Context context) {
        this(context, null);
    }

    public TasteLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each view is added as a child, so none of them may already have a parent. The listener
     * replaces any earlier one.
     */
    public void setElements(List<ElementView> elements, OnElementSettledListener listener) {
        elementListener = listener;
        this.elements = elements;
        for (ElementView e : elements) {
            addView(e);
        }
        requestLayout();
    }

    public List<ElementView> getElements() {
        return elements;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int numberOfChildren = getChildCount();
        if (numberOfChildren == 0) {
            return;
        }

        // Layout runs only once. Without this flag, every later layout pass would snap the
        // children back to the circle and restart the spin.
        if (laidOut) {
            return;
        }
        laidOut = true;

        // The center is half the parent's width and height. getParent() must be a ViewGroup or
        // this cast fails.
        int centerX = (((ViewGroup) getParent()).getRight() - ((ViewGroup) getParent()).getLeft()) / 2;
        int centerY = (((ViewGroup) getParent()).getBottom() - ((ViewGroup) getParent()).getTop()) / 2;

        // Integer division: six children give 60° steps. Seven give 51°, which leaves a wider gap
        // after the last one.
        int angleStep = 360 / numberOfChildren;

        int angle = 0;

        // Place the elements evenly on a small circle around the parent's center
        for (int i = 0; i < numberOfChildren; i++) {
            // Angle 0 puts a child directly above the center. Angle 90 puts it orbitRadius to the
            // left, so placement runs counterclockwise from the top.
            int x = (int) (centerX - orbitRadius * Math.sin(angle * Math.PI / 180));
            int y = (int) (centerY - orbitRadius * Math.cos(angle * Math.PI / 180));

            ((ElementView) getChildAt(i)).layout(x - elementHalfSize, y - elementHalfSize, x + elementHalfSize, y + elementHalfSize);

            angle += angleStep;
        }

        animate()
                .rotation(2 * 360 * 4)
                .setDuration(3000)
                .setInterpolator(interpolator)
                .setListener(rotationEndListener)
                .start();
    }

    public static class ElementView extends View {
        private int targetWidth;
        private int targetHeight;
        private int targetX;
        private int targetY;

        private int elementId;

        public ElementView(Context context) {
            this(context, null);
        }

        public ElementView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Solid color shown until setElementId picks a drawable. Ids outside 1 to 6 leave the
            // current background unchanged.
            setBackgroundColor(0xFF0000FF);
        }

        public int getElementId() {
            return elementId;
        }

        public void setElementId(int elementId) {
            this.elementId = elementId;
            switch (elementId) {
                case 1:
                    setBackgroundResource(R.drawable.qf);
                    break;
                case 2:
                    setBackgroundResource(R.drawable.qg);
                    break;
                case 3:
                    setBackgroundResource(R.drawable.qh);
                    break;
                case 4:
                    setBackgroundResource(R.drawable.qi);
                    break;
                case 5:
                    setBackgroundResource(R.drawable.qj);
                    break;
                case 6:
                    setBackgroundResource(R.drawable.qk);
                    break;
            }
        }

        /**
         * Target size in pixels. It is divided by the current width and height to give the final
         * scale, not applied as a new layout size.
         */
        public void setTargetSize(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
        }

        /**
         * Target used with animate().x()/y(), i.e. the child's final visual left and top inside
         * this group.
         */
        public void setTargetPosition(int x, int y) {
            targetX = x;
            targetY = y;
        }

        public int getTargetX() {
            return targetX;
        }

        public int getTargetY() {
            return targetY;
        }

        public int getTargetWidth() {
            return targetWidth;
        }

        public int getTargetHeight() {
            return targetHeight;
        }
    }
}
