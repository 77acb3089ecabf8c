package com.netease.newsreader.common.base.builder;

import android.os.Bundle;

/**
 * Arguments of a page, written into a Bundle with build() and read back from one with convert().
 */
public interface INRBundleBuilder {

    Bundle build();

    INRBundleBuilder convert(Bundle bundle);
}
