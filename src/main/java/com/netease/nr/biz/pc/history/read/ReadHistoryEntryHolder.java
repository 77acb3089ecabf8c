/*
 * Binds the top row of the read-history list, which holds a search box and, while a promotion is
 * running, a promo banner. setData decides from the entity's promo end time whether the banner at
 * R.id.b35 is shown. It then wires click handlers for the banner and the search box, dims the row
 * in edit mode and applies theme resources through applyTheme2. Both click handlers check
 * HistoryManager's edit mode at tap time, so taps do nothing while editing. onEvent updates the
 * dimming when the page status event arrives.
 */
package com.netease.nr.biz.pc.history.read;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.pc.history.HistoryManager;
import com.netease.nr.biz.pc.history.search.holder.CharityHolder;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;

public class ReadHistoryEntryHolder extends BaseViewHolder<CharityHolder> implements Themeable, EventListener {

    public ReadHistoryEntryHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.y1);
        NRSupport.getInstance().getCache().addListener("key_pc_history_page_status_change", this);
    }

    @Override
    public void setData(CharityHolder data) {
        super.setData(data);

        final CharityCfgItem.CharityEntity entity = data.getEntity();
        // The banner shows only when an entity exists and its promo end time is still in the
        // future by Shanghai time; otherwise it is hidden.
        if (entity != null && NewsDateUtils.isInFutureShanghai(entity.getPromo_end())) {
            ViewUtils.show(findChildView(R.id.b35));
            TextView textView = (TextView) findChildView(android.support.v4.R.id.title);
            String promo_text = entity.getPromo_text();
            // An empty promo text leaves the title's existing text in place.
            if (!TextUtils.isEmpty(promo_text)) {
                textView.setText(promo_text);
            }
            findChildView(R.id.b35).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HistoryManager.isEditMode()) {
                        return;
                    }
                    String promo_url = entity.getPromo_url();
                    if (!TextUtils.isEmpty(promo_url)) {
                        // Opens the promo URL and records an entrance event; an empty URL makes
                        // the tap a no-op.
                        PersonalCenterHelper.openUrl(promo_url, getContext2());
                        GalaxyEventSender.sendEntrance("公益活动入口");
                    }
                }
            });
        } else {
            ViewUtils.gone(findChildView(R.id.b35));
        }

        findChildView(R.id.ad_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HistoryManager.isEditMode()) {
                    return;
                }
                // The search box does not navigate by itself; it posts "key_pc_goto_search" on the
                // shared cache for a listener to handle.
                NRSupport.getInstance().getCache().notifyEvent("key_pc_goto_search", 0);
            }
        });

        getItemView().setAlpha(HistoryManager.isEditMode() ? 0.5f : 1.0f);

        applyTheme2();
    }

    @Override
    public void onEvent(String tag, int method, int code, Object object) {
        if ("key_pc_history_page_status_change".equals(tag)) {
            int status = (Integer) object;
            View itemView = getItemView();
            if (itemView != null) {
                // Status 1 restores full opacity; any other status dims the row to half, the same
                // 0.5 that setData uses in edit mode.
                itemView.setAlpha(status == 1 ? 1.0f : 0.5f);
            }
        }
    }


    @Override
    public void applyTheme2() {
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(android.support.v4.R.id.title), R.color.t1);
        Common.getInstance().getThemeManager().setImageResource((ImageView) findChildView(R.id.a4v), R.drawable.apy);
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(R.id.p9), R.color.t5);
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(R.id.bnw), R.color.t7);
        Common.getInstance().getThemeManager().setImageResource((ImageView) findChildView(R.id.a_d), R.drawable.skin0_news_main_search_bar_icon);
        Common.getInstance().getThemeManager().setBackground(findChildView(R.id.ad_), R.drawable.oa);

        Common.getInstance().getThemeManager().setBackground(findChildView(R.id.b35), R.color.tc);
    }
}
