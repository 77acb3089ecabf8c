/*
 * Shows a title, a page counter and a description whose height the user can drag. A description of
 * four lines or fewer gets a fixed fitting height and ignores touches. A longer one starts at 4.5
 * lines and grows or shrinks as the finger moves, bounded by its text height and by maxHeight.
 * Once the container reaches maxHeight and the finger keeps moving up, scrollFlag hands moves to
 * the TextView's scrolling movement method. Resizing resumes when the text is scrolled back to the
 * top.
 */
package com.netease.newsreader.newarch.pic.set.view.child;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.nr.biz.pics.PicShowCounterView;

public class PicSetInfoView extends RelativeLayout implements View.OnTouchListener, Themeable {
    private MyTextView titleView;
    private TextView descriptionView;
    private PicShowCounterView counterView;

    /**
     * Height cap for the description, computed once on the first qualifying touch; 0 means not
     * computed yet.
     */
    private int maxHeight = 0;
    private int lineHeight = 0;
    private int lastRawY;
    private RelativeLayout contentLayout;
    /**
     * Set while moves should scroll the text instead of resizing it; cleared on reset or when the
     * text returns to scroll offset 0.
     */
    private boolean scrollFlag = false;

    public PicSetInfoView(Context context) {
        this(context, null);
    }

    public PicSetInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSetInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.gu, this);
        initViews();
    }

    private void initViews() {
        counterView = (PicShowCounterView) findViewById(R.id.qb);
        titleView = (MyTextView) findViewById(R.id.bfy);
        contentLayout = (RelativeLayout) findViewById(R.id.b3j);
        descriptionView = (TextView) findViewById(R.id.bfj);
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descriptionView.setOnTouchListener(this);
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance()
                .getDeviceManager()
                .setTextColor(titleView, R.color.sv);
        CommonManager.getInstance()
                .getDeviceManager()
                .setTextColor(descriptionView, R.color.t8);
    }

    private void updateMaxHeight() {
        if (maxHeight != 0) {
            return;
        }
        // Integer division runs first: a bottom of 1000 gives 333 * 2 = 666.
        maxHeight = contentLayout.getBottom() / 3 * 2;
    }

    /**
     * Uses the line count from the text's current layout. With lineHeight 40, three lines give a
     * height of 120, and ten lines give 180 (4.5 lines). The scroll position and scroll mode are
     * reset as well.
     */
    public void resetDescriptionLayout() {
        lineHeight = descriptionView.getLineHeight();
        if (descriptionView.getLineCount() <= 4) {
            descriptionView.setHeight(lineHeight * descriptionView.getLineCount());
        } else {
            descriptionView.setHeight((int) (lineHeight * 4.5));
        }
        descriptionView.scrollTo(0, 0);
        scrollFlag = false;
    }

    private boolean handleDragMove(int lineCount, int rawY) {
        // moveDy is positive when the finger moves up, because rawY decreases. The stored Y
        // updates on every move, so each call sees only the step since the last one.
        int moveDy = lastRawY - rawY;
        int wouldBeHeight = descriptionView.getHeight() + moveDy;
        lastRawY = rawY;
        // Returning false hands the move to the TextView, which scrolls the text.
        if (contentLayout.getHeight() >= maxHeight && moveDy > 0) {
            scrollFlag = true;
            return false;
        }
        if (canScrollDescription()) {
            return false;
        }
        adjustDescriptionHeight(lineCount, wouldBeHeight);
        return true;
    }

    private boolean canScrollDescription() {
        if (!scrollFlag) {
            return false;
        }
        // While the text is scrolled, moves keep scrolling it; at offset 0 the flag drops and
        // resizing takes over again.
        scrollFlag = isDescriptionScrolled();
        return isDescriptionScrolled();
    }

    private boolean isDescriptionScrolled() {
        return descriptionView.getScrollY() != 0;
    }

    private void adjustDescriptionHeight(int lineCount, int wouldBeHeight) {
        // Bounds apply in order: the 4.5-line minimum, then maxHeight, then the full text height.
        // With lineHeight 40, 10 lines and maxHeight 666, a would-be height of 150 becomes 180,
        // 700 becomes 666, 450 becomes 400, and 300 stays 300.
        int minHeight = (int) (lineHeight * 4.5);
        if (wouldBeHeight < minHeight) {
            descriptionView.setHeight(minHeight);
        } else if (wouldBeHeight > maxHeight) {
            descriptionView.setHeight(maxHeight);
        } else if (wouldBeHeight > lineHeight * lineCount) {
            descriptionView.setHeight(lineCount * lineHeight);
        } else {
            descriptionView.setHeight(wouldBeHeight);
        }
    }

    public void setTitle(String imgTitle) {
        titleView.setText(imgTitle);
    }

    public void setDescription(String imgDescription) {
        descriptionView.setText(imgDescription);
    }

    public void updateCounter(int cur, int count) {
        counterView.setTotal(count);
        counterView.setCount(cur);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int lineCount = descriptionView.getLineCount();
        if (lineCount <= 4) {
            // Consuming the event keeps it from the TextView, so a short description neither
            // resizes nor scrolls.
            return true;
        }
        updateMaxHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) event.getRawY();
                // DOWN is not consumed, so the movement method still sees the start of the
                // gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                return handleDragMove(lineCount, (int) event.getRawY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                return false;
        }
    }
}
