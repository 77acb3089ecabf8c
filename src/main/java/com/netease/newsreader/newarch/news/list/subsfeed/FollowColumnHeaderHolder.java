/*
 * Binds a single title string as the follow-column list header. Both overridden hooks cast the
 * item to String. Visibility updates go through bindTitle, which runs the base visibility logic
 * and then fixes the header height, sets the text and applies the background color. The header
 * counts as empty unless the base check passes and the string is non-empty.
 */
package com.netease.newsreader.newarch.news.list.subsfeed;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class FollowColumnHeaderHolder extends HeaderHolder {
    private ThemeApplier themeManager;

    @Override
    protected void updateHeaderVisibility(@Nullable Object item) {
        bindTitle((String) item);
    }

    @Override
    protected boolean isEmptyData(@Nullable Object item) {
        return !isValidTitle((String) item);
    }

    public FollowColumnHeaderHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.rx, new NewsListItemInfoProvider(), new EntranceItemDispatcher());
        // bindTitle depends on this applier to color the title view, so it must be set before any
        // bind.
        themeManager = CommonManager.getInstance().getDeviceManager();
    }

    protected void bindTitle(@Nullable String title) {
        super.updateHeaderVisibility(title);
        View root = getHeaderView();
        // The cast requires the header root to sit in a LinearLayout; any other parent makes this
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        // The fixed 36.33 dp height is converted to pixels on every bind, overriding whatever
        // height the layout declares.
        layoutParams.height = (int) DisplayUtils.dpToPx(36.33f);
        root.setLayoutParams(layoutParams);
        ViewUtils.setStringIfChanged((TextView) findChildView(R.id.a3b), title);
        themeManager.setViewBackgroundColor(findChildView(R.id.a3b), R.color.tc);
    }

    protected boolean isValidTitle(@Nullable String title) {
        // TextUtils.isEmpty is true for both null and "", so either makes the title invalid even
        // if the base check accepts it.
        return !super.isEmptyData(title) && !TextUtils.isEmpty(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bi;
    }
}
