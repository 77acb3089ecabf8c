/*
 * Feeds the main list of a reader detail page: a header for the post itself, followed by comments,
 * news items and placeholder rows. getBasicItemType maps each bean to a type, and createItemHolder
 * maps that type to a holder: comments become full comment holders, placeholder kinds become tip
 * or other-item holders, and news items are built by ReaderHolderFactory. createHeaderHolder picks
 * the post holder from the header bean's content. Binding adds exposure tags and hides three child
 * views in news list holders. The list never loads more and always hides its footer.
 */
package com.netease.nr.biz.reader.detail.adapter;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.topic.ReaderHolderFactory;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsItemShowStyleResolver;
import com.netease.newsreader.newarch.news.list.base.RecommendAccessor;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.callback.ReaderItemCallback;
import com.netease.nr.biz.reader.detail.holder.ReaderCommentFullHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderDetailHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderImagesHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderOtherItemHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderOtherItemHolder2;
import com.netease.nr.biz.reader.detail.holder.ReaderOtherTipHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderPkDetailHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderVideoHolder;

public class ReaderListAdapter extends ListAdapter2<IListBean, IListBean> {

    /**
     * Built in the constructor through createItemFactory, which subclasses can override.
     */
    private ReaderHolderFactory itemFactory;
    private ReaderCommentCallback commentCallback;
    private ReaderItemCallback headerAction;
    /**
     * Handed to full comment holders and post holders when they are created, so it should be set
     * before holders are made.
     */
    private String sourceTag;

    public ReaderListAdapter(ImageManager imageManager) {
        super(imageManager);
        itemFactory = createItemFactory();
    }

    protected ReaderHolderFactory createItemFactory() {
        return new ReaderHolderFactory(NewsItemInfoProvider.INSTANCE);
    }

    public ReaderListAdapter setCommentCallback(ReaderCommentCallback commentCallback) {
        this.commentCallback = commentCallback;
        return this;
    }

    public ReaderListAdapter setHeaderAction(ReaderItemCallback headerAction) {
        this.headerAction = headerAction;
        return this;
    }

    public ReaderListAdapter setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    @Override
    public int getBasicItemType(int position) {
        // Comments are type 5; news items take their show style from NewsItemShowStyleResolver.
        // Placeholders map EMPTY to 1, ERROR to 2, CLOSE to 6, GROUP to 4 and FOOTER to 3.
        IListBean iListBean = getItem(position);
        if (iListBean instanceof ReaderCommentBean) {
            return 5;
        } else if (iListBean instanceof NewsItemBean) {
            return NewsItemShowStyleResolver.getItemShowStyle((NewsItemBean) iListBean);
        } else if (iListBean instanceof ReaderOtherItemBean) {
            ReaderOtherItemBean otherItemBean = (ReaderOtherItemBean) iListBean;
            if ("EMPTY".equals(otherItemBean.getType())) {
                return 1;
            } else if ("ERROR".equals(otherItemBean.getType())) {
                return 2;
            } else if ("CLOSE".equals(otherItemBean.getType())) {
                return 6;
            } else if ("GROUP".equals(otherItemBean.getType())) {
                return 4;
            } else if ("FOOTER".equals(otherItemBean.getType())) {
                return 3;
            }
        }
        // Placeholders of unknown type, and beans of any other class, fall through to 3, which
        // builds a tip holder.
        return 3;
    }

    @Override
    public void onDataUpdated() {
        hideFooter();
    }

    @Override
    public boolean canLoadMore() {
        // The list never asks for more pages, whatever the data holds.
        return false;
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                return new ReaderCommentFullHolder(imageManager, parent).setCommentCallback(commentCallback)
                        .setGalaxyFrom(sourceTag);
            case 6:
            case 1:
            case 2:
                // 其他类：类别由viewType指定，即Empty、Error或Close
                return new ReaderOtherItemHolder(imageManager, parent, viewType).setCommentCallback(commentCallback);
            case 3:
                return new ReaderOtherTipHolder(imageManager, parent);
            case 4:
                return new ReaderOtherItemHolder2(imageManager, parent, viewType);
            default:
                // List-style news types get the factory holder that uses the recommend accessor;
                // other news types get the plain factory holder.
                if (ReaderHolderFactory.isListStyle(viewType)) {
                    return itemFactory.createHolder(viewType, imageManager, parent, RecommendAccessor.instance);
                } else {
                    // Falls back to a tip holder only when a subclass's createItemFactory returned
                    // null.
                    if (itemFactory != null) {
                        return itemFactory.createHolder(viewType, imageManager, parent);
                    }
                    return new ReaderOtherTipHolder(imageManager, parent);
                }
        }
    }

    /**
     * The post the comments belong to, with its source tag and the page's actions on it: a post with
     * its own video, with a PK or with several images gets the holder that shows it, any other the
     * plain one. Made once, for the first post the page is given.
     */
    @Override
    public BaseViewHolder createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // The header data must be a non-null ReaderDetailBean; any other type fails the cast, and
        // null fails at the first getter.
        ReaderDetailBean post = (ReaderDetailBean) getHeaderData();
        ReaderDetailHolder holder;
        // The checks run in this order, so a post with both a video and a PK gets the video
        // holder. Images count only when there are at least two: two images give the images
        // holder, one image gives the plain holder.
        if (post.getVideoInfo() != null) {
            holder = new ReaderVideoHolder(imageManager, parent, new ReaderDetailDataProvider(), sourceTag);
        } else if (post.getPkInfo() != null) {
            holder = new ReaderPkDetailHolder(imageManager, parent, new ReaderDetailDataProvider(), sourceTag);
        } else if (post.getImages() != null && post.getImages().size() > 1) {
            holder = new ReaderImagesHolder(imageManager, parent, new ReaderDetailDataProvider(), sourceTag);
        } else {
            holder = new ReaderDetailHolder(imageManager, parent, new ReaderDetailDataProvider(), sourceTag);
        }
        // Every header holder shares the same provider kind and source tag, and all of them
        // receive the page's header actions.
        return holder.setHeaderAction(headerAction);
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IListBean> holder, int position) {
        super.onBindItemHolder(holder, position);
        IListBean iListBean = holder.getData();
        // Only news items supply a docid for exposure tracking; comments and placeholders are
        // tagged with an empty string.
        String docId = "";
        if (iListBean instanceof NewsItemBean) {
            docId = ((NewsItemBean) iListBean).getDocid();
        }
        // Tags carry the row position and the total data count.
        ExposureTags.bindItemTags(holder, position, getDataCount(), docId, null, "");

        // 隐藏列表项中不需要的元素
        if (holder instanceof ListItemHolder) {
            // Applies only to news holders (ListItemHolder); comment and placeholder holders keep
            // these views.
            ViewUtils.gone(holder.findChildView(R.id.bpb));
            ViewUtils.gone(holder.findChildView(R.id.bpa));
            ViewUtils.gone(holder.findChildView(R.id.a77));
        }
    }
}
