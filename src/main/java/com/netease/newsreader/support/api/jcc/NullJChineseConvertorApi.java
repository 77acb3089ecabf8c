/*
 * Returns an empty string for any input and never throws, even though it declares IOException.
 */
package com.netease.newsreader.support.api.jcc;

import java.io.IOException;

class NullJChineseConvertorApi implements IJChineseConvertorApi {
    @Override
    public String convert(String s) throws IOException {
        return "";
    }
}
