package com.netease.util.crypto;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

/**
 * Reads a fragment's arguments back into the bundle builder that made them.
 */
public class FragmentArgsConverter {
    public static <T extends INRBundleBuilder> T fillBuilder(Fragment fragment, T builder) {
        Bundle args = fragment == null ? null : fragment.getArguments();
        if (args != null) {
            builder.convert(args);
        }
        return builder;
    }
}
