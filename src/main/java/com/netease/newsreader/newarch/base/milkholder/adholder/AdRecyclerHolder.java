/*
 * Ad list holder for layout u3 that shows an ad's image array in a horizontal RecyclerView. Each
 * bind sets a layout manager, restores the scroll position saved in the bean's custom params, and
 * installs a fresh adapter. Clicking an item opens the landing page for that index and sends a
 * click event. Exposure is reported per adapter position: first for all visible children just
 * after the holder's view attaches, then for each child as it attaches while scrolling. Detaching
 * saves the first visible position and stops the per-child reporting.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.video.decoration.SpaceItemDecoration;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.Arrays;

public class AdRecyclerHolder extends AdBaseHolder implements RecyclerView.OnChildAttachStateChangeListener, View.OnAttachStateChangeListener, ExposureHelper2.ExposureHolder {
    /**
     * Looked up once in the constructor. It may be null, which the binding and attach-state
     * methods check before using it.
     */
    private RecyclerView recyclerView;

    public AdRecyclerHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u3, itemFieldProvider);
        if (getItemView() != null) {
            // Registered once per holder, so attaching and detaching the item view drive exposure
            // and scroll saving for whichever bean is bound at that moment.
            getItemView().addOnAttachStateChangeListener(this);
        }
        recyclerView = (RecyclerView) ViewUtils.findView(getItemView(), R.id.a62);
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        bindImages(data);
    }

    private void bindImages(final AdItemBean bean) {
        if(bean == null || recyclerView == null) {
            return;
        }
        // A new layout manager on every bind drops the previous scroll state; the scrollToPosition
        // call below replaces it with the saved one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        // Guarded so that rebinding a recycled holder does not add a second spacing decoration.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(11, 4));
        }
        // Restores the position that onViewDetachedFromWindow saved into the bean's custom params.
        recyclerView.scrollToPosition(bean.getCustomParams().getLastScrollPos());
        // A fresh adapter on every bind holds only this bean, so clicks and exposure tags never
        // refer to a previous ad.
        AdImageAdapter adapter = new AdImageAdapter(getImageLoader());
        adapter.setAdItem(bean);
        adapter.setOnItemClickListener(new AdImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AdHelper.doMultiLandingAction2(getContext2(), bean, new AdHelper.LandingOptions().setIndex(position));
                // u5 is the key bindHolder passes to ExposureTags.setExposureTag. Only a
                // ListItemEventCell stored under it triggers the click event.
                Object object = view.getTag(R.id.u5);
                if(object != null && object instanceof ListItemEventCell) {
                    ListItemEventCell cell = (ListItemEventCell) object;
                    GalaxyEventSender.sendHorizontalListItemClick("", getRefreshId2(), getExposureId(), cell);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Items are set after setAdapter, from the bean's image URL array wrapped as a fixed-size
        // list.
        adapter.setItems(Arrays.asList(bean.getAImgsArray()), true);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (recyclerView != null) {
            // Deferred with post so the children present after attaching are counted first. The
            // child listener is removed before being added, so it stays registered only once
            // across repeated attaches.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleAds();
                    recyclerView.removeOnChildAttachStateChangeListener(AdRecyclerHolder.this);
                    recyclerView.addOnChildAttachStateChangeListener(AdRecyclerHolder.this);
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (recyclerView != null) {
            if(getData3() != null) {
                // Saves the adapter position of the first child for bindImages to restore on the
                // next bind. For example, it stores 3 when image 3 is the leftmost one showing.
                getData3().getCustomParams().setLastScrollPos(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)));
            }
            // Stops per-child exposure while the holder is off screen; onViewAttachedToWindow adds
            // the listener back.
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            // Fires for each child that attaches while scrolling, so an image scrolled back into
            // view is reported again.
            AdHelper.exposeShowPane(getData3(), position);
        }
    }

    /**
     * Reports children that were already attached, which onChildViewAttachedToWindow cannot see
     * because it is registered only after this runs.
     */
    private void reportVisibleAds() {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                int adapterPosition = recyclerView.getChildAdapterPosition(view);
                AdHelper.exposeShowPane(getData3(), adapterPosition);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        return recyclerView;
    }

    @Override
    public String getExposureId() {
        // These exposure getters fall back to an empty string when no bean is bound.
        if (getData3() != null) {
            return getData3().getAdId();
        }
        return "";
    }

    @Override
    public String getItemType() {
        if (getData3() != null) {
            return getData3().getRefreshId();
        }
        return "";
    }

    /**
     * getItemType returns the bean's refresh id, while this returns the fixed string ad. The item
     * click event sends this value together with getExposureId.
     */
    @Override
    public String getRefreshId2() {
        return "ad";
    }

    /**
     * Adapter for the image row. onCreateViewHolder and onBindViewHolder route to createHolder and
     * bindHolder, and item clicks go to the single ItemClickListener.
     */
    private static class AdImageAdapter extends BaseListAdapter {
        private ItemClickListener clickListener;

        interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private ImageManager imageLoader;
        private AdItemBean adItem;

        public AdImageAdapter(ImageManager imageManager) {
            imageLoader = imageManager;
        }

        public void setAdItem(AdItemBean adItem) {
            this.adItem = adItem;
        }

        public AdImageItemHolder createHolder(ViewGroup viewGroup, int viewType) {
            return new AdImageItemHolder(imageLoader, viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((AdImageItemHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindHolder(final AdImageItemHolder holder, int position) {
            if(holder == null) {
                return;
            }
            // CollectionUtils.get takes this position's URL from the adapter's items.
            String item = (String) CollectionUtils.get(getItems(), position);
            holder.setData(item);
            // adItem must be set before binding, because its refresh id is read here. The position
            // is stored both as text and as a number.
            ExposureTags.setExposureTag(R.id.u5, holder.itemView, adItem.getRefreshId(), String.valueOf(position), "ad", position);
            ViewUtils.setClickListener(holder.getItemView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        // Reads getAdapterPosition at click time rather than the bound position,
                        // so the index is current even if items moved after binding.
                        clickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Holder for one image cell in layout u4. setData loads the URL string into the view with id
     * a61.
     */
    private static class AdImageItemHolder extends BaseViewHolder<String> {
        public AdImageItemHolder(ImageManager imageLoader, ViewGroup parent) {
            super(imageLoader, parent, R.layout.u4);
        }

        @Override
        public void setData(String s) {
            super.setData(s);
            NTESImageView2 imageView = (NTESImageView2) ViewUtils.findView(getItemView(), R.id.a61);
            imageView.loadImage(getImageLoader(), s);
        }
    }
}
