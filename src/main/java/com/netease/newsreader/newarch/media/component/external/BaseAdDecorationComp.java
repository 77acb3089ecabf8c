/*
 * Overlay for ad playback that inflates a layout holding a close button and a countdown area, lets
 * callers show or hide each part, and passes close-button clicks on to every registered listener.
 * While it is attached to a window it stays registered with ThemeManager, which calls applyTheme
 * to recolor the countdown text. The player, event and touch hooks do nothing.
 */
package com.netease.newsreader.newarch.media.component.external;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.media.MediaPlayer;
import com.netease.newsreader.newarch.media.component.EventComponent;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.util.theme.ThemeManager;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseAdDecorationComp extends FrameLayout implements View.OnClickListener, AdDecorationComponent, EventComponent, ThemeManager.ThemeAware{

    private MyTextView closeButton;
    private LinearLayout countDownLayout;
    private TextView countDownText;
    /**
     * Copy-on-write, so the loop in onClick keeps working if a listener adds or removes listeners
     * while it is being notified; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<AdDecorationComponent.Listener> listeners;

    public BaseAdDecorationComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseAdDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its root, so the lookups below find its
        // children; the two shorter constructors reach here with null attributes and style 0.
        inflate(context, R.layout.fm, this);

        closeButton = (MyTextView) findViewById(R.id.v0);
        countDownLayout = (LinearLayout) findViewById(R.id.v2);
        countDownText = (TextView) findViewById(R.id.v4);
        closeButton.setOnClickListener(this);
        listeners = new CopyOnWriteArraySet<>();
    }

    @Override
    public void onEvent(int what, Object arg) {
    }

    @Override
    public void setPlayer(MediaPlayer player) {
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Returns false for every event, so this view claims no touch.
        return false;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so ThemeManager holds this view only
        // while it is attached.
        ThemeManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean night) {
        if (ThemeManager.getInstance().isNightMode()) {

        }
        // The color comes from one resource through ThemeManager, whatever the night flag says.
        ThemeManager.getInstance().applyTextColor(countDownText, R.color.pt);
    }

    public void addListener(AdDecorationComponent.Listener listener) {
        listeners.add(listener);
    }

    public void setCloseBtnVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden part takes no room in the layout.
        closeButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setCountDownVisibility(boolean isVisible) {
        countDownLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the close button's id is handled, and each listener is told once per click.
            case R.id.v0:
                for (AdDecorationComponent.Listener listener : listeners) {
                    listener.onCloseClicked();
                }
            default:
                break;
        }
    }
}
