/*
 * Binds a reading card component fed with a day and night logo pair, a description and a list of
 * topics, and reports topic clicks and exposure. bindContent wraps the bean in a ChipContent for
 * ReadingCardComp and copies refreshId, skipType and skipId into fields. The topic click listener
 * and the exposure accessors read those fields later. A topic tap tags the tapped view with a
 * ListItemEventCell under u5, and the link click reads that tag back to send the horizontal click
 * event.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.chipimpls.ReadingCardComp;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.model.ChipContent;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

public class ReadingCardHolder extends BaseShowStyleHolder implements ExposureHelper2.PagerHolder {
    private String refreshId, skipType, skipId;
    private ReadingCardComp readingCard;

    public ReadingCardHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
        // The component is built once per holder on the item view and reused for every bind.
        readingCard = new ReadingCardComp(getItemView(), imageManager);
    }

    @Override
    protected void bindContent(IListBean data) {
        // Null or non-NewsItemBean data returns early, leaving the previously bound card and the
        // three fields as they were.
        if (!(data instanceof NewsItemBean))
            return;

        NewsItemBean newsData = (NewsItemBean) data;
        ChipContent chipContent = buildReadingCard(newsData);
        readingCard.bind(chipContent);
        refreshId = newsData.getRefreshId();
        skipType = newsData.getSkipType();
        skipId = newsData.getSkipID();
    }

    //title  item  topic
    private ChipContent buildReadingCard(final NewsItemBean newsData) {
        // Each getter calls getReadingCard() at call time rather than copying values up front. A
        // bean without a reading card yields ChipContent.EMPTY.
        return newsData == null || newsData.getReadingCard() == null ? ChipContent.EMPTY : new ChipContent() {
            @Override
            public Pair<String, String> getImageUrls() {
                return new Pair<>(newsData.getReadingCard().getLogoSrcDay(), newsData.getReadingCard().getLogoSrcNight());
            }

            @Override
            public String getTitle() {
                return newsData.getReadingCard().getDesc();
            }

            @Override
            public List<? extends TopicItem> getTopics() {
                return newsData.getReadingCard().getReadingCardTopics();
            }

            @Override
            public LinkClickListener getLinkClickListener() {
                return new LinkClickListener() {
                    @Override
                    public void onLinkClick(View view, String content, boolean existSon) {
                        NewsJumper.openNewsWithExtra(getContext2(), newsData, content);
                        // The cell is whatever the clicked view holds under u5, as set by the item
                        // click listener below; if nothing was set, it is null.
                        ListItemEventCell itemCell = (ListItemEventCell) view.getTag(R.id.u5);
                        if (existSon) {//有点击有埋点上报
                            GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentColumn(), getRefreshId2(), getExposureId(), itemCell);
                        } else {//不存在点击，取上层event数据
                            GalaxyEventSender.sendListItemClick((ListItemEventCell) getItemView().getTag(R.id.u5));
                        }
                    }
                };
            }

            @Override
            public ItemClickListener getItemClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index, TopicItem item) {
                        // Reads the holder fields at click time, so the cell carries the refresh
                        // id and skip type of the latest bind plus the topic name and index. The
                        // index is also stored as the view's plain tag.
                        view.setTag(R.id.u5, new ListItemEventCell(refreshId, item.getTopicName(), skipType, index));
                        view.setTag(index);
                    }
                };
            }
        };
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wq;
    }


    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        // No RecyclerView is supplied; getPager provides the component's pager instead.
        return null;
    }

    @Override
    public String getRefreshId2() {
        return skipType;
    }

    @Override
    public String getExposureId() {
        return skipId;
    }

    @Override
    public String getItemType() {
        return refreshId;
    }

    @Override
    public ViewPager getPager() {
        return readingCard.getPager();
    }

    @Override
    public ListItemEventCell getExposureTag() {
        return null;
    }
}
