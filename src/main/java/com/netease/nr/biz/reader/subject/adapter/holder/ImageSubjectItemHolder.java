/*
 * Subject list row holder that keeps all of SubjectItemHolder's binding and fills the icon slot
 * with the shared plain icon loading.
 */
package com.netease.nr.biz.reader.subject.adapter.holder;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

public class ImageSubjectItemHolder extends SubjectItemHolder {
    public ImageSubjectItemHolder(ImageManager manager, ViewGroup parent, String from, String listType) {
        super(manager, parent, from, listType);
    }

    /**
     * Ignores the theme applier and hands off to bindIcon, so the icon gets the placeholder, then
     * the URL load, then center-crop scaling.
     */
    @Override
    protected void bindImage(NTESImageView2 iconView, SubjectItemBean bean, ThemeApplier themeApplier) {
        super.bindIcon(iconView, bean);
    }
}
