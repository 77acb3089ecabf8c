/*
 * Draws a plain-text room entry as one styled line, "name: body". When a quote exists, the quoted
 * entry's user name is added to the name part. bindText builds a SpannableStringBuilder with three
 * coloured ranges (name plus colon, time part, body), with colours chosen by night theme and by
 * the item's pkTag, and then runs emoji parsing. bindContent also binds the head view, the
 * own/other bubble background, a footer line, a one-shot unread flag and a picture grid.
 * applyTheme is empty, so all styling happens during bindContent.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.nr.biz.input.emoji.EmojiUtils;

/**
 * 纯文本、引用文本
 */

public class TextRoomItemHolder extends BaseRoomItemHolder {

    public TextRoomItemHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.s7);
    }

    @Override
    protected void bindContent(@NonNull RoomItemData data) {
        bindUser(data);
        bindText(data);
        bindStatus(data);
        // The footer divider shows only on items flagged isFoot.
        ViewUtils.setVisibility(findChildView(R.id.im), data.isFoot() ? View.VISIBLE : View.GONE);
        consumeUnreadFlag();
        bindImages(data, true, R.id.ak0);
    }

    @Override
    protected void applyTheme() {
    }

    private void consumeUnreadFlag() {
        // Reads the item stored by setData. The flag is cleared before the listener is told, so
        // binding the same item twice reports code 2015 only on the first bind.
        if (getData().isSetUnread()) {
            getData().setSetUnread(false);
            getItemListener().onItemClick3(this, 2015);
        }
    }

    private void bindUser(RoomItemData data) {
        VipHeadView head = findChildView(R.id.bq0);
        // The head view receives this holder together with the user id and the avatar URL.
        head.setOthersData(this, data.getUserId(), data.getUserAvatar());
    }

    private void bindStatus(RoomItemData data) {
        String userId = data.getUserId();
        // Uses the same encoded-id comparison as MixedRoomItemHolder.bindActions to pick the
        // own-message or other-message background for the row container.
        if (DataUtils.isNotEmpty(userId) && userId.equals(LiveUtils.buildEncryptedParams(
                CommonManager.getInstance().getAccountManager().getData().getUserId()))) {
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.pk), R.drawable.a_8);//我的消息
        } else {
            CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.pk), R.drawable.a_7);//他人消息
        }
    }

    private void bindText(RoomItemData data) {
        MyTextView text = (MyTextView) findChildView(R.id.ajt);
        String message = data.getMessage();

        // A null or empty message gives an empty body; otherwise newlines are stripped and the
        // HTML is reduced to plain text.
        String body = DataUtils.isNotEmpty(message) ? Html.fromHtml(message.replace("\n", "")).toString() : "";
        String time;
        int textColorId;
        if ("".equals(data.getPkTag())) {
            time = "";
            textColorId = CommonManager.getInstance().getDeviceManager().isNightTheme() ? R.color.night_n2 : R.color.n2;
        } else if ("".equals(data.getPkTag())) {
            time = "";
            textColorId = CommonManager.getInstance().getDeviceManager().isNightTheme() ? R.color.night_n0 : R.color.n0;
        } else {
            time = "";
            textColorId = R.color.n2;
        }
        // Both the sender name and the quoted name go through LiveUtils.truncateTitle before the
        // quoted name is appended.
        String username = LiveUtils.truncateTitle(data.getUserName());
        String quoteUserName = "";
        RoomItemData quote = data.getQuote();
        if (quote != null) {
            quoteUserName = quote.getUserName();
        }
        if (!TextUtils.isEmpty(quoteUserName)) {
            username += "" + LiveUtils.truncateTitle(quoteUserName);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(username).append(": ").append(time).append(body);
        // The ranges follow the append order. With a 3-character name and a time part of length t,
        // the name colour covers 0 to 5 (name plus ": "), the time colour covers 5 to 5+t, and the
        // body colour covers 5+t to the end.
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources()
                        .getColor(CommonManager.getInstance().getDeviceManager().isNightTheme() ? R.color.night_mp : R.color.mp)), 0,
                username.length() + 2,//包含":"
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(textColorId)),
                username.length() + 2, username.length() + 2 + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorId = R.color.ro;
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
                        CommonManager.getInstance().getDeviceManager().isNightTheme() ? R.color.night_ro : R.color.ro)),
                username.length() + 2 + time.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setText(EmojiUtils.parseEmojiText(spannable));
        // Only an entry with a message link becomes clickable and routes taps to onClick, code
        // 2007; otherwise the view's text colour falls back to the normal colour.
        boolean isHref = DataUtils.isNotEmpty(data.getMessageHref());
        if (isHref) {
            ViewUtils.setClickListener(text, this);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(text, isHref ? R.color.fp : colorId);
        text.setClickable(isHref);
    }
}
