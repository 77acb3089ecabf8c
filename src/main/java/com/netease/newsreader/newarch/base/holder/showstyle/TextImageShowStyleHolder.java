/*
 * Row combining text with one image, a count, a video flag and a hot-discussion line, whose item
 * click first goes to ShowStyleBinder and then to the base handling. The layout is wf, and the
 * image corners follow the roundCorners flag.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class TextImageShowStyleHolder extends BaseShowStyleHolder {
    public TextImageShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wf;
    }

    /**
     * For the aly view, ShowStyleBinder.handleItemClick runs first; the base ad-status check and
     * code 8000 apply only when it returns false. Other ids go straight to the base handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aly:
                if (!(ShowStyleBinder.handleItemClick(this))) {
                    super.onClick(v);
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }


    @Override
    protected void bindContent(IListBean itemData) {
        // Unlike the other image rows there is no null check, so every binder call receives the
        // display bean as it is, including null.
        ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
        NTESImageView2 imageView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        // Rounded rows round all four image corners; null clears the corner type.
        ListItemBinder.setCornerType(imageView, roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);
        ListItemBinder.bindImage(getImageManager(), imageView, itemData, getItemListener2());
        ListItemBinder.bindCount(findChildView(R.id.xs), itemData, getItemListener2());
        ListItemBinder.bindVideoFlag(((ImageView) findChildView(R.id.bs4)), itemData, getItemListener2(), false);
        // The hot-discussion text is bound into the a4n text view from the same display bean.
        ShowStyleBinder.bindHotDiscussion((TextView) findChildView(R.id.a4n), itemData, getItemListener2());
    }
}
