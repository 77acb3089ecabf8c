/*
 * Binds a sports match LiveItemBean to a scoreboard card: sport image, source name, status, two
 * team slots with name, score and flag, panorama tag, pay state and a fixed versus image. Every
 * step but the shared status, pay and panorama binds reads the bean's MatchBean, and columnType,
 * fixed at construction, decides between a price and a pay icon. The two team slots swap home and
 * away data for NBA sources, so bindAwayTeam and bindHomeTeam must change together.
 */
package com.netease.newsreader.newarch.news.list.live.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.live.LiveHelper;
import com.netease.newsreader.newarch.news.list.live.LiveStatusBinder;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

public class LiveMatchHolder extends BaseViewHolder<LiveItemBean> {
    private String columnType;

    public LiveMatchHolder(ImageManager imageManager, ViewGroup parent, String columnType) {
        super(imageManager, parent, R.layout.x0);
        this.columnType = columnType;
    }

    @Override
    public void setData(LiveItemBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        final LiveItemBean.MatchBean matchBean = data.getMatch();
        // Items without match data return before any binding, leaving the views from the previous
        // bind in place.
        if (matchBean == null) {
            return;
        }
        bindCommonState(data);
        bindImage(matchBean);
        bindSourceName(matchBean);
        bindStatus(matchBean);
        bindAwayTeam(matchBean);
        bindHomeTeam(matchBean);
        bindPanoTag(data);
        bindPayState(data);
        NTESImageView2 vs = getChildView(R.id.b41);
        // The versus image is a bundled drawable, loaded again on every bind that reaches this
        // point.
        if (vs != null) {
            vs.setNightType(-1);
            vs.loadImageByResId(R.drawable.aog);
        }
    }

    private void bindImage(LiveItemBean.MatchBean matchBean) {
        final NTESImageView2 image = getChildView(com.netease.vopen.R.id.image);
        if (image == null) {
            return;
        }
        // Sport types 1 and 2 each pick a bundled drawable; any other type leaves the image as it
        // was.
        int sportType = LiveHelper.getSportType(matchBean.getSource());
        switch (sportType) {
            case 1:
                image.loadImageByResId(R.drawable.aon);
                break;
            case 2:
                image.loadImageByResId(R.drawable.aoo);
                break;
        }
    }

    private void bindSourceName(LiveItemBean.MatchBean matchBean) {
        final TextView sourceNameView = getChildView(R.id.b9o);
        CommonManager.getInstance().getThemeManager().setTextColor(sourceNameView, R.color.sv);
        if (sourceNameView != null) {
            String source = matchBean.getSourceName();
            // An empty source name keeps whatever text the view already had.
            if (!TextUtils.isEmpty(source)) {
                sourceNameView.setText(source);
            }
        }

    }

    private void bindStatus(LiveItemBean.MatchBean matchBean) {
        final TextView statusView = getChildView(R.id.ag_);
        CommonManager.getInstance().getThemeManager().setTextColor(statusView, R.color.sv);
        if (statusView != null) {
            String status = matchBean.getStatus();
            // An empty status keeps whatever text the view already had.
            if (!TextUtils.isEmpty(status)) {
                statusView.setText(status);
            }
        }
    }

    private void bindAwayTeam(LiveItemBean.MatchBean matchBean) {
        final TextView teamName = getChildView(R.id.a3v);
        final TextView score = getChildView(R.id.a3w);
        final NTESImageView2 flag = getChildView(R.id.a3t);
        // All three views must exist, or nothing in this slot is bound.
        if (teamName == null) {
            return;
        }
        if (score == null) {
            return;
        }
        if (flag == null) {
            return;
        }
        score.setTypeface(CommonManager.getInstance().getFontManager().getTypeface(getContext(), 0, "fonts/DS-DIGI.TTF"));
        CommonManager.getInstance().getThemeManager().setTextColor(teamName, R.color.sv);
        CommonManager.getInstance().getThemeManager().setTextColor(score, R.color.sv);
        // For NBA sources this slot shows the away team, otherwise the home team; bindHomeTeam
        // does the reverse, so together the two slots show both teams.
        boolean isNba = LiveHelper.isNba(matchBean.getSource());
        final String name = isNba ? matchBean.getAwayName() : matchBean.getHomeName();
        final int scoreCount = isNba ? matchBean.getAwayScore() : matchBean.getHomeScore();
        final String flagUrl = isNba ? matchBean.getAwayFlag() : matchBean.getHomeFlag();
        // The score is set on every bind, while an empty name or flag URL leaves the previous
        // value in the view.
        score.setText(String.valueOf(scoreCount));
        if (!TextUtils.isEmpty(name)) {
            teamName.setText(name);
        }
        if (!TextUtils.isEmpty(flagUrl)) {
            flag.loadImage(getImageManager(), flagUrl);
        }
    }

    private void bindHomeTeam(LiveItemBean.MatchBean matchBean) {
        final TextView teamName = getChildView(R.id.f4);
        final TextView score = getChildView(R.id.f5);
        final NTESImageView2 teamImage = getChildView(R.id.f3);
        if (teamName == null) {
            return;
        }
        if (score == null) {
            return;
        }
        if (teamImage == null) {
            return;
        }
        score.setTypeface(CommonManager.getInstance().getFontManager().getTypeface(getContext(), 0, "fonts/DS-DIGI.TTF"));
        CommonManager.getInstance().getThemeManager().setTextColor(teamName, R.color.sv);
        CommonManager.getInstance().getThemeManager().setTextColor(score, R.color.sv);

        // Mirror of bindAwayTeam: home data for NBA sources, away data otherwise.
        boolean isNba = LiveHelper.isNba(matchBean.getSource());
        final String name = isNba ? matchBean.getHomeName() : matchBean.getAwayName();
        final int scoreCount = isNba ? matchBean.getHomeScore() : matchBean.getAwayScore();
        final String flagUrl = isNba ? matchBean.getHomeFlag() : matchBean.getAwayFlag();
        score.setText(String.valueOf(scoreCount));
        if (!TextUtils.isEmpty(name)) {
            teamName.setText(name);
        }
        if (!TextUtils.isEmpty(flagUrl)) {
            teamImage.loadImage(getImageManager(), flagUrl);
        }
    }

    private void bindCommonState(LiveItemBean matchBean) {
        LiveStatusBinder.bindLiveStatus(matchBean, getItemView(), null);
    }

    private void bindPayState(final LiveItemBean data) {
        ImageView payIcon = getChildView(R.id.q8);
        TextView priceView = getChildView(R.id.bfd);
        // Same rule as the item card: pay columns show a price only for pay type 2; other columns
        // show only the icon for pay type 2.
        if (LiveHelper.isPay(columnType)) {
            // Unlike the item card, the price here is the integer present price, 0 without a pay
            // config, turned into a string before formatting.
            int price = data.getPayConfig() == null ? 0 : data.getPayConfig().getPresentPrice();
            String priceString = String.format(getContext().getString(R.string.iv), price + "");
            ViewUtils.setVisibility(payIcon, View.GONE);
            if (data.getPayType() == 2) {
                priceView.setText(String.valueOf(priceString));
                ViewUtils.setVisibility(priceView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(priceView, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(priceView, View.GONE);
            if (data.getPayType() == 2) {
                ViewUtils.setVisibility(payIcon, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(payIcon, View.GONE);
            }
        }
        CommonManager.getInstance().getThemeManager().setBackground((View) payIcon, R.drawable.aof);
        CommonManager.getInstance().getThemeManager().setTextColor(priceView, R.color.sv);
    }

    private void bindPanoTag(LiveItemBean data) {
        TextView panoIcon = getChildView(R.id.be1);
        // Same visibility rule as the item card's panorama tag, but the text colour is set without
        // extra alpha.
        if (data.isPano() && !com.netease.newsreader.newarch.news.list.live.LiveHelper.isPay(columnType)) {
            panoIcon.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getThemeManager().setTextColor(panoIcon, R.color.uw);
        } else {
            panoIcon.setVisibility(View.GONE);
        }
    }
}
