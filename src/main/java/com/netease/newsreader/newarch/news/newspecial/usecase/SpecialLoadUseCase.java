/*
 * Loads a special's page data by id, network first with a file-cache fallback. It requests the
 * formatted special URL, parses the body as a map keyed by special id and takes the entry for the
 * requested id. A hit is saved to the file cache on a queued task and returned. A miss falls back
 * to the cached copy, and onError fires only when neither source yields a bean.
 */
package com.netease.newsreader.newarch.news.newspecial.usecase;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.base.request.RequestScope;

import java.util.Map;

public class SpecialLoadUseCase extends UseCase {

    private RequestScope.RequestTag requestClient;

    public SpecialLoadUseCase(RequestScope.RequestTag requestClient) {
        this.requestClient = requestClient;
    }

    @Override
    protected void executeUseCase(Object object) {
        String specialId = (String) object;
        loadSpecial(specialId);
    }

    protected void loadSpecial(final String specialId) {
        NewSpecialBean bean;

        // The id is substituted into SPECIAL_PAGE_URL with String.format.
        NetRequest request = new BaseRequest<Map<String, NewSpecialBean>>(String.format(UrlConfig.SPECIAL_PAGE_URL, specialId))
                .setParseCallback(new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String rawResult) {
                        return parseSpecials(rawResult);
                    }

                    public Map<String, NewSpecialBean> parseSpecials(String rawResult) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a Map<String, NewSpecialBean> instead of a raw map.
                        return GsonUtils.fromJsonType(rawResult, new TypeToken<Map<String, NewSpecialBean>>() {
                        });
                    }
                });
        Map<String, NewSpecialBean> result = (Map<String, NewSpecialBean>) RequestScope.addRequest(requestClient).execute((BaseRequest) request);

        // A response without an entry for this exact id counts as a miss, the same as a null
        // result.
        if (result != null && result.get(specialId) != null) {
            bean = result.get(specialId);
            final NewSpecialBean cachedBean = bean;
            // The write is enqueued rather than done inline, so the success callback below does
            // not wait for the disk.
            CoreContext.getTaskManager().newTask(new Runnable() {
                @Override
                public void run() {
                    FileCacheUtils.saveCache(CoreContext.getContext(), specialId, cachedBean);
                }
            }).enqueue();
        } else {
            // If this also yields null, the branch below reports onError.
            bean = FileCacheUtils.getCache(CoreContext.getContext(), specialId, NewSpecialBean.class);
        }

        if (bean != null) {
            getCallback().onSuccess(bean);
        } else {
            getCallback().onError();
        }
    }
}
