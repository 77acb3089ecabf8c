package com.netease.newsreader.common.utils.check;

import com.netease.newsreader.common.utils.validation.DataUtils;

/**
 * Validity checks of objects handed between pages.
 */
public class CheckUtils {

    /**
     * Not null; for text and lists, also not empty.
     */
    public static boolean isValid(Object o) {
        return DataUtils.isValid(o);
    }
}
