/*
 * List fragment for the car channel. It loads pages from the city-list URL and logs an auto event
 * carrying the current city name on each network load, item click, playback start and entrance
 * open, and on opening an item with id 2. Exposure reporting uses the city name as the page name,
 * and recommend mode is off.
 */
package com.netease.newsreader.newarch.news.list.car;

import android.content.Context;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.nr.biz.city.CityHelper;

public class NewarchCarListFragment extends CommonNewsListExtraFragment {
    @Override
    protected String getTopicUrl(String type, int id, int page) {
        return UrlBuilder.CityListUrls.getCityListUrl(type, id, page);
    }

    @Override
    protected EntranceItemDispatcher createEntranceDispatcher() {
        return new EntranceItemDispatcher() {
            @Override
            public void openItem(Context context, Object tieBean, int id) {
                // Only id 2 sends the extra event; other ids go straight to the default handling.
                if (id == 2) {
                    sendAutoYCityEvent();
                }
                super.openItem(context, tieBean, id);
            }

            @Override
            public void openEntrance(Context context, int id, IEntranceBean bean) {
                // A null bean is ignored entirely: no event is sent and the default handler is not
                // called.
                if (bean == null)
                    return;
                // Both events are sent before the default navigation runs.
                GalaxyEventSender.sendEntranceCity(bean.getEntranceTitle(), CityHelper.getCityName(""));
                sendAutoYCityEvent();
                super.openEntrance(context, id, bean);
            }
        };
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // The event is logged before delegating, so every load attempt sends one whatever the
        // super call returns.
        sendAutoYCityEvent();
        return super.loadNetData(isRefresh);
    }

    /**
     * The city name is read at send time, so a city change shows in the next event.
     */
    private void sendAutoYCityEvent() {
        GalaxyEventSender.logAutoY(CityHelper.getCityName(""));
    }

    @Override
    protected void onItemClicked(NewsItemBean data) {
        // Here the event follows the default click handling instead of preceding it.
        super.onItemClicked(data);
        sendAutoYCityEvent();
    }

    @Override
    public void onBeforePlay() {
        super.onBeforePlay();
        sendAutoYCityEvent();
    }

    @Override
    protected ExposureController createLifecycleHelper() {
        // The page name is the city name, looked up each time getPageName is called.
        return new ExposureController(new ListHostCallback() {
            @Override
            public String getPageName() {
                return CityHelper.getCityName("");
            }
        });
    }

    @Override
    protected String getStatTag() {
        return "list";
    }

    @Override
    protected boolean isRecommendMode() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_CAR;
    }
}
