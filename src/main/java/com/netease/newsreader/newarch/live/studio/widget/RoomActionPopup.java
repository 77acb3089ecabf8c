/*
 * Shows a small popup, sized to its content, with two buttons that forward the stored roomItem to
 * a RoomActionListener as a primary or secondary action. Each dismiss records the time at which it
 * happened.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.news.lite.R;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;

public class RoomActionPopup extends PopupWindow implements View.OnClickListener {

    public interface RoomActionListener {
        void onPrimaryAction(RoomItemData roomItem);
        void onSecondaryAction(RoomItemData roomItem);
    }

    private RoomActionListener listener;
    private RoomItemData roomItem;
    private long lastDismissTime;

    public RoomActionPopup(Context context, RoomActionListener listener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The popup is not focusable, so the window underneath keeps key focus. Because it is
        // outside-touchable, a touch outside it dismisses it.
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(context).inflate(R.layout.sy, null));
        this.listener = listener;
        ViewUtils.setClickListenerById(getContentView(), R.id.q7, this);
        ViewUtils.setClickListenerById(getContentView(), R.id.b12, this);
    }

    @Override
    public void dismiss() {
        // The time is taken before super.dismiss, so it is recorded even if the dismissal itself
        // fails.
        lastDismissTime = System.currentTimeMillis();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the two registered ids act. Neither branch dismisses the popup.
        switch (v.getId()) {
            case R.id.q7:
                if (listener != null) {
                    listener.onPrimaryAction(roomItem);
                }
                break;

            case R.id.b12:
                if (listener != null) {
                    listener.onSecondaryAction(roomItem);
                }
                break;
        }
    }
}
