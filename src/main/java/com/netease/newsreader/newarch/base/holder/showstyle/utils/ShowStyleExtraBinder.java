/*
 * Bind views of list items tied to one news column, which is looked up by a fixed tid. Fields are
 * read through the holder's ItemFieldProvider, and colors and day or night images come from the
 * device manager's theme. Clicking the column entry adds that column to the top columns if it is
 * missing, then reports the click through reportItemStat. reportItemStat sends a Galaxy list-item
 * click, tagged with the first segment of the item's update time when one exists, and forwards
 * code 6003 to the holder's item listener. No state is kept between calls.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

public class ShowStyleExtraBinder {

    /**
     * 绑定点击添加栏目
     */
    public static void bindColumnEntry(final ListItemHolder holder, final IListBean doc) {
        if (holder == null || holder.findChildView(R.id.b8e) == null) {
            return;
        }
        View backToList = holder.findChildView(R.id.b8e);
        // The column and the first segment are computed at bind time and captured by the listener.
        // A click therefore uses the values from the most recent bind.
        final BeanNewsColumn column = NewsColumnModel.getColumnByTid("T1551768521341");
        final String firstSegment = ShowStyleUtils.getFirstSegment(holder.getItemListener2().getUpdateTime(doc));
        backToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check keeps the column from being added to the top columns twice.
                if (!NewsColumnModel.getTopColumns().contains(column)) {
                    NewsColumnModel.setTopColumn(column, true, true);
                }
                ShowStyleExtraBinder.reportItemStat(holder, doc, firstSegment);
            }
        });
    }

    /**
     * 绑定小图标，日间和夜间使用不同的图片
     */
    public static void bindBarIcon(ListItemHolder holder, IListBean raw) {
        if (holder == null || holder.getItemListener2() == null || raw == null) {
            return;
        }
        NTESImageView2 imageView2 = (NTESImageView2) holder.findChildView(R.id.a38);
        imageView2.setNightType(-1);
        final List<String> imgUrls = holder.getItemListener2().getImageUrls(raw);
        if (!DataUtils.isNotEmpty(imgUrls)) {
            ViewUtils.gone(imageView2);
            return;
        }
        // Index 0 is the day URL and index 1 the night URL; a single entry serves both themes.
        String imgUrl = imgUrls.get(0);
        // With a single URL, both themes use it.
        String imgUrlNight = imgUrls.size() > 1 ? imgUrls.get(1) : imgUrl;
        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            // The view is hidden when the URL for the current theme is empty, but loadImage is
            // still called with that URL.
            ViewUtils.setVisibleIf(imageView2, !TextUtils.isEmpty(imgUrlNight));
            imageView2.loadImage(imgUrlNight);
        } else {
            ViewUtils.setVisibleIf(imageView2, !TextUtils.isEmpty(imgUrl));
            imageView2.loadImage(imgUrl);
        }
    }

    /**
     * 绑定标题
     */
    public static void bindTitle(ListItemHolder holder, NewsItemBean raw, TextView textView) {
        if (holder == null || holder.getItemListener2() == null || raw == null || textView == null) {
            return;
        }
        textView.setText(raw.getTitle());
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t1);

        //是否有图片
        final List<String> imgList = raw.getTitleImg();
        boolean hasImage = false;
        if (DataUtils.isNotEmpty(imgList)) {
            String imageUrl = imgList.get(0);
            String imageNightUrl = imgList.size() > 1 ? imgList.get(1) : imageUrl;
            boolean isNight = CommonManager.getInstance().getDeviceManager().isNightTheme();
            // hasImage is true only when the URL for the current theme is non-empty, using the
            // same day/night fallback as bindBarIcon.
            hasImage = isNight && !TextUtils.isEmpty(imageNightUrl) || !isNight && !TextUtils.isEmpty(imageUrl);
        }

        // The text view's parent must be a RelativeLayout. Without layout params, the margin is
        // left as it was.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (hasImage) {
            // The left margin is 11.33dp when an image precedes the title and 0 otherwise. It is
            // set on both paths, so recycled views are reset.
            layoutParams.leftMargin = (int) DisplayUtils.dp2px(11.33f);
        } else {
            layoutParams.leftMargin = 0;
        }
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 绑定位置信息，为空时显示默认文字
     */
    public static void bindLocation(ListItemHolder holder, TextView textView, IListBean raw) {
        if (holder == null || holder.getItemListener2() == null || raw == null || textView == null) {
            return;
        }
        // The label is visible only while NewsColumnModel knows a column with this tid. Otherwise
        // it is hidden and nothing else is bound.
        if (NewsColumnModel.getColumnByTid("T1551768521341") != null) {
            ViewUtils.show(textView);
        } else {
            ViewUtils.gone(textView);
            return;
        }
        if (textView == null || raw == null) {
            return;
        }
        String location = holder.getItemListener2().getLocationName(raw);
        // An empty or null location falls back to the string resource R.string.adq.
        location = TextUtils.isEmpty(location) ? CoreContext.getContext().getResources().getString(R.string.adq) : location;
        textView.setText(location);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t5);

        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(textView, (int) DisplayUtils.dp2px(5.9f), 0, 0, R.drawable.p7, 0);
    }


    /**
     * 上报item统计
     */
    public static void reportItemStat(ListItemHolder holder, IListBean raw, String column) {
        if (holder == null || holder.getItemListener2() == null || raw == null) {
            return;
        }
        ItemFieldProvider itemFieldProvider = holder.getItemListener2();
        // Only items with a non-empty subscribe id and an item listener are reported. Other clicks
        // are dropped without any event.
        if (!TextUtils.isEmpty(holder.getItemListener2().getSubscribeId(raw))
                && holder.getItemListener() != null) {

            ListItemEventCell cell = new ListItemEventCell(holder.getItemListener2().getTag2(raw), itemFieldProvider.getSubscribeId(raw), itemFieldProvider.getNewsId(raw), holder.getDataPosition());
            // When present, the publish time is attached to the event cell as its extraFrom value.
            if (!TextUtils.isEmpty(itemFieldProvider.getPublishTime(raw))) {
                cell.setExtraFrom(itemFieldProvider.getPublishTime(raw));
            }
            // An empty column sends a plain click event. Otherwise the tagged variant is sent with
            // four empty strings and the column value.
            if (TextUtils.isEmpty(column)) {
                GalaxyEventSender.sendListItemClick(cell);
            } else {
                GalaxyEventSender.sendListItemClickWithTag(cell, "", "", "", "", column);
            }
            // The holder's item listener is notified only after the Galaxy event is sent.
            holder.getItemListener().onItemClick3(holder, 6003);
        }
    }


}
