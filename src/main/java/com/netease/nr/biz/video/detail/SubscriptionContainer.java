/*
 * Shows a subscription row (icon, title, follow button) for a SubsItemBean inside a FrameLayout.
 * setDataAndUpdateSubsInfo stores the item and redraws icon and title through refreshView. A tap
 * on the follow button either opens the subscription page when the topic is already subscribed, or
 * subscribes asynchronously and reports the result with a toast. The view registers for theme
 * changes while attached to a window, and applyTheme reloads the icon from the current item.
 */
package com.netease.nr.biz.video.detail;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.subscribe.base.SubscribeHelper;
import com.netease.nr.biz.subscribe.base.manager.SubscribeManager;
import com.netease.nr.biz.video.SubscriptionIconView;
import com.netease.util.theme.ThemeManager;

public class SubscriptionContainer extends FrameLayout implements View.OnClickListener, ThemeManager.ThemeAware {
    private ViewGroup contentView;
    /**
     * Null until setDataAndUpdateSubsInfo; until then methods fall back to empty strings or return
     * early.
     */
    private SubsItemBean subsItem;
    private SubscriptionIconView subscriptionIconView;
    private TextView subscriptionTitleView;
    private ImageView iconOne;
    private ImageView iconTwo;
    private View followButton;
    private View tagView;

    public SubscriptionContainer(@NonNull Context context) {
        this(context, null);
    }

    public SubscriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this container; the item icon is null-checked, while the follow
     * button and icon view are used directly. The theme is applied once here, before any item
     * exists, so the icon first loads with an empty URL.
     */
    private void initView(Context context) {
        contentView = (ViewGroup) inflate(context, R.layout.mc, this);
        View subscriptionItemIcon = contentView.findViewById(R.id.aaw);
        if (subscriptionItemIcon != null) {
            subscriptionItemIcon.setOnClickListener(this);
        }
        followButton = contentView.findViewById(R.id.akn);
        followButton.setOnClickListener(this);
        tagView = contentView.findViewById(R.id.akq);
        iconOne = (ImageView) contentView.findViewById(R.id.ako);
        iconTwo = (ImageView) contentView.findViewById(R.id.akp);
        subscriptionTitleView = (TextView) contentView.findViewById(R.id.i9);
        subscriptionIconView = (SubscriptionIconView) contentView.findViewById(R.id.i8);
        subscriptionIconView.setRoundRectRadius(4);//圆角
        applyTheme(true);
        if (iconOne != null) {
            iconOne.setVisibility(View.GONE);
        }
        if (iconTwo != null) {
            iconTwo.setVisibility(View.GONE);
        }
    }

    public void setDataAndUpdateSubsInfo(SubsItemBean subsItemBean) {
        if (subsItemBean != null) {
            subsItem = subsItemBean;
            refreshView(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow button's id is acted on; other views given this listener, such as the
        // item icon, match no case.
        switch (v.getId()) {
            case R.id.akn:
                onFollowClicked();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached; onDetachedFromWindow unregisters
        // before calling the superclass.
        ThemeManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean attach) {
        final ThemeManager manager = ThemeManager.getInstance();
        manager.setTextColor(subscriptionTitleView, R.color.vd);
        manager.setDrawable(iconOne, R.drawable.a6h);
        manager.setDrawable(iconTwo, R.drawable.a6i);
        subscriptionIconView.loadIcon(subsItem == null ? "" : subsItem.getIconUrl());
    }

    private void onFollowClicked() {
        String tid = subsItem == null ? "" : subsItem.getTid();
        final String ename = subsItem == null ? "" : subsItem.getEname();
        // An already subscribed topic opens its page; otherwise subscription runs asynchronously
        // and the result arrives in the listener.
        if (SubscribeManager.isSubscribed(tid)) {
            NewsNavigator.openSubscriptionPage(getContext(), tid);
        } else {
            final String capturedTid = tid;
            SubscribeManager.subscribe(tid, ename, true, new SubscribeManager.OnSubscribeListener() {
                @Override
                public void onResult(boolean result) {
                    // The row is refreshed first; a successful call that the helper still does not
                    // see as subscribed shows the tv toast, a failed call shows the tt toast, and
                    // a confirmed subscription shows nothing.
                    if (getContext() != null) {
                        refreshView(true);
                        if (result && !SubscribeHelper.isSubscribed(getContext(), capturedTid)) {
                            ToastHelper.showToast(getContext(), R.string.tv);
                        } else if (!result) {
                            ToastHelper.showToast(getContext(), R.string.tt);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns early without an item; the icon and title are reloaded only when rightNow is false.
     */
    public void refreshView(boolean rightNow) {
        if (subsItem == null) {
            return;
        }
        if (!rightNow) {
            subscriptionIconView.loadIcon(subsItem.getIconUrl());
            subscriptionTitleView.setText(subsItem.getSubsTitle());
        }
    }
}
