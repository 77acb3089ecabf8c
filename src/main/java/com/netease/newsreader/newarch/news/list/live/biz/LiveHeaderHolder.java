/*
 * Drives the header row for upcoming live rooms. The constructor wires a vertical cycling banner
 * to ForecastBannerAdapter. bindForecast then sets the count text, loads the forecast rooms into
 * the banner, starts cycling, sets the click that opens the preview list, and applies theme
 * colours last. applyThemeColors can also be called alone to retint the same root view, including
 * the banner children already inflated.
 */
package com.netease.newsreader.newarch.news.list.live.biz;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyHeaderData;
import com.netease.newsreader.newarch.view.cyclebanner.CycleBannerAdapter;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;

import java.util.List;

public class LiveHeaderHolder {
    private VCycleBannerView banner;
    private String pageTag;

    /**
     * The root passed here must be the same view later given to bindForecast, since the banner is
     * looked up only once.
     */
    public LiveHeaderHolder(View root, String pageTag) {
        this.pageTag = pageTag;
        banner = (VCycleBannerView) root.findViewById(R.id.bq_);
        banner.setAdapter(new ForecastBannerAdapter());
        // 3000 is passed unchanged as the banner's gap setting.
        banner.setGap(3000);
    }

    public void bindForecast(final View root, LiveClassifyHeaderData data) {
        // Null or empty forecast data returns before anything changes, so the count, banner and
        // click listener from an earlier bind stay as they were.
        if (data == null || data.getForecast() == null || data.getForecast().isEmpty()) {
            return;
        }
        ((TextView) root.findViewById(R.id.q9)).setText(String.valueOf(data.getForecast().size()));
        final List<LiveItemBean> forecast = data.getForecast();
        if (banner != null && banner.getAdapter() != null) {
            banner.getAdapter().setData(true, forecast, 0);
            banner.startCycle();
        }
        // Each bind replaces the listener, which holds this bind's forecast list and opens the
        // preview list with it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openLivePreviewList(root.getContext(), forecast, pageTag);
                GalaxyEventSender.sendEntrance("预告");
            }
        });
        applyThemeColors(root);
    }

    public void applyThemeColors(View root) {
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(root, R.color.sx);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) root.findViewById(R.id.q9), R.color.sq);
        CommonManager.getInstance().getDeviceManager().setBackgroundDrawable(root.findViewById(R.id.a0r), R.drawable.aob);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) root.findViewById(R.id.q_), R.color.t7);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(root.findViewById(R.id.u6), R.color.tb);
        // Only banner children that already exist are retinted; each is cast to TextView here.
        if (banner != null && banner.getChildCount() > 0) {
            for (int i = 0; i < banner.getChildCount(); i++) {
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) banner.getChildAt(i), R.color.gz);
            }
        }
    }

    /**
     * Each banner item is one inflated text view showing a room's name.
     */
    class ForecastBannerAdapter extends CycleBannerAdapter<LiveItemBean> {

        @Override
        public View createItemView(VCycleBannerView banner) {
            // Inflated with a null parent, so the view is not attached to the banner.
            return LayoutInflater.from(banner.getContext()).inflate(R.layout.t5, null);
        }

        @Override
        public void bindItem(View view, LiveItemBean data) {
            // A view that is not a MyTextView, or a null room, is left unchanged.
            if (view instanceof MyTextView && data != null) {
                ((MyTextView) view).setText(data.getRoomName());
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) view, R.color.gz);
            }
        }
    }
}
