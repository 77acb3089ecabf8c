/*
 * Detail row variant with a pk area. It supplies a pk layout, so the parent constructor inflates
 * that layout into the stub. After the base bind it adds the pk detail binding.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

public class ReaderPkDetailHolder extends ReaderDetailHolder {

    public ReaderPkDetailHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider fieldProvider,String galaxyFrom) {
        super(imageManager, parent, fieldProvider,galaxyFrom);
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);
        ReaderDetailHelper.bindPkDetail(this);
    }

    /**
     * Returns a constant, which works even though the parent constructor calls this method before
     * the subclass is set up.
     */
    @Override
    public int getPkLayoutRes() {
        return R.layout.in;
    }

}
