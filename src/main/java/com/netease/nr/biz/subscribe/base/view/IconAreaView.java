package com.netease.nr.biz.subscribe.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.ScreenUtils;
import com.netease.newsreader.common.base.view.head.IconData;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.Themeable;

import java.util.List;

/**
 * 订阅号头像区域：圆形头像，右下角叠加认证小图（认证图片或奖章图标）
 */
public class IconAreaView extends FrameLayout implements Themeable {

    private NTESImageView2 iconImg;
    private NTESImageView2 subImg;
    private String subImageUrl;
    private String authIconUrl;

    public IconAreaView(Context context) {
        this(context, null);
    }

    public IconAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconImg = new NTESImageView2(context);
        iconImg.setRoundAsCircle(true);
        addView(iconImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        subImg = new NTESImageView2(context);
        subImg.setRoundAsCircle(true);
        subImg.setPlaceholderBgColor(android.R.color.transparent);
        subImg.setVisibility(View.GONE);
        int size = ScreenUtils.dp2px(14);
        addView(subImg, new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM));
    }

    public void loadImage(String url) {
        iconImg.loadImage(url);
    }

    public void loadImage(String url, boolean cacheEnabled) {
        iconImg.loadImage(url, cacheEnabled);
    }

    /**
     * 认证图片，为空时退回奖章图标
     */
    public void loadSubImage(String url) {
        subImageUrl = url;
        updateSubImage();
    }

    /**
     * 奖章图标：取第一个有图片地址的
     */
    public void setAuthIcons(List<? extends IconData> icons) {
        authIconUrl = null;
        if (icons != null) {
            for (IconData icon : icons) {
                if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                    authIconUrl = icon.getUrl();
                    break;
                }
            }
        }
        updateSubImage();
    }

    public void setAuthIcons(String iconUrl) {
        authIconUrl = iconUrl;
        updateSubImage();
    }

    private void updateSubImage() {
        String url = !TextUtils.isEmpty(subImageUrl) ? subImageUrl : authIconUrl;
        if (TextUtils.isEmpty(url)) {
            subImg.setVisibility(View.GONE);
            return;
        }
        subImg.setVisibility(View.VISIBLE);
        subImg.loadImage(url);
    }

    public void setAuthImgSize(int size) {
        LayoutParams params = (LayoutParams) subImg.getLayoutParams();
        params.width = size;
        params.height = size;
        subImg.setLayoutParams(params);
    }

    public void setPlaceholderSrc(int resId) {
        iconImg.setPlaceholderSrc(resId);
    }

    public void setPlaceholderBg(int resId) {
        iconImg.setPlaceholderBgColor(resId);
    }

    public void setBorder(int borderColor, int borderWidth) {
        iconImg.setBorder(borderColor, borderWidth);
    }

    public void setNightType(int type) {
        iconImg.setNightType(type);
        subImg.setNightType(type);
    }

    @Override
    public void applyTheme2() {
        // Night filter alpha 125 of 255, as the other badge icons use.
        subImg.setNightColorFilter(Color.argb(125, 0, 0, 0));
        iconImg.invalidate();
    }
}
