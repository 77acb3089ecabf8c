/*
 * Base holder for picture-set rows. It fills the shared title, reply count and image count text
 * and reapplies colours and backgrounds on each bind. Subclasses call bindData first, then load
 * pictures into their own image view, using getImageUrl to size the image URLs.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.util.system.SystemUtils;

public class PhotoSetHolder extends ListItemHolder<PhotoSetBean> {
    public PhotoSetHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int res) {
        super(imageManager, parent, res);
    }

    @Override
    public void bindData(PhotoSetBean data) {
        // A null bean leaves the row untouched and skips the superclass bind.
        if (data == null) {
            return;
        }
        super.bindData(data);

        ((TextView) findChildView(R.id.a6a)).setText(data.getSetname());
        String replyCount = data.getReplynum();
        // A missing reply count or a count of "0" clears the text instead of showing a formatted
        // zero count.
        if (TextUtils.isEmpty(replyCount) || replyCount.equals("0")) {
            ((TextView) findChildView(R.id.ann)).setText("");
        } else {
            ((TextView) findChildView(R.id.ann)).setText(getContext2().getString(R.string.m0, replyCount));
        }
        ((TextView) findChildView(R.id.arh)).setText(getContext2().getString(R.string.qf, data.getImgsum()));

        // Runs on every bind, so a reused row view gets its text colours, count background and
        // count icon set again.
        applyTheme();

    }

    private void applyTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.a6a), R.color.ji);

        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ann), R.color.jg);

        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.arh), R.drawable.ac_);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.arh), R.color.jh);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) findChildView(R.id.arh), R.drawable.aca, 0, 0, 0);

        ListItemBinder.applyCardBackground((CardView) findChildView(R.id.ars));
    }

    /**
     * Requests an image resized to the screen width with no height limit, given as
     * Integer.MAX_VALUE.
     */
    protected String getImageUrl(String url) {
        return ImageUrlUtils.getResizedUrl(url, SystemUtils.getScreenWidth(), Integer.MAX_VALUE);
    }
}
