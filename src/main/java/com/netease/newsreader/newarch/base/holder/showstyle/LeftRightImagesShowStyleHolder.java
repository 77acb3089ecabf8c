/*
 * Row with one large image on the left and two stacked on the right, taken from a comma-separated
 * image string. When the string is empty or has fewer than three entries, the whole image block
 * ari is hidden. When rounded, each image gets only its outer corners rounded, so the three
 * together form one rounded block.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Des ：左大右二
 */
public class LeftRightImagesShowStyleHolder extends BaseShowStyleHolder {
    private NTESImageView2 leftImage;
    private NTESImageView2 topRightImage;
    private NTESImageView2 bottomRightImage;
    /**
     * Stored after super returns, so it is still null while the base constructor runs; bindContent
     * skips all work while it is null.
     */
    private ItemFieldProvider listener;

    public LeftRightImagesShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
        this.listener = listener;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.wj;
    }


    @Override
    protected void bindContent(IListBean itemData) {
        if (listener == null || itemData == null) {
            return;
        }
        String imgSrcs = ShowStyleBinder.getImageSrcs(this);
        // An empty or missing image string hides the image block and skips the count binding.
        if (!DataUtils.isNotEmpty(imgSrcs)) {
            ViewUtils.gone(findChildView(R.id.ari));
            return;
        }
        // For example "a,b,c,d" splits into four entries, the first three are loaded and "d" is
        // ignored; "a,b" has two entries and hides the block.
        String[] imgStr = imgSrcs.split(",");
        if (imgStr.length >= 3) {
            ViewUtils.show(findChildView(R.id.ari));
            loadLeftImage(imgStr[0]);
            loadTopRightImage(imgStr[1]);
            loadBottomRightImage(imgStr[2]);
            // The count is bound only on the three-image path, so a hidden block keeps whatever
            // count was set before.
            ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
            ListItemBinder.bindCount(findChildView(R.id.xs), itemData, getItemListener2());
        } else {
            ViewUtils.gone(findChildView(R.id.ari));
        }

    }

    private void loadLeftImage(String url) {
        // The view is looked up again on every bind, so the field always holds the current child.
        leftImage = (NTESImageView2) findChildView(R.id.a5c);
        // Only the left corners are rounded, because the right side of this image touches the two
        // smaller images.
        ListItemBinder.setCornerType(leftImage, roundCorners ? RoundedCornersTransformation.CornerType.LEFT : null);
        leftImage.loadImage(url);
    }

    private void loadTopRightImage(String url) {
        topRightImage = (NTESImageView2) findChildView(R.id.a5k);
        // Only the top-right corner is rounded, matching the outer corner of the block.
        ListItemBinder.setCornerType(topRightImage, roundCorners ? RoundedCornersTransformation.CornerType.TOP_RIGHT : null);
        topRightImage.loadImage(url);
    }

    private void loadBottomRightImage(String url) {
        bottomRightImage = (NTESImageView2) findChildView(R.id.a5j);
        // Only the bottom-right corner is rounded, completing the block's outer outline.
        ListItemBinder.setCornerType(bottomRightImage, roundCorners ? RoundedCornersTransformation.CornerType.BOTTOM_RIGHT : null);
        bottomRightImage.loadImage(url);
    }
}
