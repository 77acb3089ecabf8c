/*
 * Text bubble shown next to an anchor view. Builder collects a layout id, text and click listener
 * and calls the constructor. The constructor inflates the layout, fills its text view and measures
 * it once, so that showAt can place the bubble above the anchor using the measured height. Each
 * showAt posts a seven-second dismiss on the content view, and cancelAutoDismiss removes that
 * pending callback.
 */
package com.netease.nr.biz.reader.common.widgets.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;

/**
 * 阅读模块气泡Popup，用于展示文案
 */
public class ReaderTipPopup extends PopupWindow implements Themeable {

    private View contentView;

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    protected ReaderTipPopup(Context context, int layoutId, String text, final ClickListener listener) {
        super(context);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so the window does not take focus or react to
        // touches outside it; taps on the bubble go to the content view's listener.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());

        // Inflated without a parent, so the size comes from measureContent rather than from parent
        // layout params.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setText(text);
        if (getTextView() != null) {
            getTextView().setText(text);
        }

        //整个view的点击事件
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // Measuring here gives getMeasuredHeight a value before the window is shown, which showAt
        // case 1 needs.
        measureContent();
    }

    public interface ClickListener {
        void onClick();
    }

    protected void measureContent() {
        if (getContentView() != null)
            //测量contentView
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    protected TextView getTextView() {
        // Returns null when contentView is unset or the layout has no R.id.aua view, which is why
        // callers check for null.
        return contentView != null ? (TextView) contentView.findViewById(R.id.aua) : null;
    }

    @Override
    public void applyTheme2() {

        if (contentView == null) {
            return;
        }
        // The cast requires the R.id.a2k view in the layout to be a TextView.
        TextView arrowView = (TextView) contentView.findViewById(R.id.a2k);
        CommonManager.getInstance().getDeviceManager().setTextColor(getTextView(), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(arrowView, R.color.sv);

    }

    public void setText(String s) {
        if (getTextView() != null)
            getTextView().setText(s);
    }


    /**
     * 按location显示：1 在view上方，其余在view下方
     */
    public void showAt(View view, int location) {
        try {
            switch (location) {
                case 1:
                    // Places the window's top at the anchor's screen top minus the bubble height,
                    // so the bubble sits directly above the anchor. For example, an anchor at
                    // y=500 with a 120-pixel bubble shows at y=380. Case 2 and the default both
                    // drop the bubble below the anchor.
                    showAtLocation(view, Gravity.NO_GRAVITY, getScreenX(view), getScreenY(view) - getContentView().getMeasuredHeight());
                    break;
                case 2:
                    showAsDropDown(view);
                    break;
                default:
                    showAsDropDown(view);
                    break;
            }
        } catch (Exception e) {
            // A failure to show is only printed; the dismiss below is still scheduled.
            e.printStackTrace();
        }

        //7S消失
        contentView.postDelayed(dismissRunnable, 7 * 1000);
    }

    //设置TextView的最大宽度
    public void setTextMaxWidth(int maxWidth) {
        TextView textView = getTextView();
        if (getTextView() != null) {
            textView.setMaxWidth(maxWidth);
        }
    }

    //取消延时消失
    public void cancelAutoDismiss() {
        if (contentView != null) {
            contentView.removeCallbacks(dismissRunnable);
        }
    }

    private int getScreenY(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // getLocationOnScreen fills {x, y}, so index 1 is y and index 0, used in getScreenX, is x.
        return loc[1];
    }

    private int getScreenX(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[0];
    }

    public static class Builder {

        private Context context;
        private int layoutId;
        private String text;
        private ClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(@NonNull int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new popup from the values set so far; fields that were never set
         * stay null or 0.
         */
        public ReaderTipPopup build() {
            return new ReaderTipPopup(context, layoutId, text, listener);
        }
    }
}
