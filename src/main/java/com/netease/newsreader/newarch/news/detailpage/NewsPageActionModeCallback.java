/*
 * Wraps another ActionMode.Callback for the text-selection toolbar, forwards every lifecycle call
 * to it, and rewrites the menu in onPrepareActionMode. The wrapped callback and the listener are
 * set through setters before the mode starts. processMenuItems matches items by their title text,
 * relabels or hooks the ones it recognises and hides the rest, so that clicks on the two
 * app-specific actions reach the ActionModeListener. It extends ActionMode.Callback2, which needs
 * API 23.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class NewsPageActionModeCallback extends ActionMode.Callback2 {

    /**
     * This is the target of every forwarded call; while it is null, the mode is refused at
     * creation.
     */
    private ActionMode.Callback wrappedCallback;

    public NewsPageActionModeCallback setWrappedCallback(ActionMode.Callback wrappedCallback) {
        this.wrappedCallback = wrappedCallback;
        return this;
    }

    public interface ActionModeListener {
        boolean onTextActionClicked();
        boolean onOpenInAppClicked();
    }

    /**
     * Receives the clicks hooked in processMenuItems; while it is null those clicks return false
     * and the item falls back to its default handling.
     */
    private NewsPageActionModeCallback.ActionModeListener listener;

    public void setListener(NewsPageActionModeCallback.ActionModeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false aborts the action mode, which is what happens when no callback has been
        // wrapped.
        return wrappedCallback != null && wrappedCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The wrapped callback prepares first so its items exist when they are rewritten below;
        // its return value is ignored and true is always reported.
        if (wrappedCallback != null) {
            wrappedCallback.onPrepareActionMode(mode, menu);
        }
        processMenuItems(menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrappedCallback != null && wrappedCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (wrappedCallback == null) {
            return;
        }
        wrappedCallback.onDestroyActionMode(mode);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        // Only a Callback2 can supply a content rect; otherwise outRect is left as passed in.
        if (wrappedCallback instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) wrappedCallback).onGetContentRect(mode, view, outRect);
        }
    }

    // Renames copy / select-all, hooks the app's own actions and hides all other items
    private void processMenuItems(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem item = menu.getItem(i);
            if (item != null) {
                // Matching is by title text only and the first matching branch wins; a title
                // matching none of the four strings reaches the final branch.
                if (TextUtils.equals(item.getTitle(), CoreContext.getContext().getString(android.R.string.copy))) {
                    item.setTitle(R.string.d6);
                } else if (TextUtils.equals(item.getTitle(), CoreContext.getContext().getString(R.string.d9))) {
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem unused) {
                            return listener != null && listener.onTextActionClicked();
                        }
                    });
                } else if (TextUtils.equals(item.getTitle(), CoreContext.getContext().getString(android.R.string.selectAll))) {
                    item.setTitle(R.string.d8);
                } else if (TextUtils.equals(item.getTitle(), CoreContext.getContext().getString(R.string.vn)) && isIntentFromPackage(item.getIntent(), CoreContext.getContext().getPackageName())) {
                    item.setTitle(R.string.d7);
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            return listener != null && listener.onOpenInAppClicked();
                        }
                    });
                } else {
                    item.setEnabled(false);
                    item.setVisible(false);
                    Logger.debug("NewsPageActionModeCallback", "hide item: " + item.getTitle());
                }
            }
        }
    }

    /**
     * False for a null intent or one without an explicit component, so implicit intents never
     * match.
     */
    private boolean isIntentFromPackage(Intent intent, String packageName) {
        return intent != null
                && intent.getComponent() != null
                && TextUtils.equals(intent.getComponent().getPackageName(), packageName);
    }

}
