/*
 * Picks a view holder for each live-list row and tags each bound row's view with data for list
 * events. getBasicItemType turns the row's bean into a type code (20 plain live, 21 match, 22 ad,
 * 23 video) and createItemHolder builds the matching holder for that code. The fromPage value
 * given at construction decides whether live rows become video rows, and it is passed to every
 * holder. After the base class binds a row, setStatTag attaches a ListItemEventCell under R.id.u5.
 * Subclasses supply the header holder through createHolder.
 */
package com.netease.newsreader.newarch.news.list.live.base;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.news.list.live.LiveHelper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.holder.LiveAdHolder;
import com.netease.newsreader.newarch.news.list.live.holder.LiveItemHolder;
import com.netease.newsreader.newarch.news.list.live.holder.LiveMatchHolder;
import com.netease.newsreader.newarch.news.list.live.holder.LiveVideoHolder;

/**
 * Adapter for the live list. Type codes 20 to 23 from getBasicItemType must match the cases in
 * createItemHolder.
 */
public abstract class LiveListAdapter<HD> extends ListAdapter2<IListBean, HD> {
    /**
     * Shared with every LiveAdHolder this adapter creates; the other holder types do not receive
     * it.
     */
    private AdItemConverter viewPool = new AdItemConverter();
    private String fromPage;
    private AdCardCallbacks.AdFeedbackListener listener;

    public LiveListAdapter(ImageManager imageManager, String fromPage, AdCardCallbacks.AdFeedbackListener listener) {
        super(imageManager);
        this.fromPage = fromPage;
        this.listener = listener;
    }

    /**
     * Any code outside 20 to 23 falls back to a plain LiveItemHolder, so a new type code needs a
     * case here as well as in getBasicItemType.
     */
    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup viewGroup, int i) {
        switch (i) {
            case 20:
                return new LiveItemHolder(imageManager, viewGroup, fromPage);
            case 21:
                return new LiveMatchHolder(imageManager, viewGroup, fromPage);
            case 22:
                return new LiveAdHolder(imageManager, viewGroup, viewPool, fromPage, listener);
            case 23:
                return new LiveVideoHolder(imageManager, viewGroup, fromPage);
            default:
                return new LiveItemHolder(imageManager, viewGroup, fromPage);
        }
    }

    @Override
    public int getBasicItemType(int i) {
        IListBean data = getItemData(i);
        // The isAcme check comes before the match check, so on that page every LiveItemBean
        // becomes a video row (23), even one whose match has a source.
        if (data instanceof LiveItemBean) {
            if (LiveHelper.isAcme(fromPage)) {
                return 23;
            }
            LiveItemBean item = (LiveItemBean) getItemData(i);
            if (item != null) {
                LiveItemBean.MatchBean matchBean = item.getMatch();
                // A match whose source is "x" gives 21; a missing match, or a match with a null or
                // empty source, falls through to 20.
                if (matchBean != null && !TextUtils.isEmpty(matchBean.getSource())) {
                    return 21;
                }
            }
            return 20;
        } else if (data instanceof AdItemBean) {
            return 22;
        } else {
            return 20;
        }
    }

    @Override
    public BaseViewHolder<HD> createHeaderHolder(ImageManager imageManager, ViewGroup viewGroup, int i) {
        return createHolder(imageManager, viewGroup);
    }

    protected abstract BaseViewHolder<HD> createHolder(ImageManager imageManager, ViewGroup viewGroup);

    @Override
    protected void onBindItemHolder(final BaseViewHolder<IListBean> holder, final int position) {
        // The base binding runs first and the event tag is set after it, on the same item view.
        super.onBindItemHolder(holder, position);
        setStatTag(holder, position);
    }

    private void setStatTag(BaseViewHolder holder, int position){
        // An out-of-range position, a missing view, or a bean that is neither live nor ad sets no
        // tag, so the view keeps any tag set by an earlier bind.
        if(holder == null || holder.getItemView() == null || position < 0 || position >= getDataCount()){
            return;
        }
        IListBean bean = getItemData(position);

        if(bean != null){
            if(bean instanceof LiveItemBean){
                LiveItemBean liveItemBean = (LiveItemBean) bean;
                // The numeric room id serves as the event's document id; for example, room 1234 is
                // sent as "1234".
                String docId = String.valueOf(liveItemBean.getRoomId());
                holder.getItemView().setTag(R.id.u5, new ListItemEventCell(liveItemBean.getRefreshId(), docId, "live", position));

            }else if(bean instanceof AdItemBean){
                // 广告事件
                AdItemBean adItemBean = (AdItemBean) bean;
                // Ad rows report their ad id with type "ad" instead of a room id.
                holder.getItemView().setTag(R.id.u5, new ListItemEventCell(adItemBean.getRefreshId(), adItemBean.getAdId(), "ad", position));

            }
        }
    }
}
