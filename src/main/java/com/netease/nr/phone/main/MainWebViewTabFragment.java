/*
 * Shows one web page as a tab. The URL comes from the server tab settings when they hold a
 * matching entry, and a server switch picks which web fragment type displays it. The page lives in
 * a child fragment inside the container, and an existing child of the right class is reused rather
 * than replaced. When shown, the tab stamps ColumnState; on event 100 it reloads the page.
 */
package com.netease.nr.phone.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.base.fragment.web.WebRouterImpl;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.exit.ColumnRefreshTypeBean;
import com.netease.nr.biz.navi.NavigationModel;

import java.util.Iterator;

/**
 * 热度Tab页面，webview实现
 */
public class MainWebViewTabFragment extends BaseFragment {

    private FrameLayout container;
    private String tabId;
    private String tabName;
    private String url;
    /**
     * Set in onViewReady and kept, so refreshWebContent calls whichever child that pass chose.
     */
    boolean useH5 = false;
    /**
     * At most one of these two is set, matching useH5.
     */
    private BaseWebFragmentH5 h5Fragment;
    private BaseWebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults; a matching server entry may replace the tab name.
        tabId = "dayingjia";
        tabName = "热度";
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        container = (FrameLayout) contentView.findViewById(R.id.a0y);
        TabSettingCfgItem.TabSettingBean tabSettingBean = ServerConfigManager2.getInstance().getTabSetting();
        url = "https://wp.m.163.com/163/html/newsapp/hot-content/index.html?version=hotFirstTab&__nb_cd=redu";
        if (tabSettingBean != null && tabSettingBean.getTab() != null) {
            Iterator<TabSettingCfgItem.TabSettingBean.TabSettingItemBean> it = tabSettingBean.getTab().iterator();
            while (it.hasNext()) {
                TabSettingCfgItem.TabSettingBean.TabSettingItemBean one = it.next();
                // An entry must match both the fixed id and the name; the first match ends the
                // search.
                if ("dayingjia".equals(one.getId()) && "热度".equals(one.getName())) {
                    if (one.getUrl() != null && (one.getUrl().startsWith("http://") || one.getUrl().startsWith("https://"))) {
                        url = one.getUrl();
                    }

                    tabName = one.getName();
                    break;
                }
            }
        }

        // The H5 fragment is used only when the server enables it and WebRouterImpl does not
        // disable it for this URL.
        useH5 = ServerConfigManager2.getInstance().isNewebSdkEnable()
                && !WebRouterImpl.isAnwDisabled(url);

        Bundle args = new Bundle();
        args.putString("param_url", url);
        // 隐藏顶部导航栏
        args.putBoolean("param_top_hidenav", true);

        Class clazz = useH5 ? BaseWebFragmentH5.class : BaseWebFragment.class;
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.a0y);
        // After re-creation the child manager may already hold a page. A child of the chosen class
        // is reused and no new one is added; a child of the other class is replaced below.
        if (existing != null && existing.getClass() == clazz) {
            if (useH5) {
                h5Fragment = (BaseWebFragmentH5) existing;
            } else {
                webFragment = (BaseWebFragment) existing;
            }
            return;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (useH5) {
            h5Fragment = (BaseWebFragmentH5) Fragment.instantiate(getContext(), clazz.getName(), args);
            ft.replace(R.id.a0y, h5Fragment);
            // hideNavigation is called on the new fragment right after replace and before the
            // commit.
            h5Fragment.hideNavigation();
        } else {
            webFragment = (BaseWebFragment) Fragment.instantiate(getContext(), clazz.getName(), args);
            ft.replace(R.id.a0y, webFragment);
        }
        ft.commit();
    }

    /**
     * Reloads whichever child onViewReady created or reused: a WebView reload for H5, refreshPage
     * otherwise.
     */
    public void refreshWebContent() {
        // 刷新web页面
        if (useH5) {
            h5Fragment.getWebView().reload();
        } else {
            webFragment.refreshPage();
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleOnlyBar(this, getString(R.string.k3));
    }

    @Override
    public boolean isTopBarEnabled() {
        // The top bar shows when the base class enables it or when the host is MainActivity.
        return super.isTopBarEnabled() || getActivity() instanceof MainActivity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshNavigation();
        }
    }

    /**
     * Stamps ColumnState with the navigation title, the fixed tab id and the tab name, which a
     * server entry may have set, then logs the session.
     */
    private void refreshNavigation() {
        //记录tab变化
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_redu"));
        ColumnState.setOverrideColumnId(tabId);
        ColumnState.setOverrideColumnName(tabName);
        reportPageView();
    }

    private void reportPageView() {
        GalaxyEventSender.logCurrentUserSession();
    }

    @Override
    public boolean handleEvent(int action, IEventData data) {
        // Action 100 reloads the page whatever the payload and reports the event handled; any
        // other action returns false.
        switch(action){
            case 100:
                if (data instanceof ColumnRefreshTypeBean) {
                    ((ColumnRefreshTypeBean) data).getRefreshType();
                }

                refreshWebContent();
                return true;
        }
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.rg;
    }
}
