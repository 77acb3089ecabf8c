/*
 * Round avatar image that paints extra layers around the loaded picture: an optional VIP
 * background and a common background behind it, and a VIP foreground and an auth icon over it.
 * Setters store drawables or flags and call invalidate() so draw() repaints. The two width ratios
 * take effect only on the next redraw. setMyselfData and setOthersData swap in a profile observer
 * that passes avatar URLs to loadAvatarInner.
 */
package com.netease.newsreader.common.base.view.head;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.cm.core.utils.ScreenUtils;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.resource.ResourceIds;

public class VipHeadView extends NTESImageView2 {


    static final long serialVersionUID = 3144424521357239642L;

    private boolean mVip;

    private Drawable mVipBg;

    private Drawable mVipFg;

    private Drawable mVipCommonBg;

    /**
     * Fraction of the content width (view width minus horizontal padding) that the VIP background
     * spans; its height follows the drawable's intrinsic aspect ratio.
     */
    private float mBgWidthRatio = 0.9065934F;

    /**
     * Same as mBgWidthRatio, but for the VIP foreground.
     */
    private float mFgWidthRatio = 0.7417582F;

    private boolean mAuth = false;

    private Drawable mAuthIcon;

    private Observer<BeanProfile> mCurrentObserver;

    public VipHeadView(Context context) {
        super(context);
        init();
    }

    public VipHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Circular crop with a 1dp border and a transparent placeholder background.
     */
    private void init() {
        setBorder(ResourceIds.ColorIds.milk_blackEE, ScreenUtils.dp2px(1));
        setRoundAsCircle(true);
        setPlaceholderBgColor(android.R.color.transparent);
    }

    public void setVipBg(Drawable drawable) {
        mVipBg = drawable;
        invalidate();
    }

    public void setVipFg(Drawable drawable) {
        mVipFg = drawable;
        invalidate();
    }

    public void setAuth(boolean isAuth){
        mAuth = isAuth;
        // Setting auth also clears the VIP flag, so setVip(true) called before setAuth(...) is
        // lost; call setVip afterwards to show both.
        mVip = false;
        invalidate();
    }

    public void setAuthIcon(Drawable drawable){
        mAuthIcon = drawable;
        invalidate();
    }

    public boolean isVip() {
        return mVip;
    }

    public void setVip(boolean vip) {
        mVip = vip;
        invalidate();
    }

    public void setVipCommonBg(Drawable drawable) {
        mVipCommonBg = drawable;
        invalidate();
    }

    public void setBgWidthRatio(float bgWidthRatio) {
        // No invalidate() here: the new ratio is used on the next draw.
        mBgWidthRatio = bgWidthRatio;
    }

    public void setFgWidthRatio(float fgWidthRatio) {
        mFgWidthRatio = fgWidthRatio;
    }

    @Override
    public void draw(Canvas canvas) {
        // The VIP background is drawn first, behind the avatar, and only when VIP is on and a
        // drawable is set.
        if (mVip && mVipBg != null ) {
            // Centered horizontally and bottom-aligned to the bottom padding. Example: width 200,
            // padding 10 on each side and ratio 0.5 give width 90. A 60×30 drawable then gives
            // height 45 and x = 55, and with view height 200, y = 200 - 10 - 45 = 145.
            int width = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * mBgWidthRatio);
            int height = (int) (width * (mVipBg.getIntrinsicHeight() / (float) mVipBg.getIntrinsicWidth()));
            int x = (getWidth() - width) / 2;
            int y = getHeight() - getPaddingBottom() - height;
            mVipBg.setBounds(x, y, x + width, y + height);
            mVipBg.draw(canvas);
        }

        // The common background fills the padded box and is drawn whether or not VIP is on.
        if (mVipCommonBg != null) {
            mVipCommonBg.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mVipCommonBg.draw(canvas);
        }

        // Draws the avatar image itself; everything after this is painted on top of it.
        super.draw(canvas);

        if (mVip && mVipFg != null) {
            int width = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * mFgWidthRatio);
            int height = (int) (width * (mVipFg.getIntrinsicHeight() / (float) mVipFg.getIntrinsicWidth()));
            int x = (getWidth() - width) / 2;
            // Unlike the background, the foreground sits on the view's bottom edge and ignores
            // bottom padding.
            int y = getHeight() - height;
            mVipFg.setBounds(x, y, x + width, y + height);
            mVipFg.draw(canvas);
        }

        // 认证图标画在右下角
        if(mAuth && mAuthIcon != null){
            // Holds the content width despite its name. The bounds run from three quarters of it
            // to the view width on both axes, using the width for the bottom edge too. For
            // example, width 100 with no padding gives (75,75)-(100,100).
            int padding = (getWidth() - getPaddingLeft() - getPaddingRight());
            int x = padding * 3/4;
            int y = padding * 3/4;
            int w = getWidth();
            int h = getWidth();
            mAuthIcon.setBounds(x, y, w, h);
            mAuthIcon.draw(canvas);
        }
    }

    public void setMyselfData(LifecycleOwner owner) {
        // Removes the previous observer first so only the newest data source updates this view;
        // the new observer loads the profile's head URL on each change.
        Common.getInstance().getProfileManager().removeObserver(mCurrentObserver);
        mCurrentObserver = new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile beanProfile) {
                onProfileUpdate(beanProfile);
            }

            public void onProfileUpdate(@NonNull BeanProfile beanProfile) {
                loadAvatarInner(beanProfile.getHead());
            }
        };
        Common.getInstance().getProfileManager().bindAndObserve(owner, mCurrentObserver);
    }

    public void setOthersData(LifecycleOwner owner, String userId, String avatar) {
        // Same swap as setMyselfData, but the profile's head URL is used only for a matching user.
        Common.getInstance().getProfileManager().removeObserver(mCurrentObserver);
        mCurrentObserver = new Observer<BeanProfile>() {
            @Override
            public void onChanged(@NonNull BeanProfile beanProfile) {
                onProfileUpdate(beanProfile);
            }

            public void onProfileUpdate(@NonNull BeanProfile beanProfile) {
                // Example: userId "a" with profile id "a" loads the profile head; an empty userId
                // or a different id loads the given avatar instead.
                boolean idEqual = !TextUtils.isEmpty(userId) && TextUtils.equals(userId, beanProfile.getUserId());
                loadAvatarInner(idEqual ? beanProfile.getHead() : avatar);
            }
        };
        Common.getInstance().getProfileManager().bindAndObserve(owner, mCurrentObserver);
    }

    private void loadAvatarInner(String avatar) {
        // The placeholder is reset to the themed avatar background before every load; an empty URL
        // falls back to the default avatar resource.
        setPlaceholderSrc(Common.getInstance().getDeviceManager().getThemeDrawableRes(getContext(), ResourceIds.ActionBarIconIds.news_pc_avatar_bg), true);
        if (TextUtils.isEmpty(avatar)) {
            loadImageByResId(ResourceIds.ActionBarIconIds.news_default_avatar);
        } else {
            super.loadImage(avatar);
        }
    }

    @Override
    public void loadImage(String url) {
        super.loadImage(url);
    }
}
