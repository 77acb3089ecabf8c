/*
 * A block/unblock button that swaps between its action text and a progress view, and reports taps
 * through ClickListener according to its current state. The state set by setDefriended decides
 * both the style and which callback a tap calls. Detachment from the window is reported through
 * DetachListener so an owner can stop pending work.
 */
package com.netease.nr.biz.pc.defriend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 屏蔽/解除屏蔽按钮，包括样式及点击回调
 *
 * <p>
 *     点击后通过 {@link ClickListener} 回调，
 *     使用 {@link #setDefriended(boolean)} 设置是已屏蔽还是未屏蔽的状态。
 * <p/>
 */
public class DefriendView extends FrameLayout implements View.OnClickListener {

    private ClickListener clickListener;
    private DetachListener detachListener;
    private View progressView;
    /**
     * The state last passed to setDefriended; onClick reads it to pick the callback.
     */
    private boolean defriended;

    protected TextView statusText;
    protected LinearLayout actionLayout;
    protected boolean whiteStyle;
    protected View guideView;

    public DefriendView(Context context) {
        this(context, null);
    }

    public DefriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        // Inflates into this FrameLayout itself, so the views looked up below are its children.
        inflate(context, R.layout.dx, this);

        progressView = findViewById(R.id.sc);
        statusText = (TextView) findViewById(R.id.s7);
        actionLayout = (LinearLayout) findViewById(R.id.s8);
        actionLayout.setOnClickListener(this);
        guideView = findViewById(R.id.s9);

        // Every new button starts in the not-blocked style until its owner sets a state.
        setDefriended(false);
    }

    public void setOnClickCallBack(ClickListener cb) {
        this.clickListener = cb;
    }

    public void setStyle(boolean isDefriended) {
        if (isDefriended) {
            statusText.setText(R.string.fb);
            statusText.setCompoundDrawables(null, null, null, null);
        } else {
            statusText.setText(R.string.es);
            // Only the not-blocked style gets a leading icon; the blocked style clears all
            // compound drawables.
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(statusText, R.drawable.a5b, 0, 0, 0);
        }
        // Background and text colour are applied in both states through the device manager, so
        // they follow the theme.
        CommonManager.getInstance().getDeviceManager().setViewBackground(actionLayout, R.drawable.c9);
        CommonManager.getInstance().getDeviceManager().setTextColor(statusText, R.color.c2);
    }

    public void setUseWhiteStyle(boolean isUseWhiteStyle) {
        this.whiteStyle = isUseWhiteStyle;
    }

    protected void showLoading() {
        // INVISIBLE rather than GONE keeps the action area's space, so the layout does not shift
        // while loading.
        actionLayout.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    protected void hideLoading() {
        actionLayout.setVisibility(VISIBLE);
        progressView.setVisibility(INVISIBLE);
    }

    /**
     * 设置是解除屏蔽还是加入屏蔽的状态
     *
     * <p>true 表示已被屏蔽，可以解除屏蔽</p>
     * <p>false 表示未被屏蔽，可以加入屏蔽</p>
     *
     * @param status 是否被屏蔽了
     */
    public void setDefriended(boolean status) {
        defriended = status;

        // Padding of 4dp vertical and 10dp horizontal is converted to pixels on every call; at a
        // density of 2.0 that gives 8px and 20px.
        int verticalPadding = (int) DisplayUtils.dpToPx(getResources(), 4.0F);
        int horizontalPadding = (int) DisplayUtils.dpToPx(getResources(), 10.0F);
        statusText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        setStyle(status);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the action layout are handled, and with no listener set the tap is ignored.
        if (v.getId() == R.id.s8) {
            if (clickListener == null) {
                return;
            }
            // A blocked button asks to unblock, and an unblocked one asks to block.
            if (defriended) {
                clickListener.onCancelDefriend(this);
            } else {
                clickListener.onDefriend(this);
            }
        }
    }

    public void setOnDetachedListener(DetachListener listener) {
        this.detachListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called after the base detach; DefriendController cancels its pending request here.
        if (detachListener != null) {
            detachListener.onDetached();
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ClickListener {

        /**
         * 取消屏蔽
         *
         * @param view {@link DefriendView} 本身
         */
        void onCancelDefriend(DefriendView view);


        /**
         * 屏蔽
         *
         * @param view {@link DefriendView} 本身
         */
        void onDefriend(DefriendView view);

    }

    interface DetachListener {
        void onDetached();
    }
}
