/*
 * A bottom dialog that lists MenuItem2 entries in a vertical RecyclerView above a cancel button.
 * newInstance stores the listener, copies the items into menuItems, sets the target fragment and
 * shows the dialog, and onViewCreated later hands that same list to the adapter. Each row carries
 * its item as a view tag. A row tap passes the item to the listener only if it is enabled and then
 * always closes the dialog, as the cancel button does.
 */
package com.netease.nr.biz.comment.ui.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentMenuFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private MenuAdapter adapter;
    /**
     * Filled once by addMenuItems before the dialog is shown. bindHolder reads positions from this
     * list, so it must match what the adapter was given.
     */
    private List<MenuItem2> menuItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private OnMenuItemClickListener listener;
    private MyTextView cancelButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e0, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.b07);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        // The items must already be in menuItems here, which newInstance ensures by adding them
        // before it shows the dialog.
        adapter.setItems(menuItems, true);

        // 下面的取消回调
        cancelButton = (MyTextView) view.findViewById(R.id.gv);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        themeManager.setTextColor(cancelButton, R.color.sq);
        themeManager.setViewBackground(cancelButton, R.drawable.iu);
    }

    private class MenuItemHolder extends ListItemHolder<MenuItem2> {

        public MenuItemHolder(ImageManager imageManager, ViewGroup parent, int resId) {
            super(imageManager, parent, resId);
        }

        @Override
        public void setData(MenuItem2 data) {
            super.setData(data);

            // The tag is how MenuAdapter.onClick finds the tapped item, since one listener serves
            // all rows.
            itemView.setTag(data);

            View container = findChildView(R.id.gx);
            TextView textView = findChildView(R.id.gz);
            ImageView imageView = findChildView(R.id.gw);
            textView.setText(data.getTitle());
            // Text color comes from the item's colorRes, which has no setter in MenuItem2, so
            // every row uses that default.
            themeManager.setTextColor(textView, data.getColorRes());
            themeManager.setImageDrawable(imageView, data.getIconRes());
            themeManager.setViewBackground(container, R.drawable.iu);
            themeManager.setViewBackground(findChildView(R.id.gy), R.color.tc);
        }
    }

    private class MenuAdapter extends BaseListAdapter implements View.OnClickListener {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MenuItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MenuItemHolder createHolder(ViewGroup parent, int viewType) {
            return new MenuItemHolder(null, parent, R.layout.e1);
        }

        public void bindHolder(MenuItemHolder holder, int position) {
            MenuItem2 data = menuItems.get(position);
            holder.setData(data);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MenuItem2 menuItem = (MenuItem2) v.getTag();
            if (menuItem != null && listener != null) {
                // 禁用时不回调
                if (menuItem.isEnabled()) {
                    listener.onItemClick(menuItem);
                }
            }
            // Dismissal happens even for a disabled item or a missing listener, so any row tap
            // closes the menu.
            dismissSafely();
        }
    }

    // 创建对象
    private static CommentMenuFragment createInstance() {
        return new CommentMenuFragment();
    }

    /**
     * targetFragment must be attached, because its activity hosts the dialog. The listener and
     * items are set before showInActivity, so they are in place when the view is created.
     */
    public static CommentMenuFragment newInstance(Fragment targetFragment, OnMenuItemClickListener listener, List<MenuItem2> menuItems) {
        CommentMenuFragment instance = createInstance();
        instance.setMenuItemClickListener(listener);
        instance.addMenuItems(menuItems);

        instance.setTargetFragment(targetFragment, 0);
        instance.showInActivity(targetFragment.getActivity());
        return instance;
    }

    private void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    private void addMenuItems(List<MenuItem2> items) {
        menuItems.addAll(items);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener; row taps go to MenuAdapter
        // instead.
        switch (v.getId()) {
            case R.id.gv:
                dismissSafely();
                break;
        }
    }
}
