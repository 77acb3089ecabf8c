/*
 * A like button for comments that can hand all touch handling to an outside delegate. With a
 * delegate set, onTouchEvent forwards every event to it and ordinary clicks are swallowed, so the
 * like action runs only through performSupportClick. Without one, touches and clicks follow the
 * parent view. updateSupportNum2 separately animates the shown count from the bound data.
 */
package com.netease.nr.biz.comment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.biz.comment.common.CommentUtils;

/**
 * Milk点赞的View
 */

public class MilkCommentSupportView<T extends SupportItem> extends MilkSupportView<T> {

    public MilkCommentSupportView(Context context) {
        this(context, null);
    }

    public MilkCommentSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilkCommentSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 自定义OnTouchListener 之后不再响应 {@link #onClick(View)}（）
     */
    public interface OnTouchDelegate {
        boolean onTouch(MotionEvent event);
    }

    /**
     * Null means default behaviour. Once set, it alone decides what onTouchEvent returns, until it
     * is replaced with null.
     */
    private OnTouchDelegate touchDelegate;

    public void setOnTouchDelegate(OnTouchDelegate onTouchDelegate) {
        touchDelegate = onTouchDelegate;
    }

    /**
     * With a touch delegate set, clicks are dropped here; the delegate owns the gesture and must
     * call performSupportClick to run the like action.
     */
    @Override
    public void onClick(View v) {
        if (touchDelegate == null) {
            super.onClick(v);
        }
    }

    /**
     * 直接执行父类的点击处理（忽略触摸代理）
     */
    public void performSupportClick() {
        // Calls the parent's onClick directly, going around this class's override, which would
        // drop the click while a delegate is set.
        super.onClick(MilkCommentSupportView.this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDelegate != null) {
            return touchDelegate.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 更新支持数
     * */
    public void updateSupportNum2() {
        // Nothing is bound yet, so there is no count to animate.
        if (data == null) {
            return;
        }
        CommentUtils.animateSupportCount(supportNumView, data.getSupportNum(), this);
    }
}
