/*
 * Supplies the feedback menu action view, a title plus an icon whose visibility comes from a flag.
 * The flag is read only when createActionView inflates the view, so setIconVisible must be called
 * before the view is created to take effect.
 */
package com.netease.nr.biz.fb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.ui.ClickActionProvider;

public class FeedBackPopupView extends ClickActionProvider {

    /**
     * Defaults to false, so the icon starts INVISIBLE and still keeps its layout space.
     */
    private boolean visible;
    private final ThemeApplier theme;

    public FeedBackPopupView(Context context, int actionId, OnActionClickListener onActionClickListener) {
        super(context, actionId, onActionClickListener);
        theme = CommonManager.getInstance().getDeviceManager();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View createActionView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ed, null, false);
        TextView title = view.findViewById(R.id.ak_);
        ImageView icon = view.findViewById(R.id.akx);
        icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        theme.setTextColor(title, R.color.ab);
        theme.setImageDrawable(icon, R.drawable.a2t);

        return view;
    }

    public void setIconVisible(boolean visible) {
        this.visible = visible;
    }
}
