/*
 * Empty implementation of the marker interface; it adds no behaviour.
 */
package com.netease.newsreader.common.base.fragment.neweb;

public class WebFragmentMarkerImpl implements WebFragmentContract.WebFragmentMarker {
    public WebFragmentMarkerImpl() {
    }
}
