/*
 * Variant of the topic card that shows the item's subtitle in bold as the header, and in the
 * footer the specialtip text, or the xl string when that text is empty. Its header and footer
 * methods replace the parent's instead of calling them. As a result, the author-icon header and
 * the click listeners that SpecialTopicHolder puts on the stub and extra views are not set up
 * here. The header comes from the uo layout.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;

public class SpecialTipHolder extends SpecialTopicHolder {

    public SpecialTipHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected void bindHeader(NewsItemBean data) {
        // The subtitle and bold style are applied only when the title view exists.
        if (getTitleView() != null) {
            ViewUtils.setStringIfChanged(getTitleView(), data.getSubtitle());
            getTitleView().setFontBold(true);
        }
        ThemeManager.getInstance().setTextColor(getTitleView(), R.color.t1);
    }

    @Override
    protected void bindFooter(NewsItemBean data) {
        // When there is no display title the extra view is hidden. Otherwise it is shown with the
        // text, colour, a drawable placed with padding 5, and a background.
        View view = getExtraView();
        MyTextView extraText = (MyTextView) findChildView(R.id.a0n);
        if (!TextUtils.isEmpty(getDisplayTitle(data))) {
            extraText.setText(getDisplayTitle(data));
            view.setVisibility(View.VISIBLE);
            ThemeManager.getInstance().setTextColor(extraText, R.color.sq);
            ThemeManager.getInstance().setCompoundDrawablesWithPadding(extraText, 5, 0, 0, R.drawable.abv, 0);
            ThemeManager.getInstance().setViewBackground(view, R.drawable.b3);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getDisplayTitle(NewsItemBean data) {
        String title = data.getSpecialtip();
        if (TextUtils.isEmpty(title)) {
            title = BaseApplication.getInstance().getString(R.string.xl);
        }
        return title;
    }

    /**
     * These three overrides send the base card's hooks to this class's header binder, footer
     * binder and title rule.
     */
    @Override
    protected void applyTextColors(IListBean newsItemBean) {
        bindHeader((NewsItemBean) newsItemBean);
    }

    @Override
    protected void bindExtraView(IListBean newsItemBean) {
        bindFooter((NewsItemBean) newsItemBean);
    }

    @Override
    protected String getExtraText(IListBean newsItemBean) {
        return getDisplayTitle((NewsItemBean) newsItemBean);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.uo;
    }
}
