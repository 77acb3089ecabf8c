/*
 * Shows an ad with layout yw and no feedback listener. After each full or payload bind it hides
 * view cg and gives three text views colour sv, repeating the same steps so that both bind paths
 * look alike.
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

public class VideoAdPlainHolder extends VideoAdHolder {

    public VideoAdPlainHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<AdItemBean> field) {
        // The base class receives a null AdFeedbackListener, so its feedback binding gets no
        // config.
        super(loader, parent, R.layout.yw, field, null);
    }

    @Override
    public void setData(AdItemBean bean) {
        super.setData(bean);

        // This runs after super.setData has bound the feedback views, so hiding cg here takes
        // precedence over the base binding.
        ViewUtils.gone(findChildView(R.id.cg));
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.b9o), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aba), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.uo), R.color.sv);
    }

    @Override
    public void bindWithPayloads(AdItemBean bean, @NonNull List<Object> payload) {
        super.bindWithPayloads(bean, payload);

        // This is repeated because the base bindPartial rebinds the feedback views for payload
        // types 5 and 6, which could otherwise show cg again or reset these colours.
        ViewUtils.gone(findChildView(R.id.cg));
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.b9o), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aba), R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.uo), R.color.sv);
    }
}
