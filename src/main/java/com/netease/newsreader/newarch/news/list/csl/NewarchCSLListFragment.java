/*
 * Shows a list column whose portal header has two fixed entries, a race entry and a standings
 * entry, and both open the same race activity with a different extra. On creation it requests the
 * recent schedule once. When the response yields a usable match title, that title becomes the race
 * entry's subtitle, the portal loader gets freshly built entries, and the header is redrawn once
 * the loader reports ready. Failed requests are ignored, so the race entry keeps its fallback
 * subtitle.
 */
package com.netease.newsreader.newarch.news.list.csl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.bean.CSLRaceBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.wapportal.DefaultPortalLoader;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalCallback;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.biz.news.list.other.csl.CSLRaceActivity;

public class NewarchCSLListFragment extends CommonNewsListExtraFragment {


    /**
     * Holds the match title from the latest schedule response. It stays null until one arrives,
     * and while it is empty the race entry shows a fallback string resource.
     */
    private String raceSubtitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseRequest request=new BaseRequest("https://api.sports.example/csl/newsapp/recent_schedule.json");
        sendRequest(request.setParser(new ClassResponseParser(CSLRaceBean.class)).setListener(new ResponseListener<CSLRaceBean>() {
            @Override
            public void onResponse(int requestId, CSLRaceBean cslRaceBean) {

                String matchTitle= CSLRaceTitleFormatter.formatMatchTitle(cslRaceBean);
                // formatMatchTitle returns null for a null bean or a missing team, so nothing
                // changes in that case.
                if (!TextUtils.isEmpty(matchTitle)){
                    raceSubtitle=matchTitle;
                    if (getPortalLoader()!=null){
                        // The entries are rebuilt rather than edited, because buildRaceEntry reads
                        // raceSubtitle each time it runs.
                        getPortalLoader().updateData(getWapPortalEntities2(), new PortalCallback() {
                            @Override
                            public void onPortalReady() {
                                refreshHeader();
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(int requestId, VolleyError error) {
            }
        }));
    }

    @Override
    protected PortalLoader<NewsItemBean.WapPortalEntity[]> createPortalLoader() {
        // The loader is built from the entries as they stand at creation, so the race subtitle
        // here is the fallback text unless raceSubtitle is already set.
        return new DefaultPortalLoader(getListColumnId(),getWapPortalEntities2());
    }

    /**
     * Returns a new two-element array, race entry first, on every call, so each call picks up the
     * current raceSubtitle.
     */
    private NewsItemBean.WapPortalEntity[] getWapPortalEntities2(){
        return new NewsItemBean.WapPortalEntity[]{
                buildRaceEntry(),
                buildStandingsEntry()
        };
    }

    private NewsItemBean.WapPortalEntity buildRaceEntry(){
        NewsItemBean.WapPortalEntity raceEntity=new NewsItemBean.WapPortalEntity();
        raceEntity.setTitle(getString(R.string.l3));
        raceEntity.setSubtitle(TextUtils.isEmpty(raceSubtitle)?getString(R.string.lb):raceSubtitle);
        raceEntity.setImgResId(R.drawable.aad);
        // The URL strings "url_race" and "url_notice" are markers, not web addresses. The
        // dispatcher below compares them to pick which screen to open, so the two places must stay
        // in step.
        raceEntity.setUrl("url_race");
        return raceEntity;
    }

    private NewsItemBean.WapPortalEntity buildStandingsEntry(){
        NewsItemBean.WapPortalEntity standingsEntry=new NewsItemBean.WapPortalEntity();
        standingsEntry.setTitle(getString(R.string.lc));
        standingsEntry.setSubtitle(getString(R.string.l2));
        standingsEntry.setImgResId(R.drawable.aae);
        standingsEntry.setUrl("url_notice");
        return standingsEntry;
    }

    @Override
    protected EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher(){
            @Override
            public void openEntrance(Context context, int pos, IEntranceBean data) {
                if (data == null) {
                    return;
                }
                Intent intent=null;
                // Only the race entry sends an entrance event, and the standings entry opens the
                // same activity with a different "param_csl" value. An entry with any other URL
                // opens nothing.
                if ("url_race".equals(data.getEntranceUrl())){
                    GalaxyEventSender.sendEntrance("中超赛程榜");
                    intent=new Intent(getActivity(), CSLRaceActivity.class);
                    intent.putExtra("param_csl","param_race");

                }else if ("url_notice".equals(data.getEntranceUrl())){
                    intent=new Intent(getActivity(), CSLRaceActivity.class);
                    intent.putExtra("param_csl","param_standings");
                }
                if (intent!=null){
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_CSL_LIST;
    }
}
