/*
 * Base for main-screen fragments: it turns the top bar on when MainActivity hosts the fragment,
 * resets popup authority on resume and re-enables it on pause. It also lets subclasses post a
 * top-column refresh event.
 */
package com.netease.nr.phone.main;

import com.netease.PopupAuthorityManager;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.nr.biz.exit.ColumnRefreshTypeBean;

/**
 * 主界面fragment通用基类
 */

public abstract class MainBaseFragmentParent extends BaseFragment{

    @Override
    public boolean isTopBarEnabled() {
        return super.isTopBarEnabled() || getActivity() instanceof MainActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        PopupAuthorityManager.resetAuthority();
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupAuthorityManager.enableAuthority();
    }

    /**
     * Posts event 100 carrying refresh type 顶部栏目; MainLiveTabFragment calls it when the tab of the
     * page already shown is tapped again.
     */
    public void sendTopColumnRefreshEvent(){
        ColumnRefreshTypeBean columnRefreshTypeBean = new ColumnRefreshTypeBean();
        columnRefreshTypeBean.setRefreshType("顶部栏目");
        sendEvent(100, columnRefreshTypeBean);
    }
}
