/*
 * Feeds a sectioned list of feedback problems, showing each section key as a header and each
 * problem's description as a child row. Tapping a child's title opens its answer URL, with the
 * section key as the page title. Both row kinds reuse inflated views through holders kept in the
 * view tag. They reapply theme colors on every bind, so rebound rows follow the current theme.
 */
package com.netease.nr.biz.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.SectionAdapter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.nr.biz.fb.bean.FeedBackProblemsBean;

import java.util.List;

public class FeedBackProblemAdapter extends SectionAdapter<String, FeedBackProblemsBean.FeedbackBean.ListBean> {

    /**
     * Views of one problem row, cached in the row's tag.
     */
    private static class ChildHolder {
        TextView title;
        ImageView icon;
        View arrow;
    }

    /**
     * Views of one section header, cached in the header's tag.
     */
    private static class GroupHolder {
        TextView title;
        View divider;
        View indicator;
    }

    private Context context;
    private LayoutInflater inflater;
    private ThemeApplier theme;

    public FeedBackProblemAdapter(Context context, List<Pair2<String, List<FeedBackProblemsBean.FeedbackBean.ListBean>>> listDatas) {
        super(listDatas);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        theme = CommonManager.getInstance().getDeviceManager();
    }

    /**
     * Replaces all sections; needUpdate is passed on to setSections unchanged.
     */
    public void updateData(List<Pair2<String, List<FeedBackProblemsBean.FeedbackBean.ListBean>>> listDatas, boolean needUpdate) {
        setSections(listDatas, needUpdate);
    }

    /**
     * Title text and click listener are set only for a non-null item, so a recycled row keeps its
     * previous text and listener when getChildItem returns null.
     */
    @Override
    public View getChildView(int groupPostion, int childPostion, int flatPosition, View convertView, ViewGroup parent) {
        final ChildHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ej, null);
            holder = new ChildHolder();
            holder.icon = convertView.findViewById(R.id.e2);
            holder.title = convertView.findViewById(android.support.v4.R.id.title);
            holder.arrow = convertView.findViewById(R.id.lg);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final FeedBackProblemsBean.FeedbackBean.ListBean item = getChildItem(groupPostion, childPostion);
        final String sectionKey = getSectionKey(groupPostion);
        if (item != null) {
            holder.title.setText(item.getDescription());
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getId() == 27) { // 只有[跟贴不和谐]上报问题
                        GalaxyEventSender.sendEntrance("跟贴不和谐");
                    }
                    NewsJumper.openUrlWithTitle(context, item.getAnswerurl(), sectionKey);
                }
            });
        }
        // Theming runs outside the null check, so every bound row gets the current colors.
        theme.setTextColor(holder.title, R.color.dp);
        theme.setImageDrawable(holder.icon, R.drawable.a6b);
        theme.setViewBackground(holder.arrow, 2131099811);
        return convertView;
    }

    /**
     * Headers inflate against parent for layout params but are not attached to it.
     */
    @Override
    public View getHeaderView(int groupPostion, int postion, View convertView, ViewGroup parent) {
        GroupHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ek, parent, false);
            holder = new GroupHolder();
            holder.title = convertView.findViewById(android.support.v4.R.id.title);
            holder.divider = convertView.findViewById(R.id.u5);
            holder.indicator = convertView.findViewById(R.id.a25);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A null key leaves whatever text the recycled header already had.
        String title = getSectionKey(groupPostion);
        if (title != null) {
            holder.title.setText(title);
        }

        theme.setTextColor(holder.title, R.color.dq);
        theme.setViewBackground(holder.divider, R.color.dd);
        theme.setViewBackground(holder.indicator, 2131099811);
        return convertView;
    }
}
