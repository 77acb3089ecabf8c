/*
 * Fills a recent-read row with the book title and reading percentage, and routes taps on the row
 * to the entrance dispatcher. After layout, it lets the title shrink when title and percentage
 * together do not fit.
 */
package com.netease.newsreader.newarch.news.list.book;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;

import java.util.Locale;

public final class RecentReadBinder {

    private ThemeApplier theme = CommonManager.getInstance().getDeviceManager();
    private EntranceItemDispatcher listener;
    private Context context;

    public RecentReadBinder(Context context, EntranceItemDispatcher listener) {
        this.listener = listener;
        this.context = context;
    }

    public void bindView(@NonNull final RecentReadInfoBean info, View v) {
        final TextView titleView = (TextView) v.findViewById(R.id.bnq);
        final TextView percentView = (TextView) v.findViewById(R.id.bnr);
        final LinearLayout container = (LinearLayout) v.findViewById(R.id.ad8);

        // Title width is reset to wrap content on each bind, since a previous bind may have left
        // it with the weighted layout.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The fraction becomes a percentage with one decimal, and a trailing ".0" is dropped where
        // the locale writes a dot: 0.256 gives "25.6" and 0.5 gives "50".
        String percentageStr = String.format(Locale.getDefault(), "%.1f", info.getPercent() * 100.0);
        if (percentageStr.endsWith(".0")) {
            percentageStr = percentageStr.replace(".0", "");
        }

        String titleText = String.format(context.getString(R.string.ep), info.getTitle());
        titleView.setText(titleText);

        String percentText = String.format(context.getString(R.string.eq), percentageStr);
        percentView.setText(percentText);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openEntrance(context, 3, info);
                }
            }
        });

        // Widths are only known after layout, so the check runs in a posted task. When the two
        // widths reach the container width, the title gets zero width and weight 1, so it takes
        // only the space left and the percentage stays visible.
        v.findViewById(R.id.ad8).post(new Runnable() {
            @Override
            public void run() {
                if (titleView.getWidth() + percentView.getWidth() >= container.getWidth()) {
                    LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsL.weight = 1;
                    titleView.setLayoutParams(paramsL);
                }

            }
        });
    }
}
