/*
 * Shows a tip bubble, built with BubbleTipBuilder, that places a caller-supplied item view
 * horizontally centred on that item and just above the anchor rectangle. The bubble has a
 * transparent background, and tapping it does not dismiss it.
 */
package com.netease.newsreader.common.account.fragment.login;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.netease.newsreader.common.base.view.bubble.BubbleLayout;
import com.netease.newsreader.common.base.view.bubble.BubbleTipBuilder;
import com.netease.resource.R;

public class LoginBubble {
    private final Context context;
    /**
     * Holds the builder from the most recent showBubble call; each call replaces it with a new
     * one.
     */
    private BubbleTipBuilder bubble;

    public LoginBubble(Context context) {
        this.context = context;
    }

    public static LoginBubble create(Context context) {
        return new LoginBubble(context);
    }

    public void showBubble(final View anchorView, final View itemView, int layoutId) {
        // Width and height are read from dimension resources and kept final so that the position
        // callback below can read them when it runs.
        final int width = context.getResources().getDimensionPixelSize(R.dimen.bubble_login_info_width);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.bubble_login_info_hight);

        bubble = new BubbleTipBuilder(context).setAnchorView(anchorView)
                .addItem(itemView, layoutId, new BubbleTipBuilder.PositionCallback() {
                    @Override
                    public void computePosition(float density, float padding, RectF anchorRect,
                                                BubbleTipBuilder.Margins outMargins) {
                        //布局在锚点上方，居中
                        outMargins.left = anchorRect.left - width / 2 + itemView.getWidth() / 2;
                        // Subtracting the full bubble height puts the bubble's bottom edge on the
                        // anchor's top edge.
                        outMargins.top = anchorRect.top - height;
                    }
                })
                .setBackgroundColor(0)
                .setInflateListener(new BubbleLayout.InflateListener() {
                    @Override
                    public void onInflated(View view) {
                        Log.i("LoginBubbleController", "onCallbackView: ");
                    }
                });
        // Click-to-dismiss is turned off before show, so a tap does not close the bubble.
        bubble.setClickToDismiss(false);
        bubble.show();
    }


}
