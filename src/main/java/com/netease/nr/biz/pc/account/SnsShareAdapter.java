/*
 * Adapts a list of key-value maps into rows, each with a round avatar, an icon and a title,
 * reusing row views through a ViewHolder kept in the view tag. Each map may give a drawable id
 * under "snshead_bg", an avatar URL under "snshead" and a title string id under "snstitle". A null
 * or empty map yields an invisible placeholder row.
 */
package com.netease.nr.biz.pc.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.bundle.BundleUtils;

import java.util.List;
import java.util.Map;

/**
 * SNS 项列表的adapter
 */

public class SnsShareAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held as given, not copied; getCount and getView read it on every call.
     */
    private final List<Map<String, Object>> items;
    private final ThemeApplier themeHelper;

    public SnsShareAdapter(Context context, List<Map<String, Object>> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        themeHelper = CommonManager.getInstance().getDeviceManager();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.d7, null);
            vh.avatarView = (NTESImageView2) convertView.findViewById(R.id.b6s);
            // Round clipping is set once when the row is created and carries over on reuse.
            vh.avatarView.setRoundAsCircle(true);
            vh.iconView = (ImageView) convertView.findViewById(R.id.b6r);
            vh.titleView = (TextView) convertView.findViewById(R.id.b6u);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> info = items.get(position);
        if (info == null || info.isEmpty()) {
            // INVISIBLE keeps the row's space in the layout, and the clears below drop content
            // left from a reused view.
            convertView.setVisibility(View.INVISIBLE);
            vh.titleView.setText("");
            vh.iconView.setImageDrawable(null);
            vh.avatarView.setImageDrawable(null);
        } else {
            convertView.setVisibility(View.VISIBLE);
            int headResId = BundleUtils.getInt(info, "snshead_bg", 0);
            String headUrl = BundleUtils.getString(info, "snshead");
            int titleResId = BundleUtils.getInt(info, "snstitle", 0);
            BundleUtils.getInt(info, "snsicon", 0);

            // A title id of 0 leaves the title blank instead of keeping a reused row's text.
            if(titleResId != 0) {
                vh.titleView.setText(titleResId);
            } else {
                vh.titleView.setText("");
            }
            // The icon is always cleared, whatever the map holds.
            vh.iconView.setImageDrawable(null);
            themeHelper.setTextColor(vh.titleView, R.color.bd);

            // The URL is loaded first, and a nonzero "snshead_bg" below is loaded after it into
            // the same avatar view.
            if (!TextUtils.isEmpty(headUrl)) {
                vh.avatarView.loadImage(headUrl);
            } else {
                vh.avatarView.setImageDrawable(null);
            }
            vh.avatarView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);

            // When "snshead_bg" is 0 and there is no avatar URL, the default t5 drawable is used.
            if (headResId != 0) {
                vh.avatarView.loadImageByResId(headResId, true);
            } else if (TextUtils.isEmpty(headUrl)) {
                vh.avatarView.loadImageByResId(R.drawable.t5, true);
            }
        }

        return convertView;
    }

    class ViewHolder {
        NTESImageView2 avatarView;
        ImageView iconView;
        TextView titleView;
    }
}
