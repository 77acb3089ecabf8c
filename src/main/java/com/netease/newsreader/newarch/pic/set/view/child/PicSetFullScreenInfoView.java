/*
 * Overlay for full-screen photos that shows a page counter, a title and a download button, all
 * looked up from an inflated layout. Download clicks are debounced: one within 2000ms of the last
 * accepted click is dropped, and resetLastClickTime clears that window. applyTheme2 recolours the
 * title.
 */
package com.netease.newsreader.newarch.pic.set.view.child;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.pics.PicShowCounterView;

public class PicSetFullScreenInfoView extends RelativeLayout implements Themeable{
    private TextView titleView;
    private PicShowCounterView counterView;
    private View downloadView;
    /**
     * Debounce window in milliseconds for the download button.
     */
    private final long clickInterval = 2000;
    /**
     * Time of the last accepted download click; 0 lets the next click through.
     */
    long lastClickTime = 0;
    public PicSetFullScreenInfoView(Context context) {
        this(context, null);
    }

    public PicSetFullScreenInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this view; the lookups below assume these ids exist in that
        // layout.
        View.inflate(context, R.layout.gt, this);
        counterView = (PicShowCounterView) findViewById(R.id.qc);
        downloadView = findViewById(R.id.ug);
        titleView = (TextView) findViewById(R.id.bfz);
    }

    public PicSetFullScreenInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hideCounter(){
        ViewUtils.gone(counterView);
    }

    public void showCounter(){
        ViewUtils.show(counterView);
    }

    public void updateCounter(int cur, int count) {
        counterView.setTotal(count);
        counterView.setCount(cur);
    }

    public void setDownloadClickEvent(@Nullable final OnClickListener listener) {
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Accepted clicks at 10000 and then 11500 drop the second (1500 < 2000). A dropped
                // click does not move lastClickTime, so a click at 12100 passes (2100 since
                // 10000).
                if ((now - lastClickTime) < clickInterval) {
                    return;
                }
                lastClickTime = now;
                // A null listener still updates the debounce time.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance()
                .getDeviceManager()
                .setTextColor((TextView) findViewById(R.id.bfz), R.color.jp);
    }

    public void resetLastClickTime(){
        lastClickTime = 0;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The preview page shows the photo's description and the download button.
     */
    public void setPreviewMode() {
        ViewUtils.show(titleView);
        ViewUtils.show(downloadView);
    }

    public void hideTitle() {
        // INVISIBLE keeps the title's space in the layout, unlike gone.
        titleView.setVisibility(INVISIBLE);
    }

}
