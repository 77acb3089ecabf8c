/*
 * A generic request that adds nothing to ConfigRequest: the Request2 config and the parser
 * producing T are passed straight to the superclass constructor.
 */
package com.netease.newsreader.support.request;

import android.support.annotation.NonNull;

import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.core.Request2;

/**
 * 由 Request2 描述、按给出的解析器解析的通用请求。
 */
public class CommonRequest<T> extends ConfigRequest<T> {

    public CommonRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        super(config, parser);
    }
}
