/*
 * Maps each list item to one of four segment holders by its media. getItemViewType2 returns a code
 * by checking video info first, then an image-set URL string, then a single image source, and
 * createListHolder turns that code into the matching holder. createItemHolder routes the base
 * adapter's holder creation through the same switch, and every holder gets the one DigestProvider,
 * so all of them show the digest as the title.
 */
package com.netease.newsreader.newarch.news.list.segment;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.segment.holder.SegmentHolder;
import com.netease.newsreader.newarch.news.list.segment.holder.SegmentImageHolder;
import com.netease.newsreader.newarch.news.list.segment.holder.SegmentMultiImageHolder;
import com.netease.newsreader.newarch.news.list.segment.holder.SegmentVideoHolder;

/**
 * Adapter for SegmentListFragment
 * 按有无视频、多图、单图选择 item holder
 */
public class SegmentListAdapter extends NewsListAdapter<CommonHeaderData<Void>> {

    /**
     * Shared by every holder this adapter creates, so all of them read titles the same way.
     */
    private DigestProvider digestProvider = new DigestProvider();

    public SegmentListAdapter(ImageManager loader) {
        super(loader);
    }

    @Override
    public ListItemHolder<NewsItemBean> createListHolder(ImageManager imageManager, ViewGroup parent, int itemType) {
        // Codes come from getItemViewType2; any unknown code falls back to the plain
        // SegmentHolder, the same holder as 501.
        switch (itemType) {
            case 501:
                return new SegmentHolder(imageManager, parent, digestProvider);
            case 502:
                return new SegmentImageHolder(imageManager, parent, digestProvider);
            case 503:
                return new SegmentMultiImageHolder(imageManager, parent, digestProvider);
            case 504:
                return new SegmentVideoHolder(imageManager, parent, digestProvider);
            default:
                return new SegmentHolder(imageManager, parent, digestProvider);
        }

    }

    @Override
    public int getItemViewType2(int position) {
        IListBean data = getItem(position);
        // Items that are not a NewsItemBean, such as a header bean, get the plain 501 holder.
        if (!(data instanceof NewsItemBean))
            return 501;
        else {
            NewsItemBean itemData = (NewsItemBean) data;
            // The order of checks sets priority: an item with both video info and image-set URLs
            // gets 504, and one with both an image set and a single image gets 503.
            if (itemData.getVideoinfo() != null)
                return 504;
            else if (!TextUtils.isEmpty(itemData.getImgsetUrls()))
                return 503;
            else if (!TextUtils.isEmpty(itemData.getImgsrc()))
                return 502;
            else
                return 501;
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return createListHolder(imageManager, parent, viewType);
    }

    /**
     * Swaps the title for the item's digest in both getTitle and getDisplayTitle, so a holder
     * shows the body text where a news title would go.
     */
    public static class DigestProvider extends NewsItemInfoProvider {
        @Override
        public String getTitle(NewsItemBean data) {
            return data.getDigest();
        }

        @Override
        public String getDisplayTitle(NewsItemBean newsItemBeanObj) {
            NewsItemBean bean = newsItemBeanObj;
            return getTitle(bean);
        }
    }

}
