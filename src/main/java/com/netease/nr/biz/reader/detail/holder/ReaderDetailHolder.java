/*
 * List row for the detail post itself. The constructor can inflate a pk layout into a stub.
 * setData binds the pk vote info first, then hands the holder to ReaderDetailHelper for banner,
 * viewpoint, first image, footer, bottom actions and text theme. Subclasses opt into the pk layout
 * by overriding getPkLayoutRes.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.callback.ReaderItemCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.vote.Presenter.IBasePkHelper;
import com.netease.nr.biz.vote.Presenter.ReaderPkHelper;

public class ReaderDetailHolder extends ListItemHolder<ReaderDetailBean> {

    private ReaderItemCallback headerAction;

    private String galaxyFrom;

    private IBasePkHelper pkHelper;

    public ReaderDetailHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<ReaderDetailBean> fieldProvider, String galaxyFrom) {
        super(imageManager, parent, R.layout.r8, fieldProvider);
        this.galaxyFrom = galaxyFrom;
        // Runs inside the constructor, so an override of getPkLayoutRes executes before any
        // subclass field is set and must not depend on those fields.
        inflatePkStub();
    }

    @SuppressLint("ResourceType")
    private void inflatePkStub() {

        // Zero, the base value, leaves the stub uninflated; a positive layout id is set on the
        // stub and inflated once, at construction.
        if (getPkLayoutRes() > 0) {
            ViewStub viewStub = findChildView(R.id.rn);
            viewStub.setLayoutResource(getPkLayoutRes());
            viewStub.inflate();

        }
    }

    public ReaderDetailHolder setHeaderAction(ReaderItemCallback action) {
        this.headerAction = action;
        return this;
    }

    public ReaderItemCallback getHeaderAction() {
        return headerAction;
    }

    public IBasePkHelper getPkHelper() {
        return pkHelper;
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);
        bindPkInfo(data);
        ReaderDetailHelper.bindBanner(this);
        ReaderDetailHelper.bindViewpoint(this);
        ReaderDetailHelper.bindFirstImage(this);
        // The footer is the only helper that gets the source label passed at construction.
        ReaderDetailHelper.bindFooter(this, galaxyFrom);
        ReaderDetailHelper.bindBottomAction(this);
        ReaderDetailHelper.applyTextTheme(this);
    }

    private void bindPkInfo(ReaderDetailBean data) {
        // Needs a bean with pk info and a vote id; one helper is reused across such binds, released
        // first. getPkHelper returns null until that has happened once.
        if(data == null || data.getPkInfo() == null || data.getPkInfo().getVoteid() == null){
            return;
        }
        if(pkHelper == null) {
            pkHelper = ReaderPkHelper.newInstance(true);
        } else {
            pkHelper.release();
        }
        pkHelper.bind(this);
    }
    /**
     * Layout to inflate into the pk stub; 0 means there is none.
     */
    @LayoutRes
    protected int getPkLayoutRes() {
        return 0;
    }
}
