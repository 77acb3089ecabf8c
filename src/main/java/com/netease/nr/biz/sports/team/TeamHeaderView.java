/*
 * Renders a sports team's header (logo, name, record and rank) plus a follow button whose look
 * tracks SportsCategoryManager's follow flag for teamId. setHeaderData fills the views found in
 * bindHeaderView, picks a header background by sport type and refreshes the button. A click puts
 * the button into a pending state and asks SportsCategoryManager to flip the follow.
 * TeamSourceFragment calls updateFollowState when the follow task finishes, which re-enables the
 * button. logoRes is shared between setHeaderData and the theme code, so the chosen background is
 * reapplied on theme changes.
 */
package com.netease.nr.biz.sports.team;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.TabHeaderHolder;

public class TeamHeaderView extends TabHeaderHolder<TeamHeaderBean> implements View.OnClickListener {
    private RelativeLayout headerLayout;
    private NTESImageView2 logoView;
    private View dividerView;
    private MyTextView nameView, recordView, rankView;
    private View followButton, progressView;
    private MyTextView followTextView;
    /**
     * Team whose follow flag drives the button; TeamSourceFragment passes its tid here.
     */
    private String teamId;
    /**
     * Header background drawable chosen by sport type in setHeaderData and used by
     * applyHeaderBackground; it stays 0 until setHeaderData runs.
     */
    private int logoRes;

    public TeamHeaderView(Context context, ImageManager imageManager, String teamId) {
        super(context, imageManager, R.layout.kn);
        this.teamId = teamId;
    }

    @Override
    public void onClick(View v) {
        // The button stays unclickable with the spinner showing until updateFollowState runs, so
        // repeated taps cannot start a second toggle.
        showPendingState();
        // Requests the opposite of the current state: a followed team is unfollowed and an
        // unfollowed team is followed.
        SportsCategoryManager.followTeam(!SportsCategoryManager.isTeamFollowed(teamId), teamId);
        GalaxyEventSender.sendTeamFollowEvent(!SportsCategoryManager.isTeamFollowed(teamId) ? "添加主队" : "删除主队");
    }

    @Override
    public void setHeaderData(@NonNull TeamHeaderBean headerData) {
        super.setHeaderData(headerData);
        followButton.setVisibility(View.VISIBLE);
        // The logo is made visible only when getTLogo is non-empty; otherwise its visibility is
        // left unchanged.
        if (!TextUtils.isEmpty(headerData.getTLogo())) {
            logoView.setVisibility(View.VISIBLE);
            logoView.loadImage(headerData.getTLogo());
        }
        // Joins win count and streak with one space and drops empty parts, e.g. "12-3" and "W5"
        // give "12-3 W5", while an empty first part and "W5" give " W5".
        recordView.setText((TextUtils.isEmpty(headerData.getWinGame()) ? "" : headerData.getWinGame()) + (TextUtils.isEmpty(headerData.getWinStreak()) ? "" : (" " + headerData.getWinStreak())));
        nameView.setText(headerData.getTName());
        rankView.setText(headerData.getRank());
        // A null type is mapped to "" because switching on a null String throws
        // NullPointerException; football and unknown types share the same drawable.
        switch (getHeaderData().getType() == null ? "" : getHeaderData().getType()) {
            case "football":
                logoRes = R.drawable.aev;
                break;
            case "basketball":
                logoRes = R.drawable.aeu;
                break;
            default:
                logoRes = R.drawable.aev;
                break;
        }
        // Both calls rely on state settled above: logoRes for the background and the current
        // follow flag for the button.
        applyHeaderBackground();
        updateFollowState();
    }

    @Override
    public void bindHeaderView(View headerView) {
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.a2u);
        logoView = (NTESImageView2) headerView.findViewById(R.id.a35);
        logoView.setNightType(1);
        // Insets the image by 2dp on each side, converted to pixels for this screen, and rounds
        // its corners with radius 3.
        int padding = (int) DisplayUtils.dpToPx(getContext().getResources(), 2.0F);
        logoView.setPadding(padding, padding, padding, padding);
        logoView.setRoundRectRadius(3);
        dividerView = headerView.findViewById(R.id.sw);
        nameView = (MyTextView) headerView.findViewById(R.id.a36);
        recordView = (MyTextView) headerView.findViewById(R.id.a33);
        recordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rankView = (MyTextView) headerView.findViewById(R.id.a34);
        followButton = headerView.findViewById(R.id.bcb);
        // Only the outer button takes clicks; the text and spinner inside it just change
        // visibility.
        followButton.setOnClickListener(this);
        progressView = headerView.findViewById(R.id.bc_);
        followTextView = (MyTextView) headerView.findViewById(R.id.bca);
    }

    @Override
    public void onScroll(float offset) {
        fadeView(logoView, offset);
        fadeView(dividerView, offset);
        fadeView(followButton, offset);
    }

    private void showPendingState() {
        followButton.setClickable(false);
        progressView.setVisibility(View.VISIBLE);
        followTextView.setVisibility(View.GONE);
        followButton.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Leaves the pending state and sets the label and colours from the current follow flag; runs
     * at the end of setHeaderData and from TeamSourceFragment.onEvent.
     */
    public void updateFollowState() {
        boolean followed = SportsCategoryManager.isTeamFollowed(teamId);
        followButton.setClickable(true);
        progressView.setVisibility(View.GONE);
        followTextView.setVisibility(View.VISIBLE);
        followTextView.setText(followed ? R.string.a06 : R.string.a05);
        applyFollowTheme();
    }

    @Override
    public void applyTheme(boolean night) {
        // Reapplies text colours and both backgrounds; the follow button is restyled from the live
        // follow flag each time.
        CommonManager.getInstance().getDeviceManager().setBackground((View) logoView, R.drawable.be);
        CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.mt);
        CommonManager.getInstance().getDeviceManager().setTextColor(recordView, R.color.ms);
        CommonManager.getInstance().getDeviceManager().setTextColor(rankView, R.color.ms);
        applyHeaderBackground();
        applyFollowTheme();
    }

    private void applyHeaderBackground() {
        CommonManager.getInstance().getDeviceManager().setBackground(headerLayout, logoRes);
    }

    private void applyFollowTheme() {
        boolean followed = SportsCategoryManager.isTeamFollowed(teamId);
        CommonManager.getInstance().getDeviceManager().setBackground(followButton, followed ? R.drawable.ez : R.drawable.f0);
        CommonManager.getInstance().getDeviceManager().setTextColor(followTextView, followed ? R.color.mq : R.color.mr);
    }
}
