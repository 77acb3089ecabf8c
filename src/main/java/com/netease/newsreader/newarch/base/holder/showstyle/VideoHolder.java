/*
 * Binds a video item whose video bean comes from the field provider's ad extra, and provides
 * exposure keys and scroll-player data. Tapping brn raises item click 1048, and getItemView2
 * returns that same view to the scroll player. The title key is built from the converted
 * recommendation, while the source key reads the ad extra directly.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class VideoHolder extends VoteShowStyleHolder implements ExposureHelper.KeyProvider, ScrollPlayerContract.ScrollItem {

    public VideoHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    protected void bindContent(IListBean data) {
        super.bindContent(data);
        ListItemBinder.setRoundStyle(((NTESImageView2) findChildView(R.id.atg)), roundCorners);
        ListItemBinder.setCornerType(((NTESImageView2) findChildView(R.id.brn)), roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);

        // The holder itself is passed as the third argument, as with the publish bar and video
        // item binders.
        ShowStyleBinder.bindVideoCover(this, data, this);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.wp;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.brn) {
            if (getItemListener() != null) {
                getItemListener().onItemClick3(this, 1048);
            }
        }
        // super.onClick runs for every id, including brn after the item click.
        super.onClick(v);
    }

    @Override
    public IListBean getItemBean() {
        // The ad extra is cast to BaseVideoBean, so an ad extra of another type throws
        // ClassCastException. Null display data returns null without calling the provider.
        return getDisplayBean() != null ? (BaseVideoBean) getFieldProvider().getAdExtra(getDisplayBean()) : null;

    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    @Override
    public String getTitleKey() {
        NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
        if (target != null) {
            String refId1 = !TextUtils.isEmpty(getFieldProvider().getNewsId(getRawBean())) ? getFieldProvider().getNewsId(getRawBean()) : "rec";
            // Empty values fall back to "rec" and "video"; e.g. no news id and an empty skip type
            // give "rec|video".
            String type2 = !TextUtils.isEmpty(target.getSkipType()) ? target.getSkipType() : "video";
            return refId1 + "|" + type2;
        } else {
            return "";
        }
    }

    @Override
    public String getSourceKey() {
        // Unlike getTitleKey, this does not check for a recommendation. The vid part is empty when
        // the ad extra is missing; e.g. an empty subscribe id and board id B give "B|".
        String type1 = TextUtils.isEmpty(getFieldProvider().getSubscribeId(getRawBean())) ? getFieldProvider().getBoardId(getRawBean()) : getFieldProvider().getSubscribeId(getRawBean());
        BaseVideoBean target = (BaseVideoBean) getFieldProvider().getAdExtra(getDisplayBean());
        String type2 = CollectionUtils.isNotEmpty(target) ? target.getVid() : "";
        return type1 + "|" + type2;
    }


    @Override
    public int getTopOffset() {
        return 13;
    }

    @Override
    public int getBottomOffset() {
        return 3;
    }

    @Override
    public boolean isPlayable() {
        // Reports itself as playable, like RecommendVideoHolder.
        return true;
    }
}
