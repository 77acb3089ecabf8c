/*
 * Pop-up menu for a comment, configured through CommentPopWindowBuilder and shown with the options
 * it was given. build creates the window, whose constructor builds a CommentPopLinearView of the
 * items and the click listener inside a CommentPopRoundLayout sized by the item count, makes that
 * layout the content view and measures it. The builder then copies the fragment, gravity and
 * anchor view onto the window, and show passes those three to the parent's showAt. showAbove and
 * showBelow set the layout's arrow direction before the parent positions the window, so the arrow
 * always matches the side that was chosen.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

public class CommentPopWindow extends CommentPopupWindow {

    private Fragment fragment;
    private int gravity = 0;
    private CommentPopRoundLayout layout;
    private CommentPopLinearView listView;
    private View anchorView2;


    private CommentPopWindow(Context context, ArrayList<CommentPopItem> items, CommentPopLinearView.OptionItemClickListener listener) {
        super(context);
        initView(context, items, listener);
    }


    private void setFragment(Fragment provider) {
        this.fragment = provider;
    }


    private void setGravity(int gravity) {
        this.gravity = gravity;

    }

    private void setAnchorView(View anchorView) {
        this.anchorView2 = anchorView;
    }

    private ArrayList<CommentPopItem> items;


    private void setItems(ArrayList<CommentPopItem> items) {
        this.items = items;
    }

    private CommentPopLinearView.OptionItemClickListener listener;

    private void setListener(CommentPopLinearView.OptionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null context or an empty item list returns before any view is built, leaving the window
     * with no content view or layout.
     */
    private void initView(Context context, ArrayList<CommentPopItem> items, CommentPopLinearView.OptionItemClickListener listener) {
        if (context == null) {
            return;
        }

        if (items == null || items.isEmpty()) {
            return;
        } else {
            this.items = items;
        }

        listView = new CommentPopLinearView(context);
        layout = new CommentPopRoundLayout(context, items.size());

        listView.setOnOptionItemsClickListener(listener);
        listView.setOptionMenus(items);
        layout.addView(listView);
        setContentView(layout);
        // Measuring right after setContentView gives the parent class the content size it needs to
        // place the window.
        measureContent();
    }

    public void show() {
        super.showAt(fragment, anchorView2, gravity);
    }

    @Override
    public void showAbove(View anchor, int intersection, int align) {
        // Arrow direction 1 is used when the window sits above the anchor and 0 when it sits below
        // it.
        layout.setArrowDirect(1);
        super.showAbove(anchor, intersection, align);
    }

    @Override
    public void showBelow(View anchor, int intersectionBelow, int margin) {
        layout.setArrowDirect(0);
        super.showBelow(anchor, intersectionBelow, margin);
    }

    public static class CommentPopWindowBuilder {

        private ArrayList<CommentPopItem> items;
        private CommentPopLinearView.OptionItemClickListener listener;
        private Fragment fragment;
        private int gravity;
        private View anchorView;

        public CommentPopWindowBuilder setItems(ArrayList<CommentPopItem> items) {
            this.items = items;
            return this;
        }

        public CommentPopWindowBuilder setListener(CommentPopLinearView.OptionItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommentPopWindowBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public CommentPopWindowBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public CommentPopWindowBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Returns null without a context; any of the other settings may be left unset and are
         * passed on as they are.
         */
        public CommentPopWindow build(Context context) {
            if (context == null) {
                return null;
            }
            CommentPopWindow window = new CommentPopWindow(context, items, listener);
            window.setItems(items);
            window.setListener(listener);
            window.setFragment(fragment);
            window.setGravity(gravity);
            window.setAnchorView(anchorView);

            return window;
        }

    }
}
