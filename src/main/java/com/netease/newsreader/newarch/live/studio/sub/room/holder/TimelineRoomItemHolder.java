/*
 * Extends the mixed-entry layout with timeline extras: an alert badge for live entries that quote
 * another entry, a relative-time header unless compact mode is on, a section label, a sports score
 * line, a pk tag label, a footer line and the unread flag. It calls
 * MixedRoomItemHolder.bindContent first, so every content section is bound before these extras.
 * applyTheme chains to the parent, so both colour sets apply. compact is fixed at construction and
 * decides which of two header views is shown.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;

/**
 * 文字图片、图片、新闻、语音、引用
 */

public class TimelineRoomItemHolder extends MixedRoomItemHolder {

    /**
     * Set once in the constructor and never changed. When true, the time header view is replaced
     * by the alternative header on every bind.
     */
    private boolean compact;//紧凑模式

    public TimelineRoomItemHolder(ImageManager im, ViewGroup parent, boolean compact) {
        super(im, parent, R.layout.sx);
        this.compact = compact;
    }

    @Override
    public void bindContent(@NonNull RoomItemData data) {
        super.bindContent(data);

        boolean liveData = data.isLiveData();
        // The badge is drawn only for live entries that carry a quote; otherwise it is cleared, so
        // a recycled row does not keep a stale badge.
        if (liveData && DataUtils.isNotNull(data.getQuote())) {
            NTESImageView2 alert = findChildView(R.id.a_z);
            alert.loadImageByResId(R.drawable.a9y);
        } else {
            NTESImageView2 alert = findChildView(R.id.a_z);
            alert.clearImageDrawable(false);
        }

        if (!compact) {
            //==时间==
            String timeAgo = LiveUtils.formatTimeAgo(data.getTimeMs());
            // The time header needs both isShowTime and a non-empty formatTimeAgo result. The two
            // header views are toggled as opposites, so exactly one of them is visible.
            boolean showTime = data.isShowTime() && DataUtils.isNotEmpty(timeAgo);
            ViewUtils.setVisibility(findChildView(R.id.bgv), showTime ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(findChildView(R.id.bgw), showTime ? View.GONE : View.VISIBLE);
            if (showTime) {

                TextView time = findChildView(R.id.aju);
                ViewUtils.setStringIfChanged(time, timeAgo);

                View ci = findChildView(R.id.bgx);
                // INVISIBLE rather than GONE keeps the view's space in the layout when a group
                // label is shown or the item is the head.
                ViewUtils.setVisibility(ci, data.isShowGroup() || data.isHead() ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            ViewUtils.show(findChildView(R.id.bgw));
            ViewUtils.hide(findChildView(R.id.bgv));
        }

        //==META==
        TextView group = findChildView(R.id.b66);
        // The section text is refreshed on every bind, but it is visible only when isShowGroup is
        // set.
        ViewUtils.setStringIfChanged(group, data.getSection());
        ViewUtils.setVisibility(group, data.isShowGroup() ? View.VISIBLE : View.GONE);

        //==体育比分==
        bindSports(data.getSports());

        //==数字pk
        bindPkTag(data.getPkTag());

        //==底线==
        ViewUtils.setVisibility(findChildView(R.id.im), data.isFoot() ? View.VISIBLE : View.GONE);

        // Same one-shot behaviour as in TextRoomItemHolder: the flag is cleared first, then code
        // 2015 is reported, so a rebind of the same item does not report again.
        consumeUnreadFlag();
    }

    private void bindPkTag(String pkTag) {
        // The label stays GONE unless one of the two equality checks passes. Each check sets its
        // own text colour and background, and the label text is written from pkTag in every case.
        boolean isValid = false;
        TextView pkTagTextView = findChildView(R.id.asv);
        if ("".equals(pkTag)) {
            isValid = true;
            CommonManager.getInstance().getDeviceManager().setTextColor(pkTagTextView, R.color.bw);
            CommonManager.getInstance().getDeviceManager().setBackground((View) pkTagTextView, R.drawable.a58);
        }

        if ("".equals(pkTag)) {
            isValid = true;
            CommonManager.getInstance().getDeviceManager().setTextColor(pkTagTextView, R.color.bv);
            CommonManager.getInstance().getDeviceManager().setBackground((View) pkTagTextView, R.drawable.a57);
        }

        ViewUtils.setVisibility(pkTagTextView
                , isValid ? View.VISIBLE : View.GONE);

        ViewUtils.setStringIfChanged(pkTagTextView, pkTag);
    }

    private void bindSports(RoomItemData.Sports sports) {
        boolean isValid = DataUtils.isNotNull(sports);
        TextView score = findChildView(R.id.b_h);
        ViewUtils.setVisibility(score, isValid ? View.VISIBLE : View.GONE);

        if (!isValid) {
            return;
        }

        // Builds "home  homeScore - awayScore  away" with two spaces around the scores, for
        // example "Lions  2 - 1  Bears"; each part passes through DataUtils.orEmpty first.
        ViewUtils.setStringIfChanged(score, DataUtils.orEmpty(sports.getHomeTeamName()) + "  " +
                DataUtils.orEmpty(sports.getHomeTeamScore()) + " - " +
                DataUtils.orEmpty(sports.getAwayTeamScore()) + "  " +
                DataUtils.orEmpty(sports.getAwayTeamName()));

        CommonManager.getInstance().getDeviceManager().setTextColor(score, R.color.fg);
    }

    private void consumeUnreadFlag() {
        if (getData().isSetUnread()) {
            getData().setSetUnread(false);
            getItemListener().onItemClick3(this, 2015);
        }
    }

    @Override
    protected void applyTheme() {
        // The parent styling runs first, so these timeline colours are applied on top of it.
        super.applyTheme();

        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.aju), R.color.rp);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.bgt), R.drawable.a9j);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.b66), R.color.rw);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.b66), R.color.rv);
    }
}
