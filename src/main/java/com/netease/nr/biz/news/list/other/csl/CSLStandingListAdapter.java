/*
 * Shows a football league standings table as a list: row 0 is a fixed header, and each later row
 * shows one team from the order list. getCount adds one to the list size for the header.
 * getItemViewType splits header and team rows, so getView can reuse each kind of row separately. A
 * team row caches its views in a RowViewHolder stored as the view tag, fills in rank, crest, name
 * and results, and colours the row by its index.
 */
package com.netease.nr.biz.news.list.other.csl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.news.list.other.csl.bean.CSLStandingListBean;

import java.util.List;

/**
 * Rows are indexed against orderList with a one-row offset: list position p maps to orderList
 * index p - 1, and position 0 maps to no item.
 */
public class CSLStandingListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list gives an empty adapter with no header row at all.
     */
    private final List<CSLStandingListBean.OrderListBean> orderList;
    private final LayoutInflater inflater;
    /**
     * Supplies the themed backgrounds and text colours used for both the header and the team rows.
     */
    private final ThemeApplier themer;

    public CSLStandingListAdapter(Context context, List<CSLStandingListBean.OrderListBean> orderList) {
        super();
        this.orderList = orderList;
        this.inflater = LayoutInflater.from(context);
        this.themer = CommonManager.getInstance().getDeviceManager();
    }

    // one extra row for the header at position 0
    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and returns null, for example getItem(3) returns
        // orderList.get(2).
        return orderList == null || position < 1 ? null : orderList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class RowViewHolder {
        private MyTextView rankView;
        private NTESImageView2 teamIconView;
        private MyTextView teamNameView;
        private MyTextView winView;
        private MyTextView drawView;
        private MyTextView lossView;
        private MyTextView goalsView;
        private MyTextView pointsView;

        private LinearLayoutCompat rootLayout;
        private LinearLayoutCompat bottomLayout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        switch (getItemViewType(position)) {
            case 0:
                // The header is built and themed only when inflated; a recycled header view is
                // returned as is and carries no tag.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.g7, null);
                    LinearLayoutCompat rootLayout = (LinearLayoutCompat) convertView.findViewById(com.netease.vopen.R.id.root);
                    themer.setBackground(rootLayout, R.drawable.at);
                    LinearLayoutCompat bottomLayout = (LinearLayoutCompat) convertView.findViewById(R.id.bfb);
                    themer.setBackground(bottomLayout, R.drawable.au);
                    themer.setBackground(convertView, R.color.f3);
                }
                break;
            case 1:
                // A team row inflates the row layout once and stores its views in a RowViewHolder
                // tag; later binds read the views back from that tag.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.g6, null);
                    holder = new RowViewHolder();
                    holder.rankView = (MyTextView) convertView.findViewById(R.id.ann);
                    holder.teamIconView = (NTESImageView2) convertView.findViewById(R.id.bey);
                    holder.teamNameView = (MyTextView) convertView.findViewById(R.id.bf0);
                    holder.winView = (MyTextView) convertView.findViewById(R.id.buv);
                    holder.drawView = (MyTextView) convertView.findViewById(R.id.us);
                    holder.lossView = (MyTextView) convertView.findViewById(R.id.aef);
                    holder.goalsView = (MyTextView) convertView.findViewById(R.id.a1w);
                    holder.pointsView = (MyTextView) convertView.findViewById(R.id.atz);
                    holder.rootLayout = (LinearLayoutCompat) convertView.findViewById(com.netease.vopen.R.id.root);
                    holder.bottomLayout = (LinearLayoutCompat) convertView.findViewById(R.id.bfb);
                    convertView.setTag(holder);
                } else {
                    // This cast holds because type 1 views are only ever recycled into type 1
                    // positions, which are the ones that get a RowViewHolder tag.
                    holder = (RowViewHolder) convertView.getTag();
                }
                // Team rows only occur at positions of 1 or more, so realCount is always position
                // - 1, e.g. position 1 gives orderList index 0.
                int realCount = position;
                if(realCount>0){
                    realCount--;
                }

                // Guards against a list that shrank below the row index; in that case the row is
                // returned without being rebound.
                if(orderList != null && orderList.size()>realCount){
                    CSLStandingListBean.OrderListBean listBean = orderList.get(realCount);
                    if(listBean == null){
                        // A null entry returns the recycled view unchanged, so the row keeps
                        // whatever content it had before.
                        return convertView;
                    }
                    holder.teamIconView.loadImage(listBean.getTeamIcon());
                    String order =String.valueOf(listBean.getOrder());
                    String teamName=listBean.getTeamFullCn();
                    String win=String.valueOf(listBean.getWin());
                    String draw=String.valueOf(listBean.getDraw());
                    String loss=String.valueOf(listBean.getLoss());
                    String winGoal=String.valueOf(listBean.getWinGoals());
                    String lossGoal=String.valueOf(listBean.getLossGoals());
                    // The goals column is shown as "for/against", e.g. win goals 25 and loss goals
                    // 10 give "25/10"; each side is trimmed only when not empty.
                    String goal= (TextUtils.isEmpty(winGoal)?winGoal:winGoal.trim()) + "/" + (TextUtils.isEmpty(lossGoal)?lossGoal:lossGoal.trim());
                    String point=String.valueOf(listBean.getPoints());
                    holder.rankView.setText(TextUtils.isEmpty(order)?order:order.trim());
                    holder.teamNameView.setText(TextUtils.isEmpty(teamName)?teamName:teamName.trim());
                    holder.winView.setText(TextUtils.isEmpty(win)?win:win.trim());
                    holder.drawView.setText(TextUtils.isEmpty(draw)?draw:draw.trim());
                    holder.lossView.setText(TextUtils.isEmpty(loss)?loss:loss.trim());
                    holder.goalsView.setText(goal);
                    holder.pointsView.setText(TextUtils.isEmpty(lossGoal)?lossGoal:lossGoal.trim());
                    holder.pointsView.setText(TextUtils.isEmpty(point)?point:point.trim());

                    // Rows alternate shades by orderList index: index 0 gets ew, index 1 gets ex,
                    // index 2 gets ew, and so on.
                    if (realCount %2 != 0) {
                        themer.setBackground(convertView, R.color.ex);
                    } else {
                        themer.setBackground(convertView, R.color.ew);
                    }

                    // The first three teams (indices 0, 1, 2) get the f0/f1 rank badge colours;
                    // every team from index 3 on gets ey/ez.
                    if(realCount<3){
                        themer.setBackground(holder.rankView, R.color.f0);
                        themer.setTextColor(holder.rankView, R.color.f1);
                    }else{
                        themer.setBackground(holder.rankView, R.color.ey);
                        themer.setTextColor(holder.rankView, R.color.ez);
                    }

                    // Text colours and backgrounds are set again on every bind, so a recycled row
                    // never keeps another row's styling.
                    themer.setTextColor(holder.teamNameView,R.color.f2);
                    themer.setTextColor(holder.winView,R.color.f2);
                    themer.setTextColor(holder.drawView,R.color.f2);
                    themer.setTextColor(holder.lossView,R.color.f2);
                    themer.setTextColor(holder.goalsView,R.color.f2);
                    themer.setTextColor(holder.pointsView,R.color.f2);
                    themer.setBackground(holder.rootLayout, R.drawable.at);
                    themer.setBackground(holder.bottomLayout, R.drawable.au);

                }

                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; every other position is type 1, which matches the
        // two types declared by getViewTypeCount.
        if(position==0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
