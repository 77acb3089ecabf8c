/*
 * Pairs a tab title with the Fragment shown as that tab's content; both are fixed at construction.
 */
package com.netease.newsreader.newarch.live;

import android.support.v4.app.Fragment;

public class TabItem {
    private String title;

    private Fragment fragment;

    public TabItem(String title, Fragment content) {
        this.title = title;
        this.fragment = content;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
