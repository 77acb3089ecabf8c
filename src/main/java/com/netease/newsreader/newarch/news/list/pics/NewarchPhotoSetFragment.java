/*
 * Shows a list of picture sets for one fixed list and channel, loads its pages over the network
 * and opens a set when a row is tapped. The base class drives loading. buildRequest makes the
 * request for the current page, its processor writes each received page to PhotoSetStore under
 * listId, and getData2 reads the stored sets back. Later pages continue from the set id of the
 * last item already in the adapter, so a next page can only be requested once the adapter holds
 * items. A tap opens the set and reports the click event that PhotoSetAdapter stored on the row
 * view.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.request.PhotoSetRequest;
import com.netease.nr.base.db.cache.PhotoSetStore;

import java.util.List;

/**
 * 图集列表页，点击条目打开对应图集
 */

public class NewarchPhotoSetFragment extends BaseNewsListFragment<PhotoSetBean, List<PhotoSetBean>, Void> {
    /**
     * Used both as a URL argument and as the key under which PhotoSetStore saves and queries sets.
     */
    private String listId = "54GI0096";
    /**
     * Passed to the adapter, to both URLs and to the picture-set screen; openPhotoSet does not
     * open a set when this is empty.
     */
    private String channelId = "0096";
    @Override
    protected void updateData(ListAdapter2<PhotoSetBean, CommonHeaderData<Void>> adapter, List<PhotoSetBean> adsBase, boolean nightModeChanged, boolean requestedNextStuff) {
        fillAdapter(adapter,adsBase,nightModeChanged,requestedNextStuff);
    }

    @Override
    public List<PhotoSetBean> getData2() {
        return querySavedPhotoSets();
    }

    @Override
    protected boolean hasMoreData(List<PhotoSetBean> adsBase) {
        return hasPhotoSetItems(adsBase);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, PhotoSetBean data) {
        openPhotoSet(holder,data);
    }

    @Override
    protected boolean hasNoData(List<PhotoSetBean> list) {
        return !hasPhotoSets(list);
    }
    /**
     * Replaces the adapter's items with the given list; a null adapter is ignored and the two
     * flags beyond nightModeChanged are not used here.
     */
    protected void fillAdapter(ListAdapter2<PhotoSetBean, CommonHeaderData<Void>> adapter, List<PhotoSetBean> adsBase, boolean nightModeChanged, boolean requestedNextStuff){
        if(adapter!=null){
            adapter.setItems(adsBase,nightModeChanged);
        }
    }

    @Override
    protected ListAdapter2<PhotoSetBean, CommonHeaderData<Void>> provideAdapter() {
        return new PhotoSetAdapter(getImageLoader(),channelId);
    }
    protected boolean hasPhotoSets(List<PhotoSetBean> list) {
        if(list != null && !list.isEmpty()){
            return true;
        }

        return false;
    }
    /** @return 列表是否非空 */
    protected boolean hasPhotoSetItems(List<PhotoSetBean> list) {
        if(list != null && !list.isEmpty()){
            return true;
        }

        return false;
    }
    /**
     * Returns the set id of the last item in the adapter, or null when there is no adapter or it
     * has no items; buildRequest uses it as the point to load more from.
     */
    private String getLastSetId(){
        String lastId=null;
        if(getAdapter()!=null&&getAdapter().getItems()!=null&&getAdapter().getItems().size()>0){
            List<PhotoSetBean> list=getAdapter().getItems();
            lastId=list.get(list.size()-1).getSetid();
        }
        return lastId;
    }
    @Override
    protected VolleyRequest<List<PhotoSetBean>> buildRequest(boolean refresh) {
        String url=null;
        // Page 0 loads the first page from PHOTO_LIST_URL with channelId and listId filled in.
        if (getLoadPageIndex() == 0) {//刷新
            url = String.format(UrlConfig.PHOTO_LIST_URL, channelId,listId);
        } else {//加载更多
            // Later pages need the last loaded set id as a third URL argument; with an empty
            // adapter there is nothing to continue from, so no request is built and null is
            // returned.
            String pageIndex=getLastSetId();
            if(pageIndex==null){
                return null;
            }
            url = String.format(UrlConfig.PHOTO_MORE_LIST_URL, channelId,listId, pageIndex);
        }
        return new PhotoSetRequest(url, new VolleyRequest.ResponseProcessor<List<PhotoSetBean>>() {
            @Override
            public List<PhotoSetBean> process(List<PhotoSetBean> data) {
                // Saved before returning so querySavedPhotoSets can read it back. The last argument is true
                // for every page after the first.
                PhotoSetStore.savePhotoSets(listId, data, getLoadPageIndex() != 0);
                return data;
            }
        });
    }

    public List<PhotoSetBean> querySavedPhotoSets() {
        return PhotoSetStore.queryPhotoSets(listId);
    }
    /**
     * super.onItemClick runs first. Then, for non-null data that has a set id, the set screen
     * opens with its cover, image count and reply count, and the click event is sent whether or
     * not the screen opened.
     */
    public void openPhotoSet(BaseViewHolder<PhotoSetBean> holder, PhotoSetBean data) {
        super.onItemClick(holder, data);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getSetid()) && !TextUtils.isEmpty(channelId)) {
                PicSetBundleBuilder builder = new PicSetBundleBuilder()
                        .channel(channelId)
                        .setId(data.getSetid())
                        .clientCover(data.getClientcover1())
                        .imgSum(data.getImgsum())
                        .replyCount(data.getReplynum())
                        .isFromRealPhotoSet(true)
                        .hasRelative(true);
                NewsJumper.openPicSet(getActivity(), builder);
            }

            if (holder != null) {
                View itemView = holder.getItemView();
                if (itemView != null) {
                    // This tag is set by PhotoSetAdapter.attachGalaxyTag when the row is bound;
                    // the instanceof check also covers a missing tag.
                    Object eventObj = itemView.getTag(R.id.u5);
                    if (eventObj != null && eventObj instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) eventObj);
                    }
                }
            }
        }

    }

    @Override
    protected boolean hasAd() {
        return false;
    }
    @Override
    protected boolean shouldAutoLoad2() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.PHOTO_SET;
    }}
