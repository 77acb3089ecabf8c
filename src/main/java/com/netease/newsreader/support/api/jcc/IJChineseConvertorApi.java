/*
 * Declares a single string conversion that may throw IOException to the caller.
 */
package com.netease.newsreader.support.api.jcc;

import com.netease.newsreader.support.service.Toggleable;

import java.io.IOException;

public interface IJChineseConvertorApi extends Toggleable {
    String convert(String s) throws IOException;
}
