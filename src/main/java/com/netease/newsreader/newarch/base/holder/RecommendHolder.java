/*
 * Special-topic row variant. Its header shows the program id as the title and a shortened location
 * name with an icon as the subtitle. Tapping the subtitle, or pulling the row past its end when
 * there are at least three special extras, opens the bound news and sends an entrance event with a
 * distinct label. Its display title is always empty.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

public class RecommendHolder extends SpecialTopicHolder {


    @Override
    protected RecomFooter getItemConfig(IListBean data) {
        return createRecommendView((NewsItemBean) data);
    }

    @Override
    protected void applyTextColors(IListBean inData) {
        NewsItemBean data = (NewsItemBean) inData;
        // Text colors are refreshed by rebinding the whole header, which also reinstalls the
        // subtitle click listener.
        bindHeader(data);
    }

    @Override
    protected String getExtraText(IListBean inData) {
        NewsItemBean data = (NewsItemBean) inData;
        // Always yields the empty string, because getDisplayTitle is overridden below.
        return getDisplayTitle(data);
    }

    public RecommendHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider fieldProvider) {
        super(loader, parent, fieldProvider);

    }

    @Override
    protected void bindHeader(final NewsItemBean data) {
        String text;
        // Title and subtitle text are set only when an item listener exists; otherwise they keep
        // their previous text, but the colors at the end are still applied.
        if (getItemListener2() != null) {
            text = getItemListener2() != null ? getItemListener2().getProgramId(data) : "";
            ViewUtils.setStringIfChanged(getTitleView(), text);
        }

        if (getItemListener2() != null) {
            text = getItemListener2() != null ? getItemListener2().getLocationName(data) : "";
            // The location name is shortened by StringUtils.ellipsize with a limit of 4 before
            // display.
            text = StringUtils.ellipsize(text, 4);
            ViewUtils.setStringIfChanged(getSubtitleView(), text);
            // 6 dp of padding separates the subtitle text from its drawable.
            int dp = (int) DisplayUtils.dpToPx(6);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(getSubtitleView(), dp, 0, 0, R.drawable.p7, 0);
            // A new listener replaces the previous one on each bind. It opens the currently bound
            // data, but labels the event with the bean captured at bind time.
            getSubtitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsJumper.openNews(getContext2(), (NewsItemBean) getData3());
                    if (getItemListener2() != null) {
                        // The label is the program id plus a fixed suffix meaning "top right – see
                        // more", which separates header taps from footer pulls.
                        GalaxyEventSender.sendEntrance(getItemListener2().getProgramId(data) + "-右上角-查看更多");
                    }
                }
            });
        }
        // Colors are applied even when no item listener exists.
        CommonManager.getInstance().getDeviceManager().setTextColor(getTitleView(), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(getSubtitleView(), R.color.t5);
    }

    @Override
    protected void applyDecorColors() {
        super.applyDecorColors();
        // Gives the list an 11 dp bottom margin. Existing HorizontalPullLayout params are reused;
        // otherwise new MATCH_PARENT by WRAP_CONTENT params are created so the margin can be set.
        if (getRecyclerView2() != null) {
            HorizontalPullLayout.LayoutParams params;
            if (getRecyclerView2().getLayoutParams() instanceof HorizontalPullLayout.LayoutParams) {
                params = (HorizontalPullLayout.LayoutParams) (getRecyclerView2().getLayoutParams());
            } else {
                params = new HorizontalPullLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.bottomMargin = (int) DisplayUtils.dpToPx(11);
            getRecyclerView2().setLayoutParams(params);
        }

    }

    @Override
    protected RecomFooter createRecommendView(final NewsItemBean bean) {
        // A null or empty extra list, or one with fewer than 3 entries, gives no footer. For
        // example, 2 extras returns null. The bean itself must not be null.
        if (!DataUtils.isNotEmpty(bean.getSpecialextra()) || bean.getSpecialextra().size() < 3) {
            return null;
        }
        RecomFooter footer;
        footer = new RecomFooter.PullRefreshConfigBuilder(true)
                .setPullListener(new HorizontalPullLayout.PullListenerAdapter() {
                    @Override
                    public void onTriggered() {
                        // The adapter's default handling runs before the news is opened.
                        super.onTriggered();
                        NewsJumper.openNews(getContext2(), (NewsItemBean) getData3());
                        if (getItemListener2() != null) {
                            // The suffix means "right side – see more", which marks the event as
                            // coming from a pull rather than a header tap.
                            GalaxyEventSender.sendEntrance(getItemListener2().getProgramId(bean) + "-右侧-查看更多");
                        }
                    }
                })
                .build();
        return footer;
    }

    @Override
    protected String getDisplayTitle(NewsItemBean bean) {
        // An empty display title also makes getExtraText empty.
        return "";
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.um;
    }

}
