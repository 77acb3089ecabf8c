/*
 * Binds one blocked-user row: a round avatar with a theme-dependent placeholder, the nickname, the
 * block date, and a button already in the blocked state. Each bind creates a new
 * DefriendController for the row's DefriendView and gives it the item. As a result, the button's
 * taps and detach act on the user bound last.
 */
package com.netease.nr.biz.pc.defriend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pc.defriend.view.DefriendController;
import com.netease.nr.biz.pc.defriend.view.DefriendView;

public class DefriendViewHolder extends BaseViewHolder<BeanProfile.DefriendUserBean> {

    private Context context;

    /**
     * Theme helper used to colour text and pick images, so the row follows night theme.
     */
    private final ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();

    public DefriendViewHolder(Context context, ImageManager imageLoader, ViewGroup itemRoot) {
        super(imageLoader, itemRoot, R.layout.e6);
        this.context = context;
    }

    @Override
    public void setData(BeanProfile.DefriendUserBean itemData) {
        super.setData(itemData);
        // A null item leaves the row's views as they were after super.setData.
        if (itemData == null) {
            return;
        }

        RatioByWidthImageView ivAvatar = (RatioByWidthImageView) findChildView(R.id.ew);
        ivAvatar.setWHRatio(1.0F);
        ivAvatar.setRoundAsCircle(true);
        ivAvatar.setPlaceholderSrc(R.drawable.a3d);

        MyTextView tvNickName = (MyTextView) findChildView(R.id.bq5);
        MyTextView tvDefriendDate = (MyTextView) findChildView(R.id.sa);

        // The new controller replaces the listeners set by any earlier bind of this reused row, so
        // taps act on the item bound last.
        DefriendController defriendController = new DefriendController(context, (DefriendView) findChildView(R.id.s6));
        defriendController.setTargetUser(itemData);
        // Every row in this list is a blocked user, so the button starts in the blocked state and
        // a tap offers unblocking.
        defriendController.updateView(true);

        themeManager.setTextColor(tvDefriendDate, R.color.c3);
        themeManager.setTextColor(tvNickName, R.color.c4);

        ImageView arrowImg = (ImageView) findChildView(R.id.u5);
        themeManager.setImageDrawable(arrowImg, R.drawable.b1);

        String url = itemData.getAvatar();
        // This theme-dependent placeholder replaces the one set above before the image loads.
        if (themeManager.isNightTheme()) {
            ivAvatar.setPlaceholderSrc(R.drawable.night_afm);
        } else {
            ivAvatar.setPlaceholderSrc(R.drawable.afm);
        }
        ivAvatar.loadImage(url);

        tvNickName.setText(itemData.getNickName());
        String date = itemData.getDefriendCreateTime();// 屏蔽时间
        if (!TextUtils.isEmpty(date)) {
            // Only the text before the first space is shown; a string of only spaces splits into
            // an empty array, which the check below skips.
            String[] dates = date.split(" ");
            if (!CollectionUtils.isArrayEmpty(dates)) {
                tvDefriendDate.setText(dates[0] + " 被屏蔽");
            }
        }

        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
    }
}
