/*
 * Runs an HTTP GET or POST for the web page and returns the response body as a string through the
 * page's callback. The bean's method field picks the request type, ignoring case; POST parameters
 * become name-value pairs. A listener maps any response to success and any failure to the error
 * no_network. The request is then added to the RequestScope for the tag given at construction.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.request.RequestScope;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonRequestProtocol implements NamedProtocol<CommonRequestProtocol.CommonRequestBean> {

    public CommonRequestProtocol(RequestScope.RequestTag requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * The tag under which each request is added to RequestScope.
     */
    private RequestScope.RequestTag requestTag;

    @Override
    public void handle(CommonRequestBean bean, final ResultCallback2 callback) {
        String method = bean.getMethod();
        String url = bean.getUrl();
        Map<String, Object> parameters = bean.getParameters();
        // Stays null for any method other than GET or POST, and for a POST that yields no usable
        // pairs. Both cases end in the no_network error.
        ConfigRequest request = null;
        if ("GET".equalsIgnoreCase(method)) {
            // GET sends no parameters; any in the bean are ignored, so query values must already
            // be part of the url.
            request = new ConfigRequest<>(RequestFactory.get(url, (List) null), new StringResponseParser());
        } else if ("POST".equalsIgnoreCase(method)) {
            List nameValueList = new ArrayList<>();
            if (parameters != null) {
                Set<Map.Entry<String, Object>> set = parameters.entrySet();
                for (Map.Entry<String, Object> entry : set) {
                    // Entries with a null or empty key, or a null value, are dropped. Other values
                    // are turned into strings, so 3 becomes "3" and true becomes "true".
                    if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    nameValueList.add(new NameValueHolder(entry.getKey(), String.valueOf(entry.getValue())));
                }
            }
            // A POST with no usable pairs is never sent. For example, parameters {"a": null} leave
            // the list empty and the page gets no_network.
            if (!nameValueList.isEmpty()) {
                request = new ConfigRequest<>(RequestFactory.post(url, nameValueList), new StringResponseParser());
            }
        }
        if (request == null) {
            // Unsupported method, empty POST and network failure all report this same string, so
            // the page cannot tell them apart.
            callback.onError("no_network");
            return;
        }
        request.setListener(new ResponseListener<String>() {
            @Override
            public void onResponse(int requestId, String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                callback.onError("no_network");
            }
        });
        // Nothing is sent before this line; the request is handed to whatever RequestScope returns
        // for the tag.
        RequestScope.addRequest(requestTag).add(request);
    }

    @Override
    public Class<CommonRequestBean> getType() {
        return CommonRequestBean.class;
    }

    @Override
    public String getName() {
        return "commonRequest";
    }

    /**
     * Filled from the page's arguments through the setters. Method may be in any case, such as get
     * or Post.
     */
    public static class CommonRequestBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -6706042754910492099L;

        private String method;

        private String url;

        private Map<String, Object> parameters;

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, Object> getParameters() {
            return parameters;
        }

        public void setParameters(Map<String, Object> parameters) {
            this.parameters = parameters;
        }
    }
}
