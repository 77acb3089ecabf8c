/*
 * Builds the preview pages from a flat photo list and tracks which page is primary. setPhotos
 * fills the list, getView creates page views tagged with their index, and getItemPosition uses
 * that tag to decide which pages survive a data change. setPrimaryItem records the current view
 * and position, the highest position reached and the first primary position, then notifies the
 * page-change listener. The presenter reads these values for transitions, tracking and scale
 * checks.
 */
package com.netease.newsreader.newarch.pic.preview.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.BasePagerAdapter;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.set.adapter.PicSetPagerAdapter;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;
import com.netease.newsreader.newarch.pic.set.view.holder.GifPicHolder;
import com.netease.nr.biz.pics.bean.PicSetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture preview pager adapter
 */
public class PicPreviewPagerAdapter extends BasePagerAdapter {

    private int currentPosition;

    private Context context;

    /**
     * Highest position ever made primary; it only grows.
     */
    private int maxPosition = 0;

    /**
     * -1 means no page has been made primary yet. Once set, it holds the first primary position
     * and is not updated afterwards.
     */
    private int minPosition = -1;

    private PicPreviewBundleBuilder bundleBuilder;

    private final List<PicSetBean.PhotosBean> photos = new ArrayList<>();

    private PicSetPagerAdapter.OnPositionChangedListener pageChangeListener;

    /**
     * The PhotoView of the page at position 0, or null if that page's image view is not a
     * PhotoView.
     */
    private PhotoView primaryPhotoView;

    private ImageManager imageManager;

    private GifPicHolder.ItemClickListener itemClickListener;

    private PicShowView2 currentView;

    PicPreviewPagerAdapter(Context activityContext, ImageManager imageManager, PicPreviewBundleBuilder bundleBuilder) {
        this.context = activityContext;
        this.imageManager = imageManager;
        this.bundleBuilder = bundleBuilder;
    }

    @Override
    public int getItemPosition(Object object) {
        // Uses the index tag stored in getView. For example, if the list shrinks to 3 photos, a
        // page tagged 4 returns POSITION_NONE and is removed, while a page tagged 1 is kept.
        if (!(object instanceof View)) return POSITION_NONE;
        Object tag = ((View)object).getTag(R.id.auf);
        if (!(tag instanceof Integer)) return POSITION_NONE;
        if ((Integer) tag < photos.size()) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    /**
     * The preview holds photos only (no related or ad pages), so every page has the photo item
     * type of PicSetPagerAdapter, 0.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public PhotoView getPrimaryPhotoView() {
        return primaryPhotoView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = createPageView(position, convertView, container);
        // The index tag is what getItemPosition reads later.
        view.setTag(R.id.auf, position);
        return view;
    }

    void setPhotos(List<PicSetBean.PhotosBean> photos) {
        this.photos.clear();
        // A null or empty argument leaves the adapter with zero pages, because the list was
        // already cleared.
        if (!CollectionUtils.isNotEmpty(photos)) return;
        this.photos.addAll(photos);
    }

    @NonNull
    private View createPageView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        // A new GifPicHolder is built and bound to the photo only when no convertView is supplied.
        if (view == null) {
            GifPicHolder holder = new GifPicHolder(context, container, imageManager, itemClickListener);
            holder.setTag(bundleBuilder.getInnerAdUrl());
            view = holder.bindPhoto(photos.get(position), position);
        }
        ImageView photoView = view.findViewById(R.id.aru);
        // Only the page at position 0 updates primaryPhotoView; pages at other positions never
        // change it.
        if (position == 0) {
            if (photoView instanceof PhotoView) {
                primaryPhotoView = (PhotoView) photoView;
            } else {
                primaryPhotoView = null;
            }
        }

        // With an inner ad URL set, zooming is turned off for every page whose image view is a
        // PicShowView2.
        if (!TextUtils.isEmpty(bundleBuilder.getInnerAdUrl()) && PicShowView2.class.isInstance(photoView)) {
            //广告图禁止缩放
            ((PicShowView2)photoView).setZoomable(false);
        }

        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The primary page's image view is used later as the shared element and as the drop-down
        // child view.
        currentView = ((View) object).findViewById(R.id.aru);
        currentPosition = position;
        if (position > maxPosition) {
            maxPosition = position;
        }

        if (minPosition == -1) {
            minPosition = position;
        }

        // With no photos the listener is not notified, but the positions above are still recorded.
        if (getCount() <= 0)
            return;
        if (pageChangeListener != null) {
            // The second argument is the item type, always 0 here, even though the presenter's
            // listener names that parameter max.
            pageChangeListener.onPositionChanged(position, getItemViewType(position));
        }
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setPageChangeListener(PicSetPagerAdapter.OnPositionChangedListener listener) {
        this.pageChangeListener = listener;
    }

    public void setAdInfoListener(GifPicHolder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public View getCurrentView() {
        return currentView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getMinPosition() {
        return minPosition;
    }
}
