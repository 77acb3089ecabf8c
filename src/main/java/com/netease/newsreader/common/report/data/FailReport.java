/*
 * Event part of a failure report, carrying one failType string that mergeJson places beside the
 * base report's fields.
 */
package com.netease.newsreader.common.report.data;

import com.netease.newsreader.common.report.Report;

public class FailReport implements Report {

    static final long serialVersionUID = -7750998220792298659L;

    private String failType;

    public FailReport(String failType) {
        this.failType = failType;
    }
}
