/*
 * Reported as SCAN and sent only while a search session is set.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class ScanEvent extends BaseSearchEvent {

    @Override
    protected String getEventId() {
        return "SCAN";
    }

}
