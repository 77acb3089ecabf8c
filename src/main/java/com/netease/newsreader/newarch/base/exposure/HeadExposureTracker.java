/*
 * Overrides the base exposure pass for header beans, keying only live rooms and ads and building
 * each new cell inline instead of through createItem.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.text.TextUtils;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

/**
 * Only live and ad beans set a key. The key, ids and skip type are set anew for each bean, so a
 * bean of any other type has no key and is not tracked.
 */
public class HeadExposureTracker extends BaseExposureTracker {
    public HeadExposureTracker(ListDataSource listDataSource) {
        super(listDataSource);
    }

    /**
     * Same rule as the base pass: the first visible position creates or restarts a cell and sets
     * lastKey, and other positions only accumulate an existing cell. The from label is "head|live"
     * or "head|ad". Example: an ad at position 0 with an empty refresh id and firstVisiblePosition
     * 0 gets a new cell with the current time as its id and the value 0.
     */
    @Override
    public void reportExposure(int firstVisiblePosition) {
        if (dataSource == null || !dataSource.hasData()) {
            return;
        }
        // getCount is read on each pass of the loop, so a source that changes size during the loop
        // changes how far it runs.
        for (int i = 0; i < dataSource.getCount(); i++) {
            String skipType = "";
            String key = null;
            String refreshId = null;
            String adRefreshId = null;
            IListBean bean = dataSource.getItem(i);
            if (bean instanceof LiveItemBean) {
                key = String.valueOf(((LiveItemBean) bean).getRoomId());
                // Each live bean uses its own refresh id, and each ad bean its own ad refresh id.
                if (TextUtils.isEmpty(refreshId))
                    refreshId = ((LiveItemBean) bean).getRefreshId();
                skipType = "live";
            } else if (bean instanceof AdItemBean) {
                key = ((AdItemBean) bean).getAdId();
                adRefreshId = ((AdItemBean) bean).getRefreshId();
                skipType = "ad";
            }
            String from = "head|" + (TextUtils.isEmpty(skipType) ? "" : skipType);
            // Locking the map makes the read, create and put for one key a single step against
            // other code that locks the same map; the base pass does not take this lock.
            synchronized (items) {
                if (!TextUtils.isEmpty(key)) {
                    ListItemEventCell eventCell = items.containsKey(key) ? items.get(key) : null;
                    if (firstVisiblePosition == i) {
                        if (eventCell == null) {
                            if (TextUtils.isEmpty(refreshId))
                                refreshId = String.valueOf(System.currentTimeMillis());
                            if (TextUtils.isEmpty(adRefreshId))
                                adRefreshId = String.valueOf(System.currentTimeMillis());
                            //广告用广告的id
                            eventCell = new ListItemEventCell("ad".equals(skipType) ? adRefreshId : refreshId, key, from, -firstVisiblePosition);
                        } else {
                            eventCell.restartTiming(true);
                        }
                        lastKey = key;
                    } else if (eventCell != null) {
                        eventCell.accumulateDuration();
                    }
                    // Only existing or newly created cells are stored, so beans that were never
                    // first visible are not added.
                    if (eventCell != null) {
                        items.put(key, eventCell);
                    }
                }
            }
        }
    }
}
