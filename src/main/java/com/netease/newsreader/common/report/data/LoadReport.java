/*
 * Event part of a load report, carrying one totalTime value that is merged beside the base
 * report's fields.
 */
package com.netease.newsreader.common.report.data;

import com.netease.newsreader.common.report.Report;

public class LoadReport implements Report {

    static final long serialVersionUID = 4065126197885436752L;

    private int totalTime;

    public LoadReport(int totalTime) {
        this.totalTime = totalTime;
    }
}
