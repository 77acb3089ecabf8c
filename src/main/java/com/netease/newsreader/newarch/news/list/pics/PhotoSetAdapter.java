/*
 * Adapts picture sets to list rows, choosing one of three row layouts by position and tagging each
 * bound row with click-reporting data. getBasicItemType picks the view type, createItemHolder maps
 * that type to a holder, and onBindItemHolder adds the event tag that NewarchPhotoSetFragment
 * reads on click.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.HeaderGuideHolder;

public class PhotoSetAdapter extends ListAdapter2<PhotoSetBean, CommonHeaderData<Void>> {
    private String channelId;

    /**
     * An empty channel id falls back to "0096", so the event key built in attachGalaxyTag always
     * has a non-empty channel part.
     */
    public PhotoSetAdapter(ImageManager mImageManager, String channelId) {
        super(mImageManager);
        this.channelId = channelId;
        if (TextUtils.isEmpty(this.channelId)) {
            this.channelId = "0096";
        }
    }

    @Override
    public BaseViewHolder<CommonHeaderData<Void>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {

        return new HeaderGuideHolder<>(imageManager, parent);
    }

    /**
     * Type 18 gives OneBigTwoSmallHolder and 19 gives TwoSmallOneBigHolder; any other type,
     * including 17, gives SinglePicHolder.
     */
    public ListItemHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 18:
                return new OneBigTwoSmallHolder(imageManager, parent);
            case 19:
                return new TwoSmallOneBigHolder(imageManager, parent);
            default:
                return new SinglePicHolder(imageManager, parent);
        }
    }
    public BaseViewHolder createContentHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return createItemHolder(imageManager, parent, viewType);
    }
    // 每四项一组：第二项为一大两小，第四项为两小一大，其余为单图
    @Override
    public int getBasicItemType(int position) {
        // Example: positions 1 and 5 give 18, positions 3 and 7 give 19, and positions 0, 2, 4 and
        // 6 give 17.
        int placeInGroup = position % 4;
        if (placeInGroup == 1) {
            return 18;
        } else if (placeInGroup == 3) {
            return 19;
        } else {
            return 17;
        }
    }
    @Override
    protected void onBindItemHolder(BaseViewHolder<PhotoSetBean> holder, int position) {
        super.onBindItemHolder(holder, position);
        attachGalaxyTag(holder, position);
    }
    /**
     * Skips holders without a view and positions outside the data range. The key has the form
     * channelId|setId, for example "0096|abc" for set abc, which is the form PhotoSetKeys.parseKey
     * reads.
     */
    private void attachGalaxyTag(BaseViewHolder holder, int position) {
        if (holder == null || holder.getItemView() == null || position < 0 || position >= getDataCount()) {
            return;
        }
        PhotoSetBean photoSetBean = getItemData(position);
        if (photoSetBean != null) {
            String key = channelId + "|" + photoSetBean.getSetid();
            holder.getItemView().setTag(R.id.u5, new ListItemEventCell(photoSetBean.getRefreshId(), key, "photoset", position));
        }
    }

}
