/*
 * Converts through the ChineseConvertor singleton on each call and lets its IOException propagate
 * unchanged.
 */
package com.netease.newsreader.support.api.jcc;

import lib.chinese.convert.ChineseConvertor;

import java.io.IOException;

class JChineseConvertorApi implements IJChineseConvertorApi {
    @Override
    public String convert(String s) throws IOException {
        return ChineseConvertor.getInstance().convert(s);
    }
}
