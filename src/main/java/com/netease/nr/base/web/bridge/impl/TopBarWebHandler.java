/*
 * Carries out page-driven top bar and gesture commands for a web fragment. It closes the page,
 * sets the title, turns slide gestures on or off and puts a right-side button on the top bar. When
 * the page supplies a label, the button shows that text and a click runs either an error-state
 * path or a page callback. When the label is missing or empty, the default more-button setup is
 * used instead.
 */
package com.netease.nr.base.web.bridge.impl;

import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.base.view.topbar.component.cell.TopBarCell;
import com.netease.newsreader.newarch.view.topbar.item.TopBarItemFactory;
import com.netease.nr.base.web.bridge.docmode.DocModeCallback;

import java.net.URLDecoder;

public class TopBarWebHandler implements DocModeCallback {
    private BaseWebFragment2 fragment;

    public TopBarWebHandler(BaseWebFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {
        fragment.finishActivity();
    }

    @Override
    public void setTitle(String titleStr) {
        // The title is only set while the fragment's view exists.
        if(fragment.getView() == null) {
            return;
        }
        fragment.setPageTitle(titleStr);
    }

    @Override
    public void setRightGesture(boolean enable) {
        // The host activity must be the app's own FragmentActivity type, since the cast throws
        // otherwise. A null activity, such as after detach, makes the call a no-op.
        FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        if(activity == null) {
            return;
        }

        if(enable) {
            activity.enableSlideTouch();
        } else {
            activity.disableSlideTouch();
        }
    }

    @Override
    public void setLeftGesture(boolean enable) {
        // The gesture change is sent as event 10006 with the flag wrapped in BooleanEventData, so
        // whatever handles that event decides what it does.
        fragment.sendEvent(10006, new BooleanEventData(enable));
    }

    @Override
    public void setActionButton(final String title) {
        if (fragment.getTopBar() == null) {
            return;
        }

        String titleStr = title;
        // A title that fails to decode keeps its raw value. A null title makes decode throw, the
        // exception is caught, and titleStr stays null, so the more-button branch is taken.
        try {
            titleStr = URLDecoder.decode(titleStr, "utf-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(titleStr)) {
            TopBarCell.Config moreConfig = new TopBarCell.Config();
            TopBarItemFactory.createMoreButtonInit(fragment.createWebChromeClient()).invoke(moreConfig);
            final String actionTitle = titleStr;
            // The text button is added at index 0 in the "component_right" slot, built from the
            // decoded label.
            fragment.getTopBar().addItem(0, "component_right",
                    TopBarItemFactory.createTextButton(titleStr, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The decoded label is captured in actionTitle. When it equals string
                            // resource a4t, a click shows the fragment's error state; any other
                            // label calls the page's __newsapp_browser_actionbutton.
                            if(CoreContext.getContext().getString(R.string.a4t).equals(actionTitle)) {
                                fragment.showErrorState();
                            } else {
                                WebViewUtils.loadUrlSafely(fragment.getWebView(),
                                        "javascript:(function(){" +
                                                "__newsapp_browser_actionbutton();" +
                                                "})()");
                            }
                        }
                    }));
        } else {
            TopBarCell.Config moreConfig = new TopBarCell.Config();
            TopBarItemFactory.createMoreButtonInit(fragment.createWebChromeClient()).invoke(moreConfig);
            // With no usable label, the slot gets the more-button config from TopBarItemFactory,
            // built with a fresh chrome client from the fragment.
            fragment.getTopBar().addItem(0, "component_right", moreConfig);
        }
    }
}
