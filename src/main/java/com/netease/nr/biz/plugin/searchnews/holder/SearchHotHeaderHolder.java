/*
 * Binds the header above the hot-word list: an optional frequency tip, an optional entrance row
 * showing a word, a red dot governed by a stored flag, and fixed themed icons and background. The
 * item view is clickable only when the entrance has both a display word and a search word. A click
 * clears the red-dot flag and reports the entrance search word with code 3004.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

/**
 * 功能：热搜Header
 *
 */
public class SearchHotHeaderHolder extends BaseViewHolder<MiddlePage.SearchHotHeaderBean> implements View.OnClickListener {

    public SearchHotHeaderHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.yj);
    }

    @Override
    public void setData(MiddlePage.SearchHotHeaderBean data) {
        super.setData(data);
        if (data == null)
            return;

        TextView tipView = (TextView) findChildView(R.id.b5g);
        // An empty frequency text hides the tip view instead of showing a blank line.
        if (!TextUtils.isEmpty(data.getFreqInfo())) {
            ViewUtils.show(tipView);
            tipView.setText(data.getFreqInfo());
            CommonManager.getInstance().getDeviceManager().setTextColor(tipView, R.color.ob);
        } else {
            ViewUtils.gone(tipView);
        }

        HotWordBean.BaseSearchWordBean entranceInfo = data.getEntranceInfo();
        // Cleared first, so a recycled header whose entrance is unusable does not keep a click
        // listener from an earlier bind.
        getItemView().setOnClickListener(null);
        if (entranceInfo == null || TextUtils.isEmpty(entranceInfo.getHotWord())) {
            ViewUtils.gone(findChildView(R.id.b5d));
        } else {
            ViewUtils.show(findChildView(R.id.b5d));
            String text = entranceInfo.getHotWord();
            TextView entranceView = (TextView) findChildView(R.id.b5f);
            entranceView.setText(text);
            ThemeManager.getInstance().setTextColor(entranceView, R.color.of);
            ThemeManager.getInstance().setImageDrawable((ImageView) findChildView(R.id.b5c), R.drawable.p7);

            // An entrance with a display word but no search word is shown but not clickable, and
            // the visibility of its red dot is not changed here.
            if (!TextUtils.isEmpty(entranceInfo.getSearchWord())) {
                getItemView().setOnClickListener(this);

                // Read with argument true. After onClick stores false, later binds hide the dot.
                if (ConfigDefault.getSearchHotHeaderRedDot(true)) {
                    ViewUtils.show(findChildView(R.id.b5e));
                    ThemeManager.getInstance().setImageDrawable((ImageView) findChildView(R.id.b5e), R.drawable.ml);
                } else {
                    ViewUtils.gone(findChildView(R.id.b5e));
                }
            }
        }

        // These icons and the background are themed on every non-null bind, whichever entrance
        // branch ran.
        ThemeManager.getInstance().setImageDrawable((ImageView) findChildView(R.id.b5h), R.drawable.aai);
        ThemeManager.getInstance().setImageDrawable((ImageView) findChildView(R.id.b5i), R.drawable.aaj);
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(findChildView(R.id.b5b), R.color.or);
    }

    @Override
    public void onClick(View v) {
        // The flag is stored before the listener check, so it clears even when no listener is set.
        ConfigDefault.setSearchHotHeaderRedDot(false);
        if (getItemListener() != null) {
            getItemListener().onItemChildClick(this, getData().getEntranceInfo().getSearchWord(), 3004);
        }
    }
}
