/*
 * Binds a single video card with layout yy, showing its cover, title, play count with a logo and
 * episode count. Each bind step looks up its own views and returns early when its view or the
 * video is null. A null video therefore leaves the views as they were after super.setData. The
 * steps share no state, so their order does not affect the result.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.base.activity.BaseApplication;

public class VideoCardHolder extends ListItemHolder<BaseVideoBean> {

    public VideoCardHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<BaseVideoBean> field) {
        super(loader, parent, R.layout.yy, field);
    }

    @Override
    public void setData(BaseVideoBean video) {
        super.setData(video);

        // Each step is independent, and a missing view in the layout only skips that step.
        bindCover(video);
        bindTitle(video);
        bindPlayCount(video);
        bindAlbumCount(video);
    }

    private void bindAlbumCount(BaseVideoBean video) {
        TextView view = (TextView) findChildView(R.id.br1);
        // The view check covers br1 only; the container br2 and the label br3 are looked up
        // separately below.
        if (video == null || view == null) {
            return;
        }

        // A count of zero or below hides the br2 container. For example, 0 hides it, while 12
        // shows "12" in the custom font.
        if (video.getAlbumCount() <= 0) {
            ViewUtils.gone(findChildView(R.id.br2));
        } else {
            ViewUtils.show(findChildView(R.id.br2));
            int countOfEpisodes = video.getAlbumCount();
            // The typeface is loaded from an asset path through the font manager; when it returns
            // null the view keeps its current typeface.
            Typeface face = CommonManager.getInstance().getFontManager().getTypeface(getContext2(), 0, "fonts/AlternateGothicEF-NoTwo.otf");
            if (face != null) {
                view.setTypeface(face);
            }
            // Concatenating with an empty string turns the int into its decimal text.
            view.setText(countOfEpisodes + "");

            CommonManager.getInstance().getDeviceManager().setTextColor(view, R.color.sv);
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.br3), R.color.sv);
        }
    }

    private void bindPlayCount(BaseVideoBean video) {
        TextView playCount = (TextView) findChildView(R.id.at6);
        ImageView logo = (ImageView) findChildView(R.id.a_6);

        if (playCount == null || video == null) {
            return;
        }

        // DataUtils.toLong converts the string count, and a value of zero or below hides both the
        // count and the logo. For example, "0" hides them, and a positive count is still hidden if
        // formatting gives an empty string.
        if (DataUtils.toLong(video.getPlayCount()) <= 0L) {
            ViewUtils.goneAll(new View[]{playCount, logo});
        } else {
            String count = com.netease.nr.biz.video.VideoUtils.getLocalVideoPath(video.getPlayCount());
            if (TextUtils.isEmpty(count)) {
                ViewUtils.goneAll(new View[]{playCount, logo});
            } else {
                // The text is built from string resource a3q through the application instance, not
                // the holder's context.
                playCount.setText(BaseApplication.getInstance().getString(R.string.a3q, count));
                ViewUtils.showAll(new View[]{playCount, logo});

                CommonManager.getInstance().getDeviceManager().setTextColor(playCount, R.color.sv);
                CommonManager.getInstance().getDeviceManager().setImageResource(logo, R.drawable.a4l);
            }
        }
    }

    private void bindTitle(BaseVideoBean video) {
        // The title view is found by android.support.v4.R.id.title, not by an id from this app's
        // R.
        TextView title = (TextView) findChildView(android.support.v4.R.id.title);
        if (title == null || video == null) {
            return;
        }

        title.setText(video.getTitle());
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.sv);
    }

    private void bindCover(BaseVideoBean video) {
        NTESImageView2 cover = (NTESImageView2) findChildView(R.id.brn);
        if (cover == null || video == null) {
            return;
        }

        // The placeholder background is set before loading starts, and the image is loaded with
        // this holder's image loader.
        cover.setPlaceholderBgColor(R.color.ta);
        cover.loadImage(getImageLoader(), video.getCover());
    }
}
