/*
 * Binds a list item that shows either an author block or a summary block, chosen by whether the
 * item listener returns a non-empty author icon for the data. Each value is read through
 * getItemListener2, with a null check first, and every child view is null-checked, so a layout
 * without a view skips that view. After either branch, the same themed background and image
 * drawable are applied.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;

public class ImageTextHolder extends ListItemHolder<IListBean> {
    public ImageTextHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, R.layout.bg, fieldProvider);
    }

    @Override
    public void bindItem(IListBean data) {
        super.bindItem(data);
        View authContainer = findChildView(R.id.a5_);
        View summaryContainer = findChildView(R.id.bh_);

        // A missing listener counts as no icon, so the summary branch is taken.
        String icon = getItemListener2() != null ? getItemListener2().getAuthorIcon(data) : null;
        if (!TextUtils.isEmpty(icon)) {//显示作者头像
            if (authContainer != null) {
                authContainer.setVisibility(View.VISIBLE);
                NTESImageView2 imageView = (NTESImageView2) findChildView(R.id.b_9);
                if (imageView != null) {
                    imageView.buildOption(getImageLoader(), icon, false).display(imageView);
                }
                NTESImageView2 nameImageView = (NTESImageView2) findChildView(R.id.b_7);
                if (nameImageView != null) {
                    // The author name value is handed to the image loader, so it is shown as an
                    // image; when it is empty, that view is hidden instead.
                    String name = getItemListener2() != null ? getItemListener2().getAuthorName(data) : null;
                    if (!TextUtils.isEmpty(name)) {
                        nameImageView.setVisibility(View.VISIBLE);
                        nameImageView.buildOption(getImageLoader(), name, false).display(nameImageView);
                    } else {
                        nameImageView.setVisibility(View.GONE);
                    }

                }
            }
            if (summaryContainer != null) {
                // The summary block is hidden so that only one of the two blocks is visible for a
                // recycled row.
                summaryContainer.setVisibility(View.GONE);
            }
        } else {//显示摘要
            if (authContainer != null) {
                // The author block is hidden in the summary branch for the same reason.
                authContainer.setVisibility(View.GONE);
            }
            if (summaryContainer != null) {
                summaryContainer.setVisibility(View.VISIBLE);
                TextView summary = (TextView) findChildView(R.id.bho);
                if (summary != null) {
                    // The summary text comes from the listener's skip URL; an empty or missing
                    // value falls back to the string resource m1.
                    String text = getItemListener2() == null ? null : getItemListener2().getSkipUrl(data);
                    if (TextUtils.isEmpty(text)) {
                        summary.setText(BaseApplication.getInstance().getString(R.string.m1));
                    } else {
                        summary.setText(text);
                    }
                    CommonManager.getInstance().getDeviceManager().setViewBackground(summary, R.drawable.me);
                    CommonManager.getInstance().getDeviceManager().setTextColor(summary, R.color.sv);
                }
                TextView column = (TextView) findChildView(R.id.bhk);
                if (column != null) {
                    String columnName = getItemListener2() != null ? getItemListener2().getColumnName(data) : null;
                    // A null column name from a missing listener is passed to setText without a
                    // fallback.
                    column.setText(columnName);
                    CommonManager.getInstance().getDeviceManager().setTextColor(column, R.color.aq);
                }
            }
        }

        // Runs after both branches, so these two views are themed whichever block is shown.
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.bi_),R.color.tc);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findChildView(R.id.u5),R.drawable.b1);
    }
}
