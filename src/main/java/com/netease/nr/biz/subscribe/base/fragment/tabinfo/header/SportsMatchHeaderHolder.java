/*
 * Binds a SportsMatchInfoBean to a match header view. It shows team logos, names, the score, the
 * status, a time line and a live icon, and it swaps the home and away sides for NBA categories.
 * All colours and backgrounds are applied on every bind, and applyTheme2 re-runs setData, so a
 * theme change repaints the whole header. A click on the header opens the live studio when the
 * match has a usable room id. Otherwise it opens a match statistics page.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.header;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.sports.SportsCategoryManager;

public class SportsMatchHeaderHolder extends BaseViewHolder<CommonHeaderData<SportsMatchInfoBean>> implements View.OnClickListener, Themeable {

    public SportsMatchHeaderHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.km);
    }

    /**
     * Returns early when the bean or its match data is null. By then the base class has already
     * received the bean, so getData() reflects it.
     */
    @Override
    public void setData(CommonHeaderData<SportsMatchInfoBean> bean) {
        super.setData(bean);
        if (bean == null || bean.getCustomHeaderData() == null) {
            return;
        }

        SportsMatchInfoBean data = bean.getCustomHeaderData();
        // NBA类赛事主客队位置互换显示
        boolean isNbaSport = SportsCategoryManager.isNbaCategory(data.getCName());

        // Names default to "" and are trimmed, so a null name shows as blank text rather than
        // "null".
        String homeName = "";
        if (isNbaSport) {
            if (data.getAwayName() != null) {
                homeName = data.getAwayName().trim();
            }
        } else {
            if (data.getHomeName() != null) {
                homeName = data.getHomeName().trim();
            }
        }
        String awayName = "";
        if (isNbaSport) {
            if (data.getHomeName() != null) {
                awayName = data.getHomeName().trim();
            }
        } else {
            if (data.getAwayName() != null) {
                awayName = data.getAwayName().trim();
            }
        }
        // Scores and logos follow the same swap as the names. For an NBA match with home 100 and
        // away 98, the score reads "98 : 100".
        int homeScore = isNbaSport ? data.getAwayScore() : data.getHomeScore();
        int awayScore = isNbaSport ? data.getHomeScore() : data.getAwayScore();
        String homeLogo = isNbaSport ? data.getAwayLogo() : data.getHomeLogo();
        String awayLogo = isNbaSport ? data.getHomeLogo() : data.getAwayLogo();

        NTESImageView2 homeLogoImage = (NTESImageView2) findChildView(R.id.a9v);
        homeLogoImage.setNightType(1);
        homeLogoImage.loadImage(homeLogo);
        NTESImageView2 awayLogoImage = (NTESImageView2) findChildView(R.id.a9h);
        awayLogoImage.setNightType(1);
        awayLogoImage.loadImage(awayLogo);
        TextView homeNameText = (TextView) findChildView(R.id.bm_);
        homeNameText.setText(homeName);
        TextView awayNameText = (TextView) findChildView(R.id.bl1);
        awayNameText.setText(awayName);
        TextView scoreText = (TextView) findChildView(R.id.bmk);
        TextView statusText = (TextView) findChildView(R.id.bml);
        // The status view's own layout params are edited and then set back, so the new top margin
        // takes effect.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) statusText.getLayoutParams();
        // Status 0 hides the score and pushes the status text 30dp down to fill the gap. Any other
        // status shows "home : away" with only a 2dp margin.
        if (data.getMatchStatus() == 0) {
            scoreText.setVisibility(View.GONE);
            mlp.topMargin = (int) DisplayUtils.dpToPx(getContext2().getResources(), 30);
            statusText.setLayoutParams(mlp);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(homeScore + " : " + awayScore);
            mlp.topMargin = (int) DisplayUtils.dpToPx(getContext2().getResources(), 2);
            statusText.setLayoutParams(mlp);
        }
        statusText.setText(data.getMatchStatusDesc() == null ? "" : data.getMatchStatusDesc().trim());
        TextView timeText = (TextView) findChildView(R.id.bmj);
        // Joins day label, time label, cName and mType with single spaces. A null cName or mType
        // shows up as the text "null".
        timeText.setText(SportsCategoryManager.formatDayLabel(data.getDate()) + " " + SportsCategoryManager.formatTimeLabel(data.getDate()) + " " + data.getCName() + " " + data.getMType());
        TextView liveIconBt = (TextView) findChildView(R.id.bob);
        // The live icon is hidden when the room id is empty, "0" or "-1". onClick uses the same
        // three values to decide between the stats page and the live studio.
        if (TextUtils.isEmpty(data.getRoomId()) || "0".equals(data.getRoomId()) || "-1".equals(getData().getCustomHeaderData().getRoomId())) {
            liveIconBt.setVisibility(View.GONE);
        } else {
            liveIconBt.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getDeviceManager().setBackground((View) liveIconBt, R.drawable.aay);
            CommonManager.getInstance().getDeviceManager().setTextColor(liveIconBt, R.color.h4);
        }
        // The click listener is attached on every bind. onClick reads the current data, so it
        // always acts on the latest bean.
        findChildView(R.id.ad9).setOnClickListener(this);

        ListItemBinder.resetCheckIcon(findChildView(R.id.u5));

        CommonManager.getInstance().getDeviceManager().setTextColor(homeNameText, R.color.mn);
        CommonManager.getInstance().getDeviceManager().setTextColor(awayNameText, R.color.mn);
        CommonManager.getInstance().getDeviceManager().setTextColor(scoreText, R.color.mn);
        CommonManager.getInstance().getDeviceManager().setTextColor(statusText, R.color.mm);
        CommonManager.getInstance().getDeviceManager().setTextColor(timeText, R.color.ml);
        // Status 1 and status 2 each get their own status background. Any other value, including
        // 0, gets the default one.
        switch (getData().getCustomHeaderData().getMatchStatus()) {
            case 1:
                CommonManager.getInstance().getDeviceManager().setBackground((View) statusText, R.drawable.gl);
                break;
            case 2:
                CommonManager.getInstance().getDeviceManager().setBackground((View) statusText, R.drawable.gm);
                break;
            default:
                CommonManager.getInstance().getDeviceManager().setBackground((View) statusText, R.drawable.gn);
        }
        CommonManager.getInstance().getDeviceManager().setBackground(getItemView(), R.drawable.b3);
    }

    @Override
    public void onClick(View v) {
        // The data is checked again at click time, because it may be null or lack match info when
        // the early return in setData was taken.
        if (v.getId() == R.id.ad9) {
            if (getData() == null || getData().getCustomHeaderData() == null) {
                return;
            }
            String roomId = getData().getCustomHeaderData().getRoomId();
            if (TextUtils.isEmpty(roomId) || "0".equals(roomId) || "-1".equals(roomId)) {
                // The stats URL is filled from type, project and mid, in that order.
                NewsJumper.openUrl(getContext2(), String.format(UrlConfig.MATCH_STAT_PAGE_URL, getData().getCustomHeaderData().getType(), getData().getCustomHeaderData().getProject(), getData().getCustomHeaderData().getMid()));
            } else {
                NewsJumper.openLiveStudio(getContext2(), roomId);
            }
        }
    }

    /**
     * Rebinding with the same data reapplies every theme-dependent colour and background. If the
     * data is null, setData simply returns early.
     */
    @Override
    public void applyTheme2() {
        setData(getData());
    }
}
