/*
 * Binds a header row that shows a title and up to two sub-tab labels taken from the header data's
 * custom scope, and keeps track of which tab is highlighted. setData hides the container when the
 * data or its custom part is null. Otherwise it looks up the child views, fills the labels from
 * the first two sub tabs, applies theme colours and reapplies the remembered selection. onClick
 * passes a tap to the item listener with a tab-specific code and then selects that tab. selectTab
 * stores the index and posts the visual change onto the item view.
 */
package com.netease.nr.biz.reader.theme.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.nr.biz.reader.theme.bean.MotifDetailVarScope;

public class MotifDetailHeaderHolder extends BaseViewHolder<CommonHeaderData<MotifDetailVarScope>> implements View.OnClickListener{

    private MyTextView titleText;
    private MyTextView firstTab;
    private MyTextView secondTab;
    private View tabDivider;

    /**
     * Remembered across rebinds so that setData can restore the highlight. Index 0 highlights the
     * first tab, and any other value highlights the second.
     */
    private int selectedTab = 0;

    public MotifDetailHeaderHolder(ImageManager im, ViewGroup parent) {
        super(im, parent, R.layout.hx);
    }

    @Override
    public void setData(CommonHeaderData<MotifDetailVarScope> data) {
        super.setData(data);

        // A null header or null custom data hides the whole container and returns before any view
        // lookup, so the view fields keep whatever they held before.
        if (!DataUtils.isNotNull(data) || !DataUtils.isNotNull(data.getCustomHeaderData())) {
            ViewUtils.gone(findChildView(R.id.a53));
            return;
        }

        MotifDetailVarScope varScope = data.getCustomHeaderData();

        ViewUtils.show(findChildView(R.id.a53));

        // Views are looked up again on every successful bind, so the fields stay null until the
        // first bind that gets past the null check. The posted runnable in selectTab checks for
        // that case.
        firstTab = (MyTextView) findChildView(R.id.aj9);
        secondTab = (MyTextView) findChildView(R.id.aj_);
        titleText = (MyTextView) findChildView(R.id.aiv);
        tabDivider = findChildView(R.id.aiu);

        secondTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);

        // With zero sub tabs, neither branch runs, so the first label keeps its old text and the
        // second tab and divider keep their old visibility. With one tab, both are hidden. With
        // three or more, only the first two names are used.
        if (varScope.getSubTabs().size() > 0) {
            firstTab.setText(varScope.getSubTabs().get(0).getTabName());
        }

        if (varScope.getSubTabs().size() == 1) {
            ViewUtils.gone(tabDivider);
            ViewUtils.gone(secondTab);
        } else if (varScope.getSubTabs().size() > 1) {
            ViewUtils.show(tabDivider);
            ViewUtils.show(secondTab);
            secondTab.setText(varScope.getSubTabs().get(1).getTabName());
        }

        CommonManager.getInstance().getDeviceManager().setTextColor(firstTab, R.color.tl);
        CommonManager.getInstance().getDeviceManager().setTextColor(secondTab, R.color.tl);
        CommonManager.getInstance().getDeviceManager().setViewBackground(tabDivider, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleText, R.color.t1);

        // Run after every bind so that a recycled row shows the stored selection rather than the
        // previous item's styling.
        selectTab(selectedTab);
    }

    @Override
    public void onClick(View v) {
        // With no listener attached, a tap changes nothing, not even the highlighted tab.
        if (getItemListener() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.aj9:
                // The listener is told first and the selection is updated after it; each tab id
                // sends its own fixed code.
                getItemListener().onItemClick3(this, 6014);
                selectTab(0);
                break;
            case R.id.aj_:
                getItemListener().onItemClick3(this, 6015);
                selectTab(1);
                break;
        }
    }

    private void selectTab(final int tab) {
        selectedTab = tab;

        // The styling runs later on the view's message queue, and the tab value is captured. So a
        // bind followed by a click applies the styles in call order.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (firstTab == null || secondTab == null) {
                    return;
                }
                // Selected state and bold typeface always move together: exactly one of the two
                // labels is selected and bold.
                boolean first = (tab == 0);
                boolean second = !first;

                firstTab.setSelected(first);
                secondTab.setSelected(second);

                if (first) {
                    firstTab.setTypeface(null, Typeface.BOLD);
                    secondTab.setTypeface(null, Typeface.NORMAL);
                } else {
                    firstTab.setTypeface(null, Typeface.NORMAL);
                    secondTab.setTypeface(null, Typeface.BOLD);
                }
            }
        });
    }
}
