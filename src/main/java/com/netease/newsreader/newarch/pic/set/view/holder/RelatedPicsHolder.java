/*
 * Inflates a related-picture-sets page and binds a list of PicShowBean items to its
 * RelativePicShowView. Inflation happens in the constructor, so bindData can be called right
 * after.
 */
package com.netease.newsreader.newarch.pic.set.view.holder;

import android.content.Context;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pics.RelativePicShowView;
import com.netease.nr.biz.pics.bean.PicShowBean;

import java.util.List;

public class RelatedPicsHolder {
    private View rootView;

    public RelatedPicsHolder(Context context, ViewGroup parent) {
        inflateView(context, parent);
    }

    /**
     * The title id comes from the support library's R imported above, while the layout and list
     * ids come from the app's R. The title text is a fixed literal, and the list view, when found,
     * receives the data and routing values unchanged.
     */
    public View bindData(List<PicShowBean> relativePic, ImageManager imageLoader, String from, String boardId, String docId) {
        MyTextView tvTitle = (MyTextView) rootView.findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText("相关图集");
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(tvTitle, com.netease.news.lite.R.color.sv);

        RelativePicShowView finalRelativePicShowViewLand = (RelativePicShowView) rootView.findViewById(com.netease.news.lite.R.id.b0v);
        if (finalRelativePicShowViewLand != null) {
            finalRelativePicShowViewLand.bind(relativePic, imageLoader, from, boardId, docId);
        }

        return rootView;
    }

    public View inflateView(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(com.netease.news.lite.R.layout.gy, parent, false);
        return rootView;
    }
}
