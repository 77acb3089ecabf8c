/*
 * Shows a finance web page with a search icon in its top bar. Tapping the icon opens a second
 * FinanceWebFragment on the stock search URL, with param_from_search set to true. That second copy
 * reads the flag in onViewCreated and shows no menu, so search pages do not stack further search
 * buttons. Page titles are cut to the part before the first underscore.
 */
package com.netease.nr.biz.news.list.other.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.newarch.view.topbar.TopBarItemsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FinanceWebFragment extends BaseWebFragment {
    /**
     * Set from the fragment arguments in onViewCreated; it decides whether createWebViewMenu
     * returns a menu.
     */
    private boolean fromSearch =false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated runs, so the flag is already set for anything the base
        // class does during view creation.
        fromSearch = getArguments() != null && getArguments().getBoolean("param_from_search", false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Function1<? super TopBarBuilder, Unit> createWebViewMenu(){
        // Returning null gives the search copy of this page no top bar menu.
        if(fromSearch){
            return null;
        }
        return TopBarItemsKt.createIconButtonInit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("param_url", UrlConfig.STOCK_SEARCH_URL);
                extras.putBoolean("menu_browser", false);
                extras.putString("param_title", getString(R.string.ll));
                extras.putBoolean("param_from_search", true);
                Intent searchIntent = FragmentLauncher.createIntent(getActivity(), FinanceWebFragment.class.getName(), "FinanceWebFragment", extras);
                startActivity(searchIntent);
            }
        });
    }

    @Override
    public void setPageTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            super.setPageTitle(getString(R.string.ll));
        }else{
            // Only the text before the first underscore is shown, e.g. "Markets_Home" becomes
            // "Markets"; a title with no underscore is shown whole.
            String[] array = title.split("_");
            if(array.length>0){
                super.setPageTitle(array[0]);
            }
        }
    }
}
