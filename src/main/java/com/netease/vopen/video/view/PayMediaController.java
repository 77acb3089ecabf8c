/*
 * A BaseMediaController variant that inflates pay_media_controller into itself and switches the
 * scale button's icon when the player changes orientation. The context-only constructor
 * initializes the controller and its floating window itself unless mFromXml is set, while the XML
 * constructor adds nothing beyond the superclass constructor.
 */
package com.netease.vopen.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.vopen.R;
import com.netease.vopen.player.ne.BaseMediaController;
import com.netease.vopen.video.OnShareListener;

public class PayMediaController extends BaseMediaController {
    private OnShareListener onShareListener = null;

    public PayMediaController(Context context) {
        super(context);
        // initFloatingWindow runs only when initController reports success.
        if (!mFromXml) {
            if (initController(context)) {
                initFloatingWindow();
            }
        }
    }

    public PayMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeControllerView() {
        // Returns this view, because inflating with a non-null root attaches the layout and
        // returns that root.
        return ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pay_media_controller, this);
    }

    @Override
    protected void init() {
        // Inflates the same layout as makeControllerView.
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.pay_media_controller, this);
    }

    /**
     * 动态修改播放器的大小
     *
     * @param isLandscape 是否是横屏 true，为横屏，false为竖屏
     */
    @Override
    public void setFullWindow(boolean isLandscape) {
        super.setFullWindow(isLandscape);
        // The icon shows the next action: unfull while in landscape, full while in portrait.
        if (isLandscape) {
            mSetPlayerScaleButton.setImageResource(R.drawable.video_unfull);
        } else {
            mSetPlayerScaleButton.setImageResource(R.drawable.video_full);
        }

    }

    @Override
    protected void initControllerView(View v) {
        super.initControllerView(v);
    }

    @Override
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

}
