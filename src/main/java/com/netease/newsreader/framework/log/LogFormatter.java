/*
 * Prepares values for multi-line log output by indenting every line after the first with spaces.
 */
package com.netease.newsreader.framework.log;

import com.netease.cm.core.utils.CollectionUtils;

public class LogFormatter {

    /**
     * String.valueOf turns a null value into "null" before indenting.
     */
    public static String formatValue(Object value) {
        return indentLines(String.valueOf(value));
    }

    public static String indentLines(String input) {
        if (!CollectionUtils.isNotEmpty(input)) {
            return input;
        }

        String lineSeparatorWithTabs = "\n            ";
        return input.replace("\n", lineSeparatorWithTabs);
    }
}
