/*
 * Checks that HeadExposureTracker records each head item under its own key. A fixed in-memory list
 * feeds the tracker through its ListDataSource, reportExposure is called for one position, and the
 * tracker's getItems map is then inspected by key.
 */
package com.netease.newsreader.newarch.base.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadExposureTrackerTest {

    /**
     * The room id is what the test later looks up as the item's key in string form, so room 8 is
     * found under "8".
     */
    private static LiveItemBean live(int roomId, String refreshId) {
        LiveItemBean bean = new LiveItemBean();
        bean.setRoomId(roomId);
        bean.setRefreshId(refreshId);
        return bean;
    }

    /**
     * Positions given to reportExposure index into the beans in argument order, and the source
     * always claims to have data.
     */
    private static HeadExposureTracker tracker(final IListBean... beans) {
        final List<IListBean> list = Arrays.asList(beans);
        return new HeadExposureTracker(new BaseExposureTracker.ListDataSource() {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IListBean getItem(int position) {
                return list.get(position);
            }
        });
    }

    @Test
    public void eachHeadItemIsTrackedWithItsOwnKeyAndRefreshId() {
        // A head item that is neither live nor ad is not tracked under the live item before it.
        HeadExposureTracker mixed = tracker(live(7, "r7"), new IListBean() {});
        // Position 1 is the anonymous bean, so nothing should be recorded under the live item's
        // key "7" at position 0.
        mixed.reportExposure(1);
        assertFalse(mixed.getItems().containsKey("7"));

        // A later live item keeps its own refresh id.
        HeadExposureTracker lives = tracker(live(7, "r7"), live(8, "r8"));
        // Position 1 is now the second live item, so its entry must carry "r8" and not the "r7" of
        // the item before it.
        lives.reportExposure(1);
        assertEquals("r8", lives.getItems().get("8").getRefreshId());
    }
}
