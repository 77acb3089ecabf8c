/*
 * Shows an ad with layout yx and no feedback listener. After each full or payload bind it hides
 * view cg and recolours three text views with sv, so a partial refresh keeps the same look as a
 * full bind.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

public class VideoAdAltHolder extends VideoAdHolder {

    public VideoAdAltHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<AdItemBean> field) {
        // The base class receives a null AdFeedbackListener and passes it on unchanged to
        // AdItemViewBinder.bindAdFeedback.
        super(loader, parent, R.layout.yx, field, null);
    }

    @Override
    public void setData(AdItemBean bean) {
        super.setData(bean);

        // This runs after super.setData has bound the feedback views, which include cg, so this
        // hide overrides whatever the base set.
        ViewUtils.gone(findChildView(R.id.cg));
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.b9o), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aba), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.uo), R.color.sv);
    }

    @Override
    public void bindWithPayloads(AdItemBean bean, @NonNull List<Object> payload) {
        super.bindWithPayloads(bean, payload);
        // The steps are repeated here because the base bindPartial rebinds the feedback views for
        // payload types 5 and 6, and that could otherwise undo the hide and the colours.
        ViewUtils.gone(findChildView(R.id.cg));
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.b9o), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aba), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.uo), R.color.sv);
    }
}
