/*
 * Exposes the HTTP client as a module: the worker is an HttpClientImpl built from the config, and
 * the module's own client methods delegate to it. A lifecycle-bound client registers a callback
 * that cancels by the lifecycle object when it ends. It returns a wrapper that tags each raw
 * request with that same object, so ending the lifecycle cancels those calls.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.lifecycle.LifecycleCallback;
import com.netease.cm.core.lifecycle.Lifecycle2;
import com.netease.cm.core.module.ContextualModule;

import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends ContextualModule implements HttpClient2 {

    protected HttpClient2 wrapWithLifecycle(Lifecycle2 lifecycle) {
        lifecycle.addCallback(new CancelOnLifecycleEnd(lifecycle));
        // The wrapper shares the module's single worker, so its calls run on the same OkHttp
        // dispatcher that cancel scans.
        return new TaggedClient((HttpClient2) getWorker(), lifecycle);
    }

    protected HttpClient2 createClient(HttpConfig config) {
        return new HttpClientImpl(config);
    }

    public HttpModule(String name) {
        // Starts from a default config, which supplies a fresh OkHttpClient.
        super(name, new HttpConfig.HttpConfigBuilder().build());
    }

    @Override
    protected Object createWorkerFromLifecycle(Lifecycle2 lifecycle) {
        return wrapWithLifecycle(lifecycle);
    }

    @Override
    protected Object createWorker(Object config) {
        // Any config set later must be an HttpConfig, since it is cast here.
        return createClient((HttpConfig) config);
    }

    @Override
    public <T> TypedCallFactory<T> forResponseType(Class<T> type) {
        return ((HttpClient2) getWorker()).forResponseType(type);
    }

    @Override
    public Call2<Response> newCall(Request request) {
        return ((HttpClient2) getWorker()).newCall(request);
    }

    @Override
    public void cancel(Object tag) {
        ((HttpClient2) getWorker()).cancel(tag);
    }

    private static class TaggedClient implements HttpClient2 {
        private HttpClient2 delegate;
        private Object tag;

        public TaggedClient(HttpClient2 delegate, Object tag) {
            this.delegate = delegate;
            this.tag = tag;
        }

        @Override
        public <T> TypedCallFactory<T> forResponseType(Class<T> type) {
            return delegate.forResponseType(type);
        }

        @Override
        public Call2<Response> newCall(Request request) {
            // 提前给Request加好tag，之后用这个tag来取消对应的Call
            Request newRequest = request.newBuilder().tag(tag).build();
            return delegate.newCall(newRequest);
        }

        @Override
        public void cancel(Object tag) {
            // Cancels by the tag passed in, not by the wrapper's own tag.
            delegate.cancel(tag);
        }
    }

    private class CancelOnLifecycleEnd extends LifecycleCallback {
        private Object tag;

        public CancelOnLifecycleEnd(Object tag) {
            this.tag = tag;
        }

        @Override
        public void onEnd() {
            // Cancels through the outer module, whose worker is the same client the tagged wrapper
            // delegates to.
            HttpModule.this.cancel(tag);
        }

        /**
         * Two callbacks are equal when they are of the same class and carry equal tags.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || o.getClass() != getClass()) {
                return false;
            }
            CancelOnLifecycleEnd other = (CancelOnLifecycleEnd) o;
            return other.tag.equals(tag);
        }
    }
}
