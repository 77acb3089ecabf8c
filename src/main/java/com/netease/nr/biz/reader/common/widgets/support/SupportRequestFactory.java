/*
 * Turns a support or unsupport bean into a ConfigRequest that parses a BaseCodeMsgBean, using
 * ReaderApi's encrypted praise and tread calls. Each builder returns null for a null bean, or when
 * the bean's status rules out that action, so callers must treat null as nothing to send.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.biz.reader.common.ReaderApi;

public class SupportRequestFactory {

    public static ConfigRequest buildSupportRequest(SupportBean data) {
        if (data == null) {
            return null;
        }
        // Only status 2 blocks a praise. For example, status 1 or 0 builds
        // ReaderApi.praise(recommendId), while status 2 returns null.
        Request2 request = data.getSupportStats() != 2 ? ReaderApi.praise(data.getRecommendId()) : null;
        return request == null ? null : new ConfigRequest<>(request, BaseCodeMsgBean.class);
    }

    public static ConfigRequest buildCancelSupportRequest(SupportBean data) {
        if (data == null) {
            return null;
        }
        // Cancelling is skipped only at status 1; status 2 or 0 builds cancelPraise.
        Request2 request = data.getSupportStats() != 1 ? ReaderApi.cancelPraise(data.getRecommendId()) : null;
        return request == null ? null : new ConfigRequest<>(request, BaseCodeMsgBean.class);
    }

    public static ConfigRequest buildUnsupportRequest(UnSupportBean data) {
        if (data == null) {
            return null;
        }
        // A tread is skipped at status 4, the value UnsupportView draws as selected.
        Request2 request = data.getUnsupportStats() != 4 ? ReaderApi.tread(data.getRecommendId()) : null;
        return request == null ? null : new ConfigRequest<>(request, BaseCodeMsgBean.class);
    }

    public static ConfigRequest buildCancelUnsupportRequest(UnSupportBean data) {
        if (data == null) {
            return null;
        }
        // Cancelling a tread is skipped only at status 3.
        Request2 request = data.getUnsupportStats() != 3 ? ReaderApi.cancelTread(data.getRecommendId()) : null;
        return request == null ? null : new ConfigRequest<>(request, BaseCodeMsgBean.class);
    }
}
