/*
 * Turns a JSON response into a CategoryWrapper through three subclass steps. The response is
 * parsed into RawData with Gson, handed to onDataParsed, and turned into the wrapper by
 * buildWrapper. saveCache is then queued as a background task, so the caller gets the wrapper
 * without waiting for the cache write.
 */
package com.netease.nr.biz.subscribe.base.fragment.category.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryRightListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;

public abstract class CategoryRequest<RawData, Result extends CategoryRightListBean> extends ConfigRequest implements ResponseParser {
    private TypeToken<RawData> rawType;
    private Class<RawData> rawClass;
    private int type;

    @Override
    public Object parseNetworkResponse(String response) {
        return parse(response);
    }

    /**
     * Each constructor sets only one of rawClass or rawType. The parent receives no parser of its
     * own; parseNetworkResponse here routes to parse.
     */
    public CategoryRequest(@NonNull Request2 object, int type, Class<RawData> rawClass) {
        super(object, (ResponseParser) null);
        this.type = type;
        this.rawClass = rawClass;
    }

    public CategoryRequest(@NonNull Request2 object, int type, TypeToken<RawData> rawClass) {
        super(object, (ResponseParser) null);
        this.type = type;
        this.rawType = rawClass;
    }

    public CategoryWrapper<Result> parse(String response) {
        RawData rawData = null;
        // rawClass wins when it is set. If neither is set, rawData stays null and all three
        // subclass hooks receive null, which matches their @Nullable parameters.
        if (rawClass != null) {
            rawData = GsonUtils.fromJson2(response, rawClass);
        } else if (rawType != null) {
            rawData = GsonUtils.fromJsonType(response, rawType);
        }
        onDataParsed(rawData, type);

        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and rawData is reassigned above.
        final RawData result = rawData;
        // Built before the cache task starts: saveCache may change the same lists in place.
        CategoryWrapper<Result> wrapper = buildWrapper(rawData);

        // 在后台线程中处理解析出的原始数据
        CoreContext.task().call(new Runnable() {
            @Override
            public void run() {
                saveCache(result);
            }
        }).enqueue();

        return wrapper;
    }

    protected abstract CategoryWrapper<Result> buildWrapper(@Nullable RawData rawData);

    protected abstract void onDataParsed(@Nullable RawData rawData, int type);

    protected abstract void saveCache(@Nullable RawData rawData);
}
