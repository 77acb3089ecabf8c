/*
 * Binds a sectioned list of CityItemBean rows grouped under String keys, where section 0 uses its
 * own row layout and holder and every other section uses a second one, with headers showing the
 * section key. Views are recycled through tag holders, and getItemViewType together with
 * getViewTypeCount make the list recycle each of the three layouts only into positions of the same
 * kind. This is what keeps the holder casts in getChildView and getHeaderView valid. Theme colours
 * and drawables are reapplied on every bind so recycled rows follow the current theme.
 */
package com.netease.nr.biz.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonModule;
import com.netease.newsreader.common.base.adapter.SectionAdapter;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.biz.city.bean.CityItemBean;

import java.util.List;

public class CityListAdapter extends SectionAdapter<String, CityItemBean> {

    private final LayoutInflater inflater;
    private final ThemeApplier themeApplier;
    private final int itemPadding;

    /**
     * The data pairs each section key with its items and is handed to SectionAdapter, which
     * resolves sections, items and headers from it. The context supplies the inflater and the
     * pixel size read into itemPadding.
     */
    public CityListAdapter(Context context, List<Pair2<String, List<CityItemBean>>> data) {
        super(data);
        inflater = LayoutInflater.from(context);
        themeApplier = CommonModule.getInstance().getThemeApplier();
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.ij);
    }

    @Override
    public View getChildView(int section, int position, int flatPosition, View convertView, ViewGroup parent) {
        // Section 0 has three display states. A row flagged isIpquery shows the tip view and a
        // fixed string, a row flagged isIpquery_fail shows a different fixed string, and any other
        // row shows the bean's getC text.
        if (section == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dq, null);
                LocatedHolder holder = new LocatedHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.ma);
                holder.tipView = convertView.findViewById(R.id.a79);
                holder.locateIcon = (ImageView) convertView.findViewById(R.id.u5);
                convertView.setTag(holder);
            }
            LocatedHolder holder = (LocatedHolder) convertView.getTag();
            themeApplier.setImageDrawable(holder.locateIcon, R.drawable.b1);
            themeApplier.applyTextColor(holder.nameView, R.color.bx);
            // The icon is set to GONE on every bind, so a recycled row never keeps it visible.
            holder.locateIcon.setVisibility(View.GONE);

            CityItemBean itemBean = getChildItem(section, position);
            if (itemBean != null) {
                if (itemBean.isIpquery()) {
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(R.string.ef);
                } else if (itemBean.isIpquery_fail()) {
                    holder.tipView.setVisibility(View.GONE);
                    holder.nameView.setText(R.string.ee);
                } else {
                    holder.tipView.setVisibility(View.GONE);
                    holder.nameView.setText(itemBean.getC());
                }
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dr, null);
                ChildHolder holder = new ChildHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.ma);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.u5);
                convertView.setTag(holder);
            }
            ChildHolder holder = (ChildHolder) convertView.getTag();
            themeApplier.setImageDrawable(holder.checkIcon, R.drawable.b1);
            themeApplier.applyTextColor(holder.nameView, R.color.bx);

            CityItemBean itemBean = getChildItem(section, position);
            holder.nameView.setText(itemBean != null ? itemBean.getC() : null);

            // The icon is hidden on the last item of a section
            boolean isLast = itemBean != null && itemBean.isO();
            // The bounds check keeps isHeader from being asked about a position past the end. With
            // getCount() 10 and flatPosition 9 the check is skipped, so only isO decides the final
            // row.
            if (flatPosition + 1 < getCount()) {
                isLast = isLast || isHeader(flatPosition + 1);
            }
            holder.checkIcon.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ds, parent, false);
            GroupHolder holder = new GroupHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.a2a);
            convertView.setTag(holder);
        }
        GroupHolder holder = (GroupHolder) convertView.getTag();
        themeApplier.applyTextColor(holder.titleView, R.color.c0);
        themeApplier.applyBackground((View) holder.titleView, R.color.bz);
        holder.titleView.setText(getSectionKey(section));
        return convertView;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        // resolvePosition fills the inherited position field from the flat index. An item of -1
        // marks a header row.
        resolvePosition(position, flatPosition);
        if (position.item == -1) {
            return 0;
        } else if (position.section == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private class GroupHolder {
        TextView titleView;
    }

    private class ChildHolder {
        TextView nameView;
        ImageView checkIcon;
    }

    private class LocatedHolder {
        TextView nameView;
        ImageView locateIcon;
        View tipView;
    }
}
