/*
 * Shows a hint bar for live updates whose look and click behaviour depend on a status from 0 to 3
 * and a running count. updateHint takes LiveHintData events: type 101 moves to a new status and
 * may set the count, and type 102 adds to the count while the status is 3. applyStatus lets the
 * status only rise, except that 0 always applies. A click reports to the listener according to the
 * status and then hides the view.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveHintData;

public class LiveHintTextView extends MyTextView implements View.OnClickListener {
    /**
     * 0 is hidden, 1 and 2 share one text, and 3 shows another text with a left drawable.
     */
    private int status = 0;
    private OnHintClickListener clickListener;
    /**
     * Set to -1 after a 101 event with status 0 or 1, and left unchanged when the view hides.
     */
    private int count;

    public LiveHintTextView(Context context) {
        super(context);
        init();
    }

    public LiveHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveHintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        applyStatus(0);
    }

    /**
     * Returns true only when the new status was drawn and stored. A positive status at or below
     * the current one is refused: at status 2, a request for 1 or 2 returns false and a request
     * for 3 succeeds. Status 0 always hides, and values outside 0 to 3 return false without
     * changing anything.
     */
    private boolean applyStatus(int status) {
        if (status > 0 && status <= this.status) {
            return false;
        }
        int bgRes;
        switch (status) {
            case 0: // 隐藏
                setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                setVisibility(View.VISIBLE);
                bgRes = R.drawable.dg;
                CommonManager.getInstance().getDeviceManager().setViewBackground(this, bgRes);
                CommonManager.getInstance().getDeviceManager().setTextColor(this, R.color.ga);
                CommonManager.getInstance().getDeviceManager().setCompoundDrawables(this, 0, 0, 0, 0);
                setText(getResources().getString(R.string.ho));
                break;
            case 3:
                setVisibility(View.VISIBLE);
                bgRes = R.drawable.dg;
                CommonManager.getInstance().getDeviceManager().setViewBackground(this, bgRes);
                CommonManager.getInstance().getDeviceManager().setTextColor(this, R.color.ga);
                CommonManager.getInstance().getDeviceManager().setCompoundDrawables(this, R.drawable.a_3, 0, 0, 0);
                setText(getResources().getString(R.string.hp));
                break;
            default:
                return false;
        }
        this.status = status;
        return true;
    }

    public void setHintClickCallback(OnHintClickListener listener) {
        clickListener = listener;
    }

    public void updateHint(LiveHintData data) {
        if (data == null) {
            return;
        }
        // The casts below unbox the event data as Integer and throw if it is null or of another
        // type.
        switch (data.getEventType()) {
            case 101:
                // The count is set only when the status change is accepted, so a repeated 101 with
                // status 2 keeps the earlier count.
                if (applyStatus(data.getStatus())) {
                    switch (data.getStatus()) {
                        case 0:
                        case 1:
                            count = -1;
                            break;
                        case 2:
                        case 3:
                            count = (Integer) data.getEventData();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 102:
                // Increments apply only while the bar is in status 3 and the event also says 3.
                // For example, 101 with status 3 and data 5, then 102 with status 3 and data 2,
                // leaves the count at 7.
                if (status == 3) {
                    switch (data.getStatus()) {
                        case 0:
                        case 1:
                            break;
                        case 3:
                            count += (Integer) data.getEventData();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (this == v) {
            if (clickListener != null) {
                switch (status) {
                    case 1:
                        clickListener.onHintClicked();
                        break;
                    case 2:
                    case 3:
                        clickListener.onCountClicked(count);
                        break;
                    default:
                        break;
                }
            }
            // Hides after every click on the view, with or without a listener, so the next 101
            // event with any valid status can show the bar again.
            applyStatus(0);
        }
    }

    public interface OnHintClickListener {

        void onHintClicked();

        void onCountClicked(int count);
    }
}
