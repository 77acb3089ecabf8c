/*
 * Pages a photo set: each PhotosBean held by the base adapter becomes a picture page, and up to
 * two extra pages follow the pictures. An ad page is added when an AdItemBean is set, and a
 * related-sets page when the bundle flag is on and the related list is non-empty. getCount adds
 * these extra pages, and getItemViewType places them by counting back from the end, so the order
 * is pictures, then ad, then related. setPrimaryItem tracks the current picture view and the first
 * and highest positions shown, and reports each primary position with its item type to the
 * listener.
 */
package com.netease.newsreader.newarch.pic.set.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.viewpager.BasePagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;
import com.netease.newsreader.newarch.pic.set.view.holder.AdPicHolder;
import com.netease.newsreader.newarch.pic.set.view.holder.GifPicHolder;
import com.netease.newsreader.newarch.pic.set.view.holder.RelatedPicsHolder;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;

import java.util.ArrayList;
import java.util.List;

public class PicSetPagerAdapter extends BasePagerAdapter<PicSetBean.PhotosBean> {
    /**
     * Image manager handed to every holder this adapter creates.
     */
    private ImageManager contractView;
    private Context context;
    /**
     * Click listener passed to each GifPicHolder. It is null for pages created before
     * setViewFactory is called.
     */
    private GifPicHolder.ItemClickListener viewFactory;
    private AdItemBean adItem;
    private PicSetBundleBuilder bundleBuilder;
    private PicShowView2 firstView;//记录第一张图片
    private PicShowView2 currentView;
    /**
     * Stays -1 until the first setPrimaryItem call records the first position shown.
     */
    private int firstPosition = -1;
    private int maxPosition = 0;
    /**
     * Null until refreshSessionId is called. It is read when the related page is created.
     */
    private String sessionId;
    /**
     * Feeds only the related page and the hasRelative check. Picture pages come from the base
     * adapter's items.
     */
    private final List<PicShowBean> picList = new ArrayList<>();
    private OnPositionChangedListener positionListener;

    PicSetPagerAdapter(Context context, ImageManager contractView, PicSetBundleBuilder bundleBuilder) {
        this.context = context;
        this.contractView = contractView;
        this.bundleBuilder = bundleBuilder;
    }

    @Override
    protected View createItemView(ViewGroup container, final int position) {
        View view = null;
        if (this.getItemViewType(position) == RELEATED_ITEM_TYPE) {
            view = createRelativeView(container);
        } else if (this.getItemViewType(position) == AD_ITEM_TYPE) {
            Logger.log(AdLogTags.picAdTag, "initAdHolder");
            view = createAdView(container);
        } else {
            view = createPicView(position, container);
        }
        // Tags the view with its pager position under R.id.auf.
        view.setTag(R.id.auf, position);
        return view;
    }

    public void setAdItem(AdItemBean adItem) {
        this.adItem = adItem;
    }

    void setPicList(List<PicShowBean> picList) {
        // Copies into the list this adapter owns. Null or empty input leaves it empty, which also
        // removes the related page.
        this.picList.clear();
        if (CollectionUtils.isNotEmpty(picList)) {
            this.picList.addAll(picList);
        }
    }

    private View createAdView(ViewGroup container) {
        return new AdPicHolder(context, contractView, container, adItem).getView();
    }

    private View createPicView(int position, ViewGroup container) {
        View view = new GifPicHolder(context, container, contractView, viewFactory, true).bindPhoto(getItem(position), position);
        ImageView imageView = (ImageView) view.findViewById(R.id.aru);
        // Only page 0 sets firstView. If the image there is not a PicShowView2, firstView is
        // cleared to null.
        if (position == 0) {
            if (imageView instanceof PicShowView2) {
                firstView = ((PicShowView2) imageView);
            } else {
                firstView = null;
            }

        }
        return view;
    }

    @NonNull
    private View createRelativeView(ViewGroup container) {
        // Reads the channel and set id from bundleBuilder at creation time and passes the current
        // sessionId, which may be null.
        return new RelatedPicsHolder(context, container).bindData(picList, contractView, bundleBuilder.getChannel(), bundleBuilder.getSetId(), sessionId);
    }

    private boolean hasRelative() {
        // The bundle flag alone adds no page; there must also be a related list to show.
        return bundleBuilder.getHasRelative() && !picList.isEmpty();
    }

    @Override
    public int getCount() {
        // Example: with 5 photos, a related list and an ad, the count is 5 + 1 + 1 = 7.
        int count = super.getCount();
        if (hasRelative()) {
            count++;
        }

        if (adItem != null) {
            count++;
        }
        return count;
    }

    private static final int RELEATED_ITEM_TYPE = 1;
    private static final int AD_ITEM_TYPE = 3;
    private static final int PIC_ITEM_TYPE = 0;

    public int getItemViewType(int position) {
        // With count 7 and both extras present, position 6 is related, position 5 is ad and
        // positions 0 to 4 are pictures. With only the ad, the last position is the ad.
        if (position == getCount() - 1) {
            if (hasRelative()) {
                return RELEATED_ITEM_TYPE;
            } else if (adItem != null) {
                return AD_ITEM_TYPE;
            }
        } else if (position == getCount() - 2 && hasRelative() && adItem != null) {
            // This branch is reached only when both extras exist, which puts the ad just before
            // the related page.
            return AD_ITEM_TYPE;
        }
        return PIC_ITEM_TYPE;
    }

    void setPositionListener(OnPositionChangedListener positionListener) {
        this.positionListener = positionListener;
    }

    void setViewFactory(GifPicHolder.ItemClickListener viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
        // The base class handling runs first, before the local tracking below.
        super.setPrimaryItem(container, position, object);
        if (object != null) {
            View view = (View) object;
            // If the page has no view with R.id.aru, currentView becomes null.
            currentView = (PicShowView2) view.findViewById(R.id.aru);
        }
        if (position > maxPosition) {
            maxPosition = position;
        }
        // Set once, so later calls keep the first position ever shown.
        if (firstPosition == -1) {
            firstPosition = position;
        }
        if (getCount() > 0) {
            // Called on every setPrimaryItem call, with no check for a change, so the listener may
            // see the same position more than once.
            if (positionListener != null) {
                positionListener.onPositionChanged(position, getItemViewType(position));
            }
        }
    }

    int getMaxPosition() {
        return maxPosition;
    }

    String getSessionId() {
        return sessionId;
    }

    void refreshSessionId() {
        // The id is the current time in milliseconds as a string, so two calls within the same
        // millisecond give the same id.
        sessionId = String.valueOf(System.currentTimeMillis());

    }

    /**
     * Null until page 0 has been created, or if its image is not a PicShowView2.
     */
    PhotoView getFirstPhotoView() {
        return firstView;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position, int itemType);
    }

    public View getCurrentView() {
        return currentView;
    }
}
