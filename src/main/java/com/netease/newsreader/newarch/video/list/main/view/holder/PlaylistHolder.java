/*
 * Binds a playlist card on top of VideoBaseHolder by adding a location subtitle, a drawable and
 * colours to its header. It also sets a bottom margin on the horizontal row. bindItem casts the
 * bean and sends it to bindNewsItem, which runs the base binding first. A tap on the subtitle
 * opens the card's video list through NewsJumper and logs an entrance event that carries the
 * item's program id.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

/**
 * 播单模块holder
 */
public class PlaylistHolder extends VideoBaseHolder {

    @Override
    public void bindItem(IListBean bean) {
        // The cast assumes every bean given to this holder is a NewsItemBean; any other IListBean
        // throws ClassCastException here.
        bindNewsItem((NewsItemBean) bean);
    }

    @Override
    protected String getExtraText(IListBean bean) {
        return getExtraText((NewsItemBean) bean);
    }

    public PlaylistHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider field) {
        super(loader, parent, field);
    }

    protected void bindNewsItem(final NewsItemBean bean) {
        // This calls VideoBaseHolder.bindItem, not the override above, so it does not recurse; it
        // sets the title from the program id before the subtitle is filled in.
        super.bindItem(bean);

        if (getFieldProvider() != null) {
            // StringUtils.ellipsize shortens the location name with a limit of 4 before it is
            // shown, and setStringIfChanged leaves the view alone when the text is the same.
            String name = StringUtils.ellipsize(getFieldProvider() != null ? (CharSequence) getFieldProvider().getLocationName(bean) : "", 4);
            ViewUtils.setStringIfChanged(getSubtitleView(), name);
            // The 6dp gap between the subtitle text and drawable p7 is converted to pixels for the
            // current screen density.
            int padding = (int) DisplayUtils.dpToPx(6.0F);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawables(getSubtitleView(), padding, 0, 0, R.drawable.p7, 0);
            // The listener captures the final bean, so the entrance event names the program of the
            // item bound at that time; each bind replaces the previous listener.
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumper.openViperVideoList(PlaylistHolder.this.getContext2(), PlaylistHolder.this.getCardId(), NewsListProcessor.getCurrentChannel(), "");
                    GalaxyEventSender.sendEntrance(PlaylistHolder.this.getFieldProvider().getProgramId(bean) + "-右上角-查看更多");

                }
            });
        }
        // These colours are set outside the provider check, so they apply even when there is no
        // field provider.
        CommonManager.getInstance().getDeviceManager().setTextColor(getTitleView(), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(getSubtitleView(), R.color.t5);
    }

    @Override
    protected void applyDecorColors() {
        super.applyDecorColors();

        // The existing params are reused when they are already HorizontalPullLayout params;
        // otherwise MATCH_PARENT by WRAP_CONTENT params are created so that an 11dp bottom margin
        // can be set.
        if (getLottieRecyclerView() != null) {
            HorizontalPullLayout.LayoutParams lp;
            int margin = (int) DisplayUtils.dpToPx(11.0F);
            if (getLottieRecyclerView().getLayoutParams() instanceof HorizontalPullLayout.LayoutParams) {
                lp = (HorizontalPullLayout.LayoutParams) getLottieRecyclerView().getLayoutParams();
            } else {
                lp = new HorizontalPullLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.bottomMargin = margin;
            getLottieRecyclerView().setLayoutParams(lp);
        }
    }

    protected String getExtraText(NewsItemBean bean) {
        // Returning an empty string means playlist cards show no extra text.
        return "";
    }

    @Override
    public String getRefreshId2() {
        // Every playlist card reports the same fixed literal as its refresh id.
        return "播单模块";
    }
}
