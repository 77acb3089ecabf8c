/*
 * Detail holder for posts shown in a tag context. setData binds the shared detail regions, then
 * the publish bar, passing it the docId and tag stored through the chained setters.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

public class ReaderTagHolder extends ReaderDetailHolder {

    /**
     * Both values are read in setData, so setDocId and setTag must be called before data is bound;
     * otherwise null is passed to bindPublishBar.
     */
    private String docId;
    private String tag;

    public ReaderTagHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<ReaderDetailBean> listener, String from) {
        super(imageLoader, parent, listener, from);
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);
        ReaderDetailHelper.bindPublishBar(this, docId, tag);
    }

    @Override
    public int getPkLayoutRes() {
        return R.layout.ib;
    }

    public ReaderTagHolder setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public ReaderTagHolder setTag(String tag) {
        this.tag = tag;
        return this;
    }

}
