/*
 * Binds the short video list fragment to one fixed column. onCreate sets a constant id and name,
 * and the column getters, argument readers and title-only top bar all return or use those values.
 * Each time the fragment is shown again, it writes the navigation title, column id and name into
 * the shared ColumnState and logs the current user session. isMainTabSelected then compares that
 * shared extra value against this fragment's column name.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.os.Bundle;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.ListViewCallback;
import com.netease.newsreader.newarch.news.list.video.shortvideo.VideoListCallback;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.phone.main.MainActivity;

/**
 * 用于短视频tab频道
 */

public class MainShortVideoListTabFragment extends ShortVideoListFragment implements ListViewCallback<BaseVideoBean>, VideoListCallback {

    private String columnId;
    private String columnEname;
    private String columnName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id and ename share one constant. These fields are set only here, so the getters
        // return null if called before onCreate.
        columnId = "T1543912761964";
        columnEname = "T1543912761964";
        columnName = "\u5c0f\u89c6\u9891";
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        // Runs only when the fragment becomes visible; hiding it leaves ColumnState as it is.
        if (!isHide) {
            applyColumnState();
        }
    }

    private void applyColumnState() {
        //页面标题
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_short_video"));
        ColumnState.setOverrideColumnId(columnId);
        ColumnState.setOverrideColumnName(columnName);
        // The session is logged after the column overrides are set.
        logUserSession();
    }

    /**
     * 用户浏览Session信息上报
     */
    private void logUserSession() {
        GalaxyEventSender.logCurrentUserSession();
    }

    @Override
    protected boolean isMainTabSelected() {
        return ColumnState.getExtraValue().equals(columnName);
    }

    @Override
    protected String getColumnId() {
        return columnId;
    }

    @Override
    protected String getColumnName() {
        return columnName;
    }

    @Override
    protected String readColumnNameArg() {
        return columnName;
    }

    @Override
    protected String readColumnIdArg() {
        return columnId;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleOnlyBar(this, columnName);
    }

    @Override
    public boolean isTopBarEnabled() {
        // The top bar is also enabled whenever the host activity is MainActivity, even if the
        // parent would disable it.
        return super.isTopBarEnabled() || getActivity() instanceof MainActivity;
    }
}
