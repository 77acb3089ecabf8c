/*
 * Bottom tab view for a profile page that binds the tab data and maps refreshRecommend onto the
 * base refresh. loadRecommend does no loading; it sends an analytics event that maps each titled
 * tab to its click count.
 */
package com.netease.nr.biz.info.profile.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.netease.nr.biz.info.base.view.bottom.TabBottomView;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;

import java.util.HashMap;
import java.util.Map;

public class ProfileTabBottomView extends TabBottomView implements ProfileContract.ProfileRecommendView{

    ProfileTabBottomView(Context context, FragmentManager fm) {
        super(context, fm);
    }

    /**
     * Shows the profile's tabs.
     */
    public void setTabs(TabBottomViewData data) {
        bindData(data);
    }

    @Override
    public void refreshRecommend() {
        refresh();
    }

    @Override
    public void loadRecommend(String source, String channel) {
        // Without a tab adapter, no event is sent.
        if (tabAdapter == null) return;

        Map<String, Integer> extraMap = new HashMap<>();
        for(int position = 0; position < tabAdapter.getCount(); position++) {
            // Tabs with an empty title are skipped, so only titled tabs become keys; a duplicate
            // title keeps the later tab's count.
            String tabName = TextUtils.isEmpty(tabAdapter.getPageTitle(position)) ? "" : tabAdapter.getPageTitle(position).toString();
            if (!TextUtils.isEmpty(tabName)) {
                int tabIndex = tabAdapter.getClickNum(position);
                // Negative counts are left out of the map.
                if (tabIndex >= 0) {
                    extraMap.put(tabName, tabIndex);
                }
            }
        }
        // The event is sent even when the map ends up empty.
        GalaxyEventSender.sendSubscribeDetailTab(source, channel, extraMap);
    }
}
