/*
 * Renders the header of a league page from a LeagueHeaderBean: the competition logo and name, the
 * last match score, and a background chosen by sport type. setHeaderData writes into the views
 * that bindHeaderView looks up, so binding has to happen first. setHeaderData also stores the
 * chosen drawable in iconRes, and applyBackground reads it. As a result, applyTheme sets the same
 * sport background again when the theme changes. onScroll fades the logo and the divider by the
 * scroll ratio.
 */
package com.netease.nr.biz.sports.league;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.TabHeaderHolder;

/**
 * 联赛主视图
 */

public class LeagueHeaderView extends TabHeaderHolder<LeagueHeaderBean> {

    private RelativeLayout headerLayout;
    private NTESImageView2 logoView;
    private View divider;
    private MyTextView competitionNameView, matchScoreView;
    /**
     * Background drawable chosen by sport type in setHeaderData; it stays 0 until that method
     * runs.
     */
    private int iconRes;

    public LeagueHeaderView(Context context, ImageManager imageManager) {
        super(context, imageManager, R.layout.kn);
    }

    @Override
    public void bindHeaderView(View convertView) {
        headerLayout = (RelativeLayout) convertView.findViewById(R.id.a2u);
        logoView = (NTESImageView2) convertView.findViewById(R.id.a35);
        logoView.setNightType(1);
        logoView.setRoundRectRadius(3);
        // Converts 2 dp to pixels for the screen density, e.g. 4 px at density 2.0; the int cast
        // drops any fraction.
        int dp2 = (int) DisplayUtils.dpToPx(getContext().getResources(), 2.0F);
        logoView.setPadding(dp2, dp2, dp2, dp2);
        divider = convertView.findViewById(R.id.sw);
        competitionNameView = (MyTextView) convertView.findViewById(R.id.a36);
        matchScoreView = (MyTextView) convertView.findViewById(R.id.a34);
    }

    @Override
    public void setHeaderData(@NonNull LeagueHeaderBean headerData) {
        super.setHeaderData(headerData);

        // The logo view is only made visible when a logo URL is present; with an empty one its
        // visibility is left as it was.
        if (!TextUtils.isEmpty(headerData.getCompetition().getCLogo())) {
            logoView.setVisibility(View.VISIBLE);
            logoView.loadImage(headerData.getCompetition().getCLogo());
        }
        competitionNameView.setText(headerData.getCompetition().getCName());

        if (headerData.getLastMatch() != null) {
            // The score line is only written when both team names are non-empty; otherwise
            // matchScoreView keeps whatever text it had.
            if (!TextUtils.isEmpty(headerData.getLastMatch().getHomeName()) && !TextUtils.isEmpty(headerData.getLastMatch().getAwayName())) {
                // When true, the away team is shown on the left
                boolean isNBA = SportsCategoryManager.isAwayFirstCompetition(headerData.getCompetition().getCName());
                // For home "A" scoring 90 and away "B" scoring 100, an away-first competition
                // gives "B 100 : 90 A" and any other gives "A 90 : 100 B". Names are trimmed
                // before use.
                String leftName = isNBA?(headerData.getLastMatch().getAwayName() == null ? "" : headerData.getLastMatch().getAwayName().trim()): (headerData.getLastMatch().getHomeName() == null ? "" : headerData.getLastMatch().getHomeName().trim());
                String rightName = isNBA?(headerData.getLastMatch().getHomeName() == null ? "" : headerData.getLastMatch().getHomeName().trim()): (headerData.getLastMatch().getAwayName() == null ? "" : headerData.getLastMatch().getAwayName().trim());
                int leftScore = isNBA? headerData.getLastMatch().getAwayScore() : headerData.getLastMatch().getHomeScore();
                int rightScore = isNBA? headerData.getLastMatch().getHomeScore() : headerData.getLastMatch().getAwayScore();
                String score = leftName + " " + leftScore + " : " + rightScore + " " + rightName;
                matchScoreView.setText(score);
            }
        }

        String sportType = getHeaderData().getCompetition().getType();
        // A null type is mapped to the empty string so the switch on a String cannot throw; any
        // type other than basketball falls back to the football drawable.
        switch (sportType == null ? "" : sportType) {
            case "basketball":
                // 篮球赛事
                iconRes = R.drawable.aeu;
                break;

            case "football":
                // 足球赛事
                iconRes = R.drawable.aev;
                break;

            default:
                iconRes = R.drawable.aev;
                break;
        }

        applyBackground();
    }

    @Override
    public void onScroll(float scrollRatio) {
        fadeView(logoView, scrollRatio);
        fadeView(divider, scrollRatio);
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        CommonManager.getInstance().getDeviceManager().setBackground(logoView, R.drawable.be);
        CommonManager.getInstance().getDeviceManager().setTextColor(competitionNameView, R.color.mt);
        CommonManager.getInstance().getDeviceManager().setTextColor(matchScoreView, R.color.ms);
        // Sets the sport background again, together with the other themed views, so a theme change
        // covers the whole header.
        applyBackground();
    }

    private void applyBackground() {
        CommonManager.getInstance().getDeviceManager().setBackground(headerLayout, iconRes);
    }
}
