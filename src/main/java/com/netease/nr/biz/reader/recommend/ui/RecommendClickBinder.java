/*
 * Attaches click handling for a recommendation card, with behaviour chosen by mode: 1 opens topic
 * (motif) pages and any other value opens user profiles. "More" clicks open the item's extra link
 * URL through SchemeUtils when one is present and then send an entrance event; otherwise they pass
 * event code 6008 or 6011 to the holder's item listener. Item and user clicks get their ids from
 * the ListItemAccessor, navigate, and then report stats using a ListItemEventCell stored as a view
 * tag.
 */
package com.netease.nr.biz.reader.recommend.ui;

import android.net.Uri;
import android.view.View;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.RecommendFollowHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.SimpleContentBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.recommend.accessor.ListItemAccessor;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.util.scheme.SchemeUtils;

public class RecommendClickBinder {

    /**
     * Supplies the Context used for navigation and the item listener used for "more" clicks
     * without a link.
     */
    private RecommendFollowHolder holder;

    private ListItemAccessor dataProvider;

    /**
     * A value of 1 selects topic behaviour; every other value selects user behaviour.
     */
    private int mode;

    public RecommendClickBinder(RecommendFollowHolder holder,ListItemAccessor dataProvider,int mode) {
        this.holder = holder;
        this.dataProvider = dataProvider;
        this.mode = mode;
    }

    /**
     * Same logic as onMoreClick, but run later when the view is clicked and reported with a
     * different refer label.
     */
    public void bindMoreClick(View view,final NewsItemBean newsItemBean){
        ViewUtils.setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 6008 goes with topic mode and 6011 with user mode; the holder's listener
                // receives this only when no extra link was opened.
                int event = mode == 1 ? 6008 : 6011;
                String refer = mode == 1 ? "推荐主题-右上角-查看更多" : "推荐用户-右上角-查看更多";

                if(!openExtraLink(newsItemBean)){
                    holder.getItemListener().onItemClick3(holder,event);
                }else{
                    GalaxyEventSender.sendEntrance(refer);
                }
            }
        });
    }

    /**
     * Runs the "more" action immediately, for callers that handle the click themselves.
     */
    public void onMoreClick(NewsItemBean hotTheme){
        int event = mode == 1 ? 6008 : 6011;
        String refer = mode == 1 ? "推荐主题-右侧-查看更多" : "推荐用户-右侧-查看更多";

        if(!openExtraLink(hotTheme)){
            holder.getItemListener().onItemClick3(holder, event);
        }else{
            GalaxyEventSender.sendEntrance(refer);
        }
    }

    /**
     * Returns true only when a non-empty extra link URL was parsed and handed to SchemeUtils. A
     * false result lets the caller fall back to the holder's listener.
     */
    private boolean openExtraLink(NewsItemBean newsItemBean) {
        if(CollectionUtils.isNotEmpty(newsItemBean.getExtraLinkUrl())){
            Uri uri = Uri.parse(newsItemBean.getExtraLinkUrl());
            SchemeUtils.open(holder.getContext2(),uri);
            return true;
        }
        return false;
    }

    /**
     * Topic mode sends a motif-enter event and then opens the motif by identifier; user mode opens
     * the profile for the tid or user id. The click stat is reported from the clicked view itself.
     */
    public void bindItemClick(View view, final IListBean bean,final String refer){
        ViewUtils.setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1){
                    GalaxyEventSender.sendMotifEnter(dataProvider.getIdentifier(bean),"推荐热门主题模块");
                    NewsJumper.openMotifById(holder.getContext2(),dataProvider.getIdentifier(bean));
                }else{
                    String tidOrUserId = dataProvider.getTidOrUserId(bean);
                    NewsJumper.openProfile(holder.getContext2(), new ProfileArgs().id(tidOrUserId));
                }
                reportClickStat(v,refer);
            }
        });
    }

    /**
     * The listener goes on view, but the stats are read from subView's tag, so the two may differ.
     * User mode opens the profile with stick set and with the tab mapped from the content's skip
     * type.
     */
    public void bindUserClick(final View subView, View view, final IListBean bean,final SimpleContentBean content ,final String refer){
        ViewUtils.setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1){
                    GalaxyEventSender.sendMotifEnter(dataProvider.getIdentifier(bean),"推荐热门主题模块");
                    NewsJumper.openMotif(holder.getContext2(),new GoMotifBean.Builder().motifId(dataProvider.getIdentifier(bean)).sticky(true).build());
                }else{
                    String tidOrUserId = dataProvider.getTidOrUserId(bean);
                    NewsJumper.openProfile(holder.getContext2(), new ProfileArgs().stick(true).id(tidOrUserId).tab(toTabType(content.getSkipType())));
                }
                reportClickStat(subView,refer);
                reportExposureStat(subView,refer);
            }
        });
    }

    /**
     * "doc" maps to "all" and "video" to "video". Any other value, including null, maps to
     * "dynamic".
     */
    private String toTabType(String skipType) {
            if("doc".equals(skipType)){
                return "all";
            }else if("video".equals(skipType)){
                return "video";
            }
            return "dynamic";
    }

    /**
     * Nothing is reported unless the view carries a value under R.id.u5, and that value is cast to
     * ListItemEventCell.
     */
    private void reportClickStat(View v,String refer){
        if(v != null && v.getTag(R.id.u5) != null){
            GalaxyEventSender.sendHorizontalListItemClick("",refer,"",(ListItemEventCell)(v.getTag(R.id.u5)));
        }
    }

    /**
     * Uses the same R.id.u5 tag as reportClickStat but sends the model event instead of the click
     * event.
     */
    private void reportExposureStat(View v,String refer){
        if(v != null && v.getTag(R.id.u5) != null){
            GalaxyEventSender.sendListItemModelPhrcc("",refer,"",(ListItemEventCell)(v.getTag(R.id.u5)));
        }
    }
}
