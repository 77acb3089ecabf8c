/*
 * Tracks how long each list item is exposed at the first visible position, keyed per bean, and
 * sends a click event with that item's record. reportExposure walks every bean the ListDataSource
 * provides. The bean at the first visible position gets a new ListItemEventCell or a restarted
 * timer and becomes lastKey, while every other already-tracked bean has its duration accumulated.
 * Keys come from getKey, so beans of unknown types or with empty ids are skipped. reportItem later
 * looks up the same key and passes the stored cell to GalaxyEventSender with a city code chosen by
 * the current column.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.city.CityHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseExposureTracker {
    /**
     * Exposure cells keyed by getKey. This class only adds or replaces entries, so each key keeps
     * one cell for the life of the tracker. It is a ConcurrentHashMap, so reads through getItems
     * need no lock.
     */
    Map<String, ListItemEventCell> items = new ConcurrentHashMap<>();
    /**
     * Key of the bean most recently seen at the first visible position; null until reportExposure
     * has found one.
     */
    String lastKey;
    ListDataSource dataSource;

    public BaseExposureTracker(ListDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Map<String, ListItemEventCell> getItems() {
        return items;
    }

    public String getLastKey() {
        return lastKey;
    }

    /**
     * A bean at firstVisiblePosition always gets a new or restarted cell, but a bean at any other
     * position only updates a cell that already exists, so a bean is tracked only once it has been
     * first visible. Example: with three keyed beans and firstVisiblePosition 1, bean 1 gets a
     * cell and becomes lastKey, while beans 0 and 2 change only if earlier calls created cells for
     * them.
     */
    public void reportExposure(int firstVisiblePosition) {
        if (dataSource == null || !dataSource.hasData()) {
            return;
        }
        int count = dataSource.getCount();
        for (int i = 0; i < count; i++) {
            IListBean bean = dataSource.getItem(i);
            String key = getKey(bean);
            if (!TextUtils.isEmpty(key)) {
                ListItemEventCell eventCell = items.get(key);

                if (firstVisiblePosition == i) {
                    if (eventCell == null) {
                        eventCell = createItem(firstVisiblePosition, bean, key);
                    } else {
                        eventCell.restartTiming(true);
                    }
                    lastKey = key;
                    items.put(key, eventCell);
                } else if (eventCell != null) {
                    eventCell.accumulateDuration();
                    items.put(key, eventCell);
                }
            }
        }
    }

    /**
     * Builds the cell for a bean's first exposure. The from label is "head|" plus a skip type: the
     * news bean's own skip type, "ad" for ad beans, or the filler tag. Ads use the ad refresh id
     * and other beans the news refresh id, each falling back to the current time in milliseconds
     * when empty. Example: an ad with no refresh id at position 2 gets the current time as its id,
     * from "head|ad" and the value -2.
     */
    @NonNull
    private ListItemEventCell createItem(int firstVisiblePosition, IListBean bean, String key) {
        String skipType = "";
        String refreshId = null;
        String adRefreshId = null;
        if (bean instanceof NewsItemBean) {
            refreshId = ((NewsItemBean) bean).getRefreshId();
            skipType = !TextUtils.isEmpty(((NewsItemBean) bean).getSkipType()) ? ((NewsItemBean) bean).getSkipType() : "";
        } else if (bean instanceof AdItemBean) {
            adRefreshId = ((AdItemBean) bean).getRefreshId();
            skipType = "ad";
        } else if (bean instanceof NewsHeaderFillerItemBean) {
            skipType = ((NewsHeaderFillerItemBean) bean).getTag();
        }
        String from = "head|" + (TextUtils.isEmpty(skipType) ? "" : skipType);
        if (TextUtils.isEmpty(refreshId))
            refreshId = String.valueOf(System.currentTimeMillis());
        if (TextUtils.isEmpty(adRefreshId))
            adRefreshId = String.valueOf(System.currentTimeMillis());
        //广告用广告的id
        return new ListItemEventCell("ad".equals(skipType) ? adRefreshId : refreshId, key, from, -firstVisiblePosition);
    }

    /**
     * Sends a click event only for beans that reportExposure has already tracked; an unknown key
     * or an empty map sends nothing.
     */
    public void reportItem(IListBean bean) {
        String key = getKey(bean);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!CollectionUtils.isEmpty(items) && items.get(key) != null) {
            GalaxyEventSender.sendListItemClickFrom(items.get(key), getCityCode());
        }
    }

    /**
     * Picks the city by the current column id. Two column ids read a stored city string through
     * extractCity, a third maps a fixed city name through CityHelper, and any other column yields
     * an empty string.
     */
    @Nullable
    private String getCityCode() {
        String channelId = ColumnState.getColumnId();
        if ("T1351840906470".equals(channelId)) {
            return extractCity(ConfigDefault.getLocalCity(""));
        } else if ("T1348654085632".equals(channelId)) {
            return extractCity(ConfigDefault.getHouseCity(""));
        } else if ("T1348654060988".equals(channelId)) {
            return CityHelper.getCityCode("全国");
        } else {
            return "";
        }
    }

    /**
     * Takes the second "|"-separated part when there is one, so "a|b" gives "b". An empty second
     * part, as in "a||c", falls back to a fixed name, and an empty input is returned unchanged.
     */
    @Nullable
    private String extractCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return city;
        }
        String[] citys = city.split("\\|");
        if (citys.length > 1) {
            city = citys[1];
        }
        if (TextUtils.isEmpty(city)) {
            return "全国";
        }
        return city;
    }

    /**
     * A news bean uses its skip id, falling back to its doc id when the skip id is empty. Other
     * supported types use their own id field. Any other type, including null, gives an empty key,
     * which callers skip.
     */
    public String getKey(IListBean bean) {
        if (bean instanceof NewsItemBean) {
            return !TextUtils.isEmpty(((NewsItemBean) bean).getSkipID()) ? ((NewsItemBean) bean).getSkipID() : ((NewsItemBean) bean).getDocid();
        } else if (bean instanceof AdItemBean) {
            return ((AdItemBean) bean).getAdId();
        } else if (bean instanceof NewsHeaderFillerItemBean) {
            return ((NewsHeaderFillerItemBean) bean).getUrl();
        } else if (bean instanceof LiveItemBean) {
            return String.valueOf(((LiveItemBean) bean).getRoomId());
        } else if (bean instanceof BaseVideoBean) {
            return ((BaseVideoBean) bean).getVid();
        }
        return "";
    }

    /**
     * Supplies the beans in display order. getItem takes positions from 0 to getCount() - 1, and
     * these are compared with the first visible position.
     */
    public interface ListDataSource {
        boolean hasData();

        int getCount();

        IListBean getItem(int position);
    }
}
