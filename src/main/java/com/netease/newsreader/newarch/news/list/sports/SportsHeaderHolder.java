/*
 * Binds a sports list header from a CommonHeaderData whose custom data is a SportsHeaderData. It
 * sets the follow-related views, up to two match cards, a subscription bar of followed teams and
 * leagues, theme colors and an expand label. bindData drives the rest: it reads the
 * SportsExtraData, passes the first two matches to bindMatch and the followed teams and leagues to
 * bindSubsBar, then picks the expand text. Clicks come back through onClick and the inner
 * SubsItemClickListener, which forward to the SportsActionHandler given to the constructor. A
 * click on R.id.b_j clears the followed flag on the bound data and rebinds.
 */
package com.netease.newsreader.newarch.news.list.sports;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.sports.data.SportsExtraData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.sports.add.SportsCategoryTeamBean;

import java.util.ArrayList;
import java.util.List;

public class SportsHeaderHolder extends HeaderHolder implements View.OnClickListener {

    /**
     * Same handler the superclass receives, kept with its SportsActionHandler type so clicks can
     * reach its sports methods; it may be null, so every forwarding call checks it first.
     */
    private SportsActionHandler listener;

    /**
     * One instance is created in the constructor and reattached to the subscription bar on each
     * bind that shows the bar.
     */
    private SubsItemClickListener itemClickListener;

    public SportsHeaderHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> provider, SportsActionHandler listener) {
        super(imageManager, parent, provider, listener);
        this.listener = listener;
        this.itemClickListener = new SubsItemClickListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tb;
    }

    @Override
    public void setData(Object data) {
        // Casts without checking, so any payload other than CommonHeaderData throws
        // ClassCastException here.
        bindData((CommonHeaderData) data);
    }

    @Override
    protected void updateHeaderVisibility(@NonNull Object data) {
        updateMatchState((SportsExtraData.Match[]) data);
    }

    //设置赛事结果
    public void updateMatchState(@NonNull SportsExtraData.Match[] matches) {
        // Visibility depends only on whether data is already bound: shown when getData() is
        // non-null, hidden otherwise.
        if (!DataUtils.isNotNull(getData())) {
            setHeaderVisible(false);
            return;
        }
        setHeaderVisible(true);
    }

    @Override
    public void bindData(CommonHeaderData o) {
        // The superclass binds first; without custom header data the sports views keep whatever
        // state an earlier bind left them in.
        super.bindData(o);
        if (o == null || o.getCustomHeaderData() == null) {
            return;
        }
        //未关注的情况下，才可能会显示【关注】标记
        ViewUtils.setVisibility(getView(R.id.b_g), ((SportsHeaderData) o.getCustomHeaderData()).getFollowed() ? View.GONE : View.VISIBLE);
        // This view is toggled opposite to the one above, so exactly one of the two is visible;
        // clicking it clears the flag, which flips both.
        ViewUtils.setVisibility(getView(R.id.b_j), ((SportsHeaderData) o.getCustomHeaderData()).getFollowed() ? View.VISIBLE : View.GONE);
        ViewUtils.setClickListener(getView(R.id.b_j), this);
        // Listeners are attached even when the views are hidden, so they work as soon as a later
        // bind shows them.
        ViewUtils.setClickListener(getView(R.id.ag9), this);

        SportsExtraData data = ((SportsHeaderData) o.getCustomHeaderData()).getSportsData();
        // Without sports data the match cards, subscription bar, theme backgrounds and expand text
        // are left as they were.
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        List<SportsExtraData.Match> matchList = data.getMatches();
        SportsExtraData.Match match1 = DataUtils.getItem(matchList, 0);
        SportsExtraData.Match match2 = DataUtils.getItem(matchList, 1);
        // One match is not enough: the area is shown only when both the first and second items are
        // non-null, and the two cards are bound only in that case.
        boolean isMatchLayoutVisible = DataUtils.areNotNull(match1, match2);
        ViewUtils.setVisibility(getView(R.id.ag9), isMatchLayoutVisible ? View.VISIBLE : View.GONE);
        if (isMatchLayoutVisible) {
            bindMatch(getView(R.id.ag4), match1);
            bindMatch(getView(R.id.ag5), match2);
        }

        // Followed teams come from SportsCategoryManager rather than from the bound data, so each
        // rebind reflects the user's current follows.
        List<SportsCategoryTeamBean> teams = SportsCategoryManager.getMyFollowTeams();
        List<SportsExtraData.League> leagues = data.getLeagues();
        bindSubsBar(teams, leagues);

        // Theme backgrounds and colors are reapplied through the device manager on every bind that
        // gets this far.
        CommonManager.getInstance().getDeviceManager().setBackground(getView(R.id.ag7), R.drawable.dv);
        CommonManager.getInstance().getDeviceManager().setBackground(getView(R.id.b_j), R.drawable.nq);
        CommonManager.getInstance().getDeviceManager().setBackground(getView(R.id.ag9), R.color.sx);
        CommonManager.getInstance().getDeviceManager().setBackground(getView(R.id.b_g), R.color.ha);

        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) getView(R.id.xf), R.color.sn);

        // The 10dp value is converted to pixels for the current screen density before it is passed
        // on.
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) getView(R.id.xf),
                (int) DisplayUtils.dpToPx(getContext().getResources(), 10), 0, 0, R.drawable.aa0, 0);


        // The match flag is the same one that decided the match area's visibility; leagues count
        // as present only when the list is non-empty.
        updateExpandText(isMatchLayoutVisible, DataUtils.isNotEmpty(data.getLeagues()));
    }

    private void updateExpandText(boolean containsMatches, boolean containsLeagues) {
        // Only matches without leagues gives "展开热门比赛"; every other combination, including neither,
        // gives "展开赛事主队". For example, matches true and leagues true yields the second text.
        String expandText = containsMatches && !containsLeagues ? "展开热门比赛" : "展开赛事主队";
        ViewUtils.setStringIfChanged((TextView) getView(R.id.xf), expandText);
    }


    private void bindMatch(View matchContainer, SportsExtraData.Match match) {
        TextView matchState = (TextView) matchContainer.findViewById(R.id.ag_);

        NTESImageView2 teamLeftLogo = (NTESImageView2) matchContainer.findViewById(R.id.a3y);
        TextView teamLeftName = (TextView) matchContainer.findViewById(R.id.a40);

        NTESImageView2 teamRightLogo = (NTESImageView2) matchContainer.findViewById(R.id.f7);
        TextView teamRightName = (TextView) matchContainer.findViewById(R.id.f9);

        TextView matchTitle = (TextView) matchContainer.findViewById(R.id.aga);
        MyTextView matchScore = (MyTextView) matchContainer.findViewById(R.id.ag6);

        // For NBA titles the away team goes on the left and the home team on the right; otherwise
        // home is on the left. The score below uses the same swap so each number lines up with its
        // team.
        boolean isNbaCategory = SportsCategoryManager.isNbaCategory(match.getMatchTitle());
        String logoLeftUrl = isNbaCategory ? match.getAwayTeamFlag() : match.getHomeTeamFlag();
        String nameLeftText = isNbaCategory ? match.getAwayTeamName() : match.getHomeTeamName();
        String logoRightUrl = isNbaCategory ? match.getHomeTeamFlag() : match.getAwayTeamFlag();
        String nameRightText = isNbaCategory ? match.getHomeTeamName() : match.getAwayTeamName();
        ViewUtils.setImage(teamLeftLogo, getImageLoader(), logoLeftUrl);
        ViewUtils.setStringIfChanged(teamLeftName, nameLeftText);
        ViewUtils.setImage(teamRightLogo, getImageLoader(), logoRightUrl);
        ViewUtils.setStringIfChanged(teamRightName, nameRightText);


        // The cast assumes the score view sits in a parent with margin layout params; its
        // topMargin is changed in place by status.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) matchScore.getLayoutParams();

        // Status 0 shows the start time in small plain text; 1 and 2 show the score in larger bold
        // text. Any other value leaves the text, size, weight and margin as they were before.
        switch (match.getStatus()) {
            case 0:
                long millis = match.getDate();
                // Both labels are formatted from the same millisecond value and joined by one
                // space.
                String time = SportsCategoryManager.formatDayLabel(millis) + " " + SportsCategoryManager.formatTimeLabel(millis);
                ViewUtils.setStringIfChanged(matchScore, time);
                params.topMargin = (int) DisplayUtils.dpToPx(getContext().getResources(), 10);
                matchScore.setTextSize(10);
                matchScore.setFontBold(false);
                break;
            case 1:
            case 2:
                // For an NBA match with away score 98 and home score 102 this yields "98 : 102",
                // the left number belonging to the left team.
                String scoreTex = (isNbaCategory ? match.getAwayTeamScore() : match.getHomeTeamScore()) + " : "
                        + (isNbaCategory ? match.getHomeTeamScore() : match.getAwayTeamScore());
                ViewUtils.setStringIfChanged(matchScore, scoreTex);

                params.topMargin = (int) DisplayUtils.dpToPx(getContext().getResources(), 5.5f);
                matchScore.setTextSize(13);
                matchScore.setFontBold(true);
                break;
        }

        ViewUtils.setStringIfChanged(matchTitle, match.getMatchTitle());
        // A null or empty status string becomes "".
        ViewUtils.setStringWithVisibility(matchState, localizeStatus(match.getStatusStr()), true);

        CommonManager.getInstance().getDeviceManager().setTextColor(teamLeftName, R.color.he);
        CommonManager.getInstance().getDeviceManager().setTextColor(teamRightName, R.color.he);
        CommonManager.getInstance().getDeviceManager().setTextColor(matchTitle, R.color.hf);
        CommonManager.getInstance().getDeviceManager().setTextColor(matchScore, R.color.hb);
        CommonManager.getInstance().getDeviceManager().setTextColor(matchState, R.color.hd);
        CommonManager.getInstance().getDeviceManager().setBackground((View) matchState, R.drawable.dx);

    }

    /**
     * Items go in a fixed order: followed teams as type 1, an add-team item as type 2, then
     * leagues as type 3. When leagues is empty the whole bar is hidden and the teams are not shown
     * at all.
     */
    private void bindSubsBar(List<SportsCategoryTeamBean> teams, List<SportsExtraData.League> leagues) {
        SportsSubsBar subsBar = (SportsSubsBar) getView(R.id.b_l);
        boolean isSubsBarVisible = DataUtils.isNotEmpty(leagues);
        ViewUtils.setVisibility(subsBar, isSubsBarVisible ? View.VISIBLE : View.GONE);
        if (!isSubsBarVisible) {
            return;
        }

        List<SportsSubsBar.SubsItem> bewList = new ArrayList<>();
        if (DataUtils.isNotEmpty(teams)) {
            for (SportsCategoryTeamBean bean : teams) {
                SportsSubsBar.SubsItem subsItem = new SportsSubsBar.SubsItem();
                subsItem.setImageUrl(bean.gettLogo());
                subsItem.setName(bean.gettName());
                subsItem.setType(1);
                subsItem.setId(bean.getNewTid());
                subsItem.setJumpUrl(bean.getType());
                bewList.add(subsItem);
            }
        }

        // For example, 3 followed teams give 3 team items, the add item, then the leagues; with 4
        // or more teams the add item is left out. The add item carries no id or URL.
        if (DataUtils.size(teams) < 4) {
            SportsSubsBar.SubsItem subsItem = new SportsSubsBar.SubsItem();
            subsItem.setName("添加主队");
            subsItem.setType(2);
            bewList.add(subsItem);
        }

        for (SportsExtraData.League bean : leagues) {
            SportsSubsBar.SubsItem subsItem = new SportsSubsBar.SubsItem();
            subsItem.setImageUrl(bean.getLogo());
            subsItem.setName(bean.getName());
            subsItem.setType(3);
            subsItem.setId(bean.getId());
            subsItem.setJumpUrl(bean.getType());
            bewList.add(subsItem);
        }

        // The full list is handed over on each bind, together with the shared listener.
        subsBar.setItems(bewList, getImageLoader());
        subsBar.setOnItemClickListener(itemClickListener);
    }

    //将后台返回的赛事状态文案本地化下，做下处理
    private String localizeStatus(String originStatus) {
        // Null or empty input returns "" without touching string resources.
        if (TextUtils.isEmpty(originStatus)) {
            return "";
        }
        String status;
        // An exact match on R.string.lp maps to R.string.lq, a prefix match on R.string.lr maps to
        // R.string.ls, and anything else passes through unchanged. The exact check runs first.
        if (BaseApplication.getInstance().getString(R.string.lp).equals(originStatus)) {
            status = BaseApplication.getInstance().getString(R.string.lq);
        } else if (originStatus.startsWith(BaseApplication.getInstance().getString(R.string.lr))) {
            status = BaseApplication.getInstance().getString(R.string.ls);
        } else {
            status = originStatus;
        }
        return status;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delegates to the handler with the holder's context; without a handler the click does
            // nothing.
            case R.id.ag9:
                if (listener != null) {
                    listener.openNotice(getContext());
                }
                break;
            case R.id.b_j: //点击时重置关注状态并重新绑定头部
                // Guards against clicks that arrive before data is bound or without custom data;
                // the cast below would otherwise fail.
                if (getData() == null || ((CommonHeaderData) getData()).getCustomHeaderData() == null) {
                    return;
                }
                ((SportsHeaderData) ((CommonHeaderData) getData()).getCustomHeaderData()).setFollowed(false);
                bindData((CommonHeaderData) getData());
                break;
        }
    }

    private class SubsItemClickListener implements SportsSubsBar.OnItemClickListener {
        @Override
        public void onItemClick(int type, String id, String jumpUrl) {
            // Type codes match those set in bindSubsBar: 1 for a team, 2 for the add-team item, 3
            // for a league. Unknown types are ignored.
            switch (type) {
                case 1:
                    if (listener != null) {
                        listener.onTeamClick(getContext(), id, jumpUrl);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onAddTeamEntry(getContext());
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onMatchClick(getContext(), id, jumpUrl);
                    }
                    break;
            }
        }
    }
}
