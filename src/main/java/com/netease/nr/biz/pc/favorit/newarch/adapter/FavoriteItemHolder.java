/*
 * Shared base for favorite rows. The constructor inflates the common tj layout, replaces stub
 * R.id.pq with the subclass layout, and registers the holder with FavoriteManager. setData and
 * onStateChanged both drive the selection checkbox R.id.b6q: its visibility follows the manager's
 * mode and its checked state follows the selection. Subclasses call super.setData first and then
 * bind their own views.
 */
package com.netease.nr.biz.pc.favorit.newarch.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteManager;

/**
 * 我的收藏Holder基类
 */

public abstract class FavoriteItemHolder extends BaseViewHolder<FavoriteBean> implements FavoriteManager.StateListener {


    public FavoriteItemHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.tj);
        ViewStub stub = (ViewStub) findChildView(R.id.pq);
        if (stub != null) {
            // getLayoutId is called from the constructor, before any subclass fields are
            // initialized. Implementations must therefore return a constant and must not depend on
            // instance state.
            stub.setLayoutResource(getLayoutId());
            stub.inflate();
        }
        // From here on the holder receives every mode change through onStateChanged.
        FavoriteManager.addStateListener(this);
    }


    @Override
    public void setData(FavoriteBean favoriteBean) {
        super.setData(favoriteBean);
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
        MyCheckBox checkBox = (MyCheckBox) findChildView(R.id.b6q);
        checkBox.setButtonDrawable(CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), R.drawable.nt));
        // Visibility comes from FavoriteManager.isSpecialMode and the checked state from
        // isSelected for this bean. Making the box non-clickable means its state changes only
        // through these calls.
        checkBox.setVisibility(FavoriteManager.isSpecialMode() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(FavoriteManager.isSelected(favoriteBean));
        checkBox.setClickable(false);
    }

    @Override
    public void onStateChanged(int mode) {
        MyCheckBox checkBox = (MyCheckBox) findChildView(R.id.b6q);
        // Mode 2 shows the checkbox and any other mode hides it. Every mode change clears the
        // check, whatever the previous selection was.
        checkBox.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        checkBox.setChecked(false);
    }


    @LayoutRes
    protected abstract int getLayoutId();

}
