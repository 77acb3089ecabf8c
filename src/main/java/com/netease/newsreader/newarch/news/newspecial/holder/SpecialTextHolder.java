/*
 * Binds one text row from a Pair2 whose Boolean picks the text colour and background, and reports
 * taps as child-click code 1 carrying the pair.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 文本项，根据是否选中切换文字颜色和背景
 */
public class SpecialTextHolder extends BaseViewHolder<Pair2<String, Boolean>> {

    public SpecialTextHolder(ImageManager imageLoader, ViewGroup parent) {
        super(imageLoader, parent, R.layout.k4);
    }

    @Override
    public void setData(final Pair2<String, Boolean> data) {
        super.setData(data);

        // The container at R.id.a6f is forced to 42dp high on every bind, overriding the layout's
        // height.
        ViewGroup.LayoutParams params = findChildView(R.id.a6f).getLayoutParams();
        params.height = (int) DisplayUtils.dpToPx(42f);
        findChildView(R.id.a6f).setLayoutParams(params);

        TextView textView = findChildView(R.id.bmd);
        textView.setText(data.first);
        ThemeManager manager = ThemeManager.getInstance();
        // data.second is unboxed, so a null flag throws. True selects the sq colour and e3
        // background, and false selects the t1 colour and e2 background.
        if (data.second) {
            manager.setTextColor(textView, R.color.sq);
            manager.setViewBackground(itemView, R.drawable.e3);
        } else {
            manager.setTextColor(textView, R.color.t1);
            manager.setViewBackground(itemView, R.drawable.e2);
        }

        // A new listener is set on each bind, so a click reports the pair this row currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemChildClick(SpecialTextHolder.this, data, 1);//这里用1
                }
            }
        });
    }
}
