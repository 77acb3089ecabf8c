/*
 * A layout that fills itself with a fixed set of child views: an image, a tip text line, a reload
 * button and an optional count badge. It looks up those children once, right after inflating, and
 * every setter uses the saved references. Callers set the tip through the setters and get the
 * image and reload views from the getters.
 */
package com.netease.newsreader.newarch.news.list.segment.view.tip;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public class TipImageView extends RelativeLayout{

    public TipImageView(Context context) {
        this(context, null);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews, because the child lookups only find views already
        // attached to this layout.
        inflate(context, R.layout.jk, this);
        initViews();
    }

    private RatioByWidthImageView imageView;
    private TextView tipText;
    private View reloadBtn;
    private View countContainer;
    private MyTextView countText;

    private void initViews() {
        imageView = (RatioByWidthImageView) findViewById(com.netease.vopen.R.id.image);
        tipText = (TextView) findViewById(R.id.bh2);
        reloadBtn = findViewById(R.id.b10);
        countContainer = findViewById(R.id.xs);
        // The count badge is optional in the layout. When it is missing, both count fields stay
        // null and setCountTip does nothing.
        if (countContainer != null) {
            countText = (MyTextView) countContainer.findViewById(R.id.xv);
        }
    }

    public void setTips(String content){
        tipText.setText(content);
    }

    public void setTipsColor(@ColorRes int colorId){
        CommonManager.getInstance().getDeviceManager().setTextColor(tipText, colorId);
    }

    public void setTipsVisible(boolean visible){
        tipText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountTip(boolean visible, int count) {
        if (countContainer == null) {
            return;
        }
        // The badge hides when it is turned off or the count is zero. So setCountTip(true, 0)
        // hides it, while setCountTip(true, 5) shows the text 5 in its color and icon.
        if (!visible || count == 0) {
            countContainer.setVisibility(GONE);
        } else {
            if (countText != null) {
                countText.setText(String.valueOf(count));
                CommonManager.getInstance().getDeviceManager().setTextColor(countText, R.color.sv);
            }
            CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) countContainer.findViewById(R.id.xt), R.drawable.amo);
            countContainer.setVisibility(VISIBLE);
        }
    }

    public RatioByWidthImageView getImageView() {
        return imageView;
    }

    public View getReloadBtn() {
        return reloadBtn;
    }
}
