package com.netease.newsreader.common.utils.ui;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

/**
 * Action provider of a menu item with a custom view; a click on the view is reported to the
 * listener with the item's action id.
 */
public abstract class ClickActionProvider extends ActionProvider {

    public interface OnActionClickListener {
        void onActionClick(int id);
    }

    private final int actionId;
    private final OnActionClickListener listener;

    public ClickActionProvider(Context context, int actionId, OnActionClickListener listener) {
        super(context);
        this.actionId = actionId;
        this.listener = listener;
    }

    /**
     * The view shown for the menu item.
     */
    public abstract View createActionView();

    @Override
    public View onCreateActionView() {
        View view = createActionView();
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(actionId);
                    }
                }
            });
        }
        return view;
    }
}
