/*
 * Event part of a stuck report, carrying one karTime count that is merged beside the base fields.
 */
package com.netease.newsreader.common.report.data;

import com.netease.newsreader.common.report.Report;

public class StuckReport implements Report {

    static final long serialVersionUID = 1231130206712361729L;

    private int karTime;

    public StuckReport(int karTime) {
        this.karTime = karTime;
    }
}
