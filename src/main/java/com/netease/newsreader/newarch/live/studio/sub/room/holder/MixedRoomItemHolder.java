/*
 * Renders a room entry that may carry text, pictures, a news link, an audio clip, a video, an
 * album and a quoted entry. Each part has its own section, shown or hidden by whether the matching
 * object is present. bindContent calls one binder per section. The news, audio, video and album
 * binders take an isQuote flag that chooses between the main view ids and a parallel set inside
 * the quote box, and only the main set gets click listeners. bindQuote reuses those binders with
 * isQuote true to draw the quoted entry. Bubble backgrounds depend on whether the entry belongs to
 * the logged-in account and on isLatestLive.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomPlaybackManager;
import com.netease.nr.biz.input.emoji.EmojiUtils;

/**
 * 图片、视频、新闻、语音、图文、引用
 */

public class MixedRoomItemHolder extends BaseRoomItemHolder {
    /**
     * resId lets subclasses supply their own layout; the binders below look up their ids in it.
     */
    public MixedRoomItemHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int resId) {
        super(imageManager, parent, resId);
    }

    @Override
    protected void bindContent(@NonNull RoomItemData data) {
        // Order matters: bindQuote runs before bindActions. For another user's latest-live entry,
        // the quote-box background set in bindQuote is therefore replaced by the one from
        // bindActions. The binders here pass isQuote false, so they use the main ids.
        bindName(data);
        bindMessage(data);
        bindNews(data.getNews(), false);
        bindAudio(data.getAudio(), false);
        bindVideo(data.getVideo(), false);
        bindAlbum(data.getAlbum(), false);
        bindQuote(data.getQuote());
        bindAvatar(data);
        bindActions(data);
        // The main grid is bound with cropMargin false, while the quote grid in bindQuote uses
        // true.
        bindImages(data, false, R.id.ak0);
    }

    @Override
    protected void applyTheme() {
        // Sets only colours that do not depend on the item; BaseRoomItemHolder.setData calls this
        // before bindContent, so item-specific styling wins.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.bq4), R.color.rx);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ax1), R.drawable.lv);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ax3), R.color.rt);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.ax8), R.color.ru);
    }

    private void bindActions(RoomItemData data) {
        String userId = data.getUserId();
        // An entry counts as the viewer's own when its user id equals the account id passed
        // through LiveUtils.buildEncryptedParams, so item ids are compared in that encoded form. A
        // null or empty user id goes to the other-user branch.
        if (DataUtils.isNotEmpty(userId) && userId.equals(LiveUtils.buildEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getUserId()))) {
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.pk), R.drawable.lu);
        } else {
            // Only other users' latest-live entries restyle both the bubble and the quote box;
            // older entries change the bubble alone.
            if (data.isLatestLive()) {
                CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.pk), R.drawable.lt);
                CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ax1), R.drawable.lw);
            } else {
                CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.pk), R.drawable.ls);
            }
        }
    }

    private void bindMessage(RoomItemData data) {
        MyTextView text = (MyTextView) findChildView(R.id.ajt);
        String message = data.getMessage();
        // The message view is hidden for a null or empty message, and nothing else about it is
        // updated in that case.
        boolean isValid = DataUtils.isNotEmpty(message);
        ViewUtils.setVisibility(text, isValid ? View.VISIBLE : View.GONE);
        if (isValid) {
            // Newlines are stripped before HTML parsing, and toString() drops any markup styling,
            // so only plain text reaches emoji parsing.
            text.setText(EmojiUtils.parseEmojiText(Html.fromHtml(message.replace("\n", "")).toString()));
            // Only an entry with a message link gets the click listener (code 2007 in onClick),
            // the link colour and a clickable text view.
            boolean isHref = DataUtils.isNotEmpty(data.getMessageHref());
            if (isHref) {
                ViewUtils.setClickListener(text, this);
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(text, isHref ? R.color.fp : R.color.ro);
            text.setClickable(isHref);
        }
    }

    private void bindName(RoomItemData data) {
        TextView name = findChildView(R.id.bq4);
        ViewUtils.setStringIfChanged(name, data.getUserName());
    }

    private void bindAvatar(RoomItemData data) {
        // The avatar slot shows the first picture's outer ad URL and is hidden when there is no
        // first picture or that URL is empty.
        String adImageUrl = getAdImageUrl(data);
        NTESImageView2 avatar = findChildView(R.id.c3);
        avatar.loadImage(getImageLoader(), adImageUrl);
        ViewUtils.setVisibility(avatar, DataUtils.isNotEmpty(adImageUrl) ? View.VISIBLE : View.GONE);
    }

    private void bindNews(RoomItemData.News news, boolean isQuote) {
        boolean isValid = DataUtils.isNotNull(news);
        // Visibility is set before the null return, so a recycled row hides a section whose object
        // is absent in the new item.
        ViewUtils.setVisibility(findChildView(isQuote ? R.id.ax5 : R.id.al0), isValid ? View.VISIBLE : View.GONE);
        if (!isValid) {
            return;
        }

        TextView newsTitle = findChildView(isQuote ? R.id.ax7 : R.id.am5);
        ViewUtils.setStringIfChanged(newsTitle, news.getTitle());

        // The container, the inner view and the title ids are all chosen by isQuote, so the same
        // styling applies to the main card and the quoted card.
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(isQuote ? R.id.ax5 : R.id.al0), R.drawable.a9x);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(isQuote ? R.id.ax6 : R.id.am4), R.drawable.w4);
        CommonManager.getInstance().getDeviceManager().setTextColor(newsTitle, R.color.ff);

        // Only the main news card is clickable (code 2005 in onClick); the quoted card is
        // display-only.
        if (!isQuote) {
            findChildView(R.id.al0).setOnClickListener(this);
        }
    }

    private void bindAudio(RoomItemData.Audio audio, boolean isQuote) {
        boolean isValid = DataUtils.isNotNull(audio);
        ViewUtils.setVisibility(findChildView(isQuote ? R.id.awx : R.id.ek), isValid ? View.VISIBLE : View.GONE);

        if (!isValid) {
            return;
        }

        TextView length = findChildView(isQuote ? R.id.ax0 : R.id.ep);
        ViewUtils.setStringIfChanged(length, audio.getLength());

        ImageView icon = findChildView(isQuote ? R.id.awz : R.id.eo);
        View progress = findChildView(isQuote ? R.id.awy : R.id.en);
        // Loading and playing states come from the shared RoomPlaybackManager rather than from
        // this item, so each bound audio section reflects the same global playback state.
        boolean isLoading = RoomPlaybackManager.getInstance().isLoading();
        ViewUtils.setVisibility(progress, isLoading ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(icon, isLoading ? View.GONE : View.VISIBLE);

        if (RoomPlaybackManager.getInstance().isPlaying()) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(icon, R.drawable.hd);
            // The cast relies on the playing drawable being an AnimationDrawable; starting it
            // animates the icon while playback runs.
            AnimationDrawable animationDrawable = (AnimationDrawable) icon.getDrawable();
            animationDrawable.start();
        } else {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(icon, R.drawable.af0);
        }
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(isQuote ? R.id.awx : R.id.ek), R.drawable.he);
        if (!isQuote) {
            findChildView(R.id.ek).setOnClickListener(this);
        }
    }

    private void bindVideo(RoomItemData.Video video, boolean isQuote) {
        boolean isValid = DataUtils.isNotNull(video);
        ViewUtils.setVisibility(findChildView(isQuote ? R.id.ax9 : R.id.bqz), isValid ? View.VISIBLE : View.GONE);

        if (!isValid) {
            return;
        }

        RatioByWidthImageView view = findChildView(isQuote ? R.id.ax_ : R.id.br4);
        // The video cover uses a 16/9 width-to-height ratio; only the main cover is clickable
        // (code 2004 in onClick).
        view.setWHRatio(16f / 9f);
        view.setCutType(1, false);
        view.loadImage(getImageLoader(), video.getCoverImageUrl());
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(isQuote ? R.id.axa : R.id.bs3), R.drawable.agg);
        if (!isQuote) {
            view.setOnClickListener(this);
        }
    }

    private void bindAlbum(RoomItemData.Album album, boolean isQuote) {
        boolean isValid = DataUtils.isNotNull(album);
        ViewUtils.setVisibility(findChildView(isQuote ? R.id.awu : R.id.cr), isValid ? View.VISIBLE : View.GONE);

        if (!isValid) {
            return;
        }

        RatioByWidthImageView view = findChildView(isQuote ? R.id.awv : R.id.cs);
        // Album covers use a 1:1 ratio; the main cover maps to code 2003 in onClick.
        view.setWHRatio(1f);
        view.setCutType(1, false);
        view.loadImage(getImageLoader(), album.getCoverImageUrl());
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(isQuote ? R.id.aww : R.id.cv), R.drawable.a9w);
        if (!isQuote) {
            view.setOnClickListener(this);
        }
    }

    private void bindQuote(RoomItemData data) {
        // The quoted entry is itself a RoomItemData; the whole box is hidden when there is none. A
        // quote inside the quote is never drawn, because this method does not recurse.
        boolean isValid = DataUtils.isNotNull(data);
        ViewUtils.setVisibility(findChildView(R.id.ax1), isValid ? View.VISIBLE : View.GONE);
        if (!isValid) {
            return;
        }
        //==nick==
        TextView name = findChildView(R.id.ax8);
        ViewUtils.setStringIfChanged(name, data.getUserName());

        //==文字==
        TextView text = findChildView(R.id.ax3);
        ViewUtils.setStringWithVisibility(text,
                data.getMessage(), true);

        //==帖文图片==
        bindImages(data, true, R.id.ax4);

        //==动态表情==
        String expressionUrl = getExpressionUrl(data);
        NTESImageView2 expression = findChildView(R.id.ax2);
        expression.loadImage(getImageLoader(), expressionUrl);
        ViewUtils.setVisibility(expression, DataUtils.isNotEmpty(expressionUrl) ? View.VISIBLE : View.GONE);

        //==专辑==
        bindAlbum(data.getAlbum(), true);

        //==视频==
        bindVideo(data.getVideo(), true);

        //==语音==
        bindAudio(data.getAudio(), true);

        //==URL新闻==
        bindNews(data.getNews(), true);

        // Reapplies the normal quote-box background after the section binders; bindActions, which
        // runs later, may still replace it.
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.ax1), R.drawable.lv);
    }

    /**
     * Mirrors getExpressionUrl but returns the first picture's outer ad URL whether or not that
     * picture is an expression.
     */
    protected String getAdImageUrl(@NonNull RoomItemData data) {
        RoomItemData.Image image = DataUtils.getItem(data.getImages(), 0);
        if (DataUtils.isNotNull(image)){
            return image.getAdOuterUrl();
        }
        return null;
    }
}
