/*
 * An exposure helper for the exit dialog whose isExposureAllowed always returns true, so reporting
 * is never blocked.
 */
package com.netease.nr.biz.exit;

import com.netease.newsreader.newarch.base.exposure.ExposureHelper;

public class ExitListAdapter extends ExposureHelper {

    public ExitListAdapter(ExposureHost host) {
        super(host);
    }

    @Override
    public boolean isExposureAllowed() {
        return true;
    }
}
