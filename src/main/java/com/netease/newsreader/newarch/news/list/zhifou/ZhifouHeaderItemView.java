/*
 * Header pager item for this feed, with its layout chosen by getHeaderItemViewLayout. On every
 * theme application, a content view that is an NTESImageView2 shows a fixed rounded drawable, and
 * the main image gets all corners rounded. The image, title, tag label, video flag and type icon
 * are then bound through ListItemBinder.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NTESHeaderItemView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class ZhifouHeaderItemView extends NTESHeaderItemView {

    public ZhifouHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZhifouHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZhifouHeaderItemView(Context context, ItemFieldProvider viewFactory, ImageManager imageManager, Object data) {
        super(context, viewFactory, imageManager, data);
    }

    @Override
    public void applyTheme2() {

        if (contentView instanceof NTESImageView2) {
            NTESImageView2 imageView = (NTESImageView2) contentView;
            // The night type and radius values are passed as given, and the drawable is reloaded
            // each time applyTheme2 runs.
            imageView.setNightType(-1);
            imageView.setRoundRectRadius(ShowStyleUtils.DP_PARTS_COUNT);
            imageView.loadImageByResId(R.drawable.aah, true);
        }

        ListItemBinder.setCornerType(image, RoundedCornersTransformation.CornerType.ALL);
        // Without an action handler no field is bound, so only the content drawable and the corner
        // type take effect.
        if (actionHandler != null) {
            ListItemBinder.bindImage(imageLoader, image, bean, actionHandler);

            ListItemBinder.bindText(titleView, bean, actionHandler);

            ListItemBinder.bindTagLabel(tagView, bean, actionHandler);

            ListItemBinder.bindVideoFlag(iconView, bean, actionHandler, true);

            ListItemBinder.bindTypeIcon(tagImage, bean, actionHandler);
        }

    }

    @Override
    protected int getHeaderItemViewLayout() {
        return R.layout.a1b;
    }
}
