/*
 * Base for events tied to a column. Subclasses assign column themselves, while columnd is read
 * again from GalaxyReporter each time the parameters are built.
 */
package com.netease.newsreader.newarch.galaxy.bean.base;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.util.ReportField;

public abstract class BaseColumnEvent extends BaseEvent {

    @ReportField
    protected String column;


    private String columnd;

    @Override
    protected void prepareFields() {
        super.prepareFields();
        columnd = GalaxyReporter.getColumnd();
    }
}
