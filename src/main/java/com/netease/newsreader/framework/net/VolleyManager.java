/*
 * Static entry point to a single Volley request queue whose network layer runs on OkHttp. init
 * records the context, thread count and DNS resolver and must run once before anything else. The
 * first later call that needs the instance builds the cache directory, the OkHttpStack and the
 * queue, then starts the queue. Requests pass through enqueue, which stamps a queue-time header,
 * records a weak reference for cancellation and adds them to the queue. The synchronous helpers
 * bridge a request's listener to a RequestFuture and block on it.
 */
package com.netease.newsreader.framework.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.RequestFuture;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.storage.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public class VolleyManager
{

    /**
     * Set once by init and checked by getInstance, which throws while it is false.
     */
    private static boolean initialized = false;


    private static File cacheDir;
    // 工具类，服务于获取dns
    private static DnsResolver dnsResolver;
    // key 为 App Id,stack可以根据他来选取 Configurers
    private static Map<String, ClientConfigurer> clientConfigurers = new HashMap<>();
    // 全局context
    private static Context appContext;

    private RequestQueue requestQueue;
    private Cache cache;

    private static int threadPoolSize;

    /**
     * Weak references let finished requests be garbage collected. The list is only read or changed
     * while synchronized on itself.
     */
    private List<WeakReference<Request>> activeRequests = new ArrayList<>();

    public static void registerConfigurer(String key, ClientConfigurer clientConfigurer) {
        clientConfigurers.put(key, clientConfigurer);
    }

    /**
     * 返回还在网络队列中的Request
     */
    public static PriorityBlockingQueue<Request<?>> getNetworkQueue() {
        // Reads Volley's private "mNetworkQueue" field by reflection, so it depends on
        // RequestQueue keeping that field name.
        return (PriorityBlockingQueue) ReflectUtils.on(getInstance().requestQueue).get("mNetworkQueue");
    }

    private static VolleyManager getInstance() {
        if (!initialized) {
            Logger.error("Volley", "must init the VolleyManager before use...");
            throw new RuntimeException("must init the VolleyManager before use...");
        }

        // Double-checked locking. instance is volatile, so other threads see a fully constructed
        // manager.
        if (instance == null) {
            synchronized(VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 进程内只能调用1次
     * @param context application context
     * @param threadPoolSize 线程数量
     * @param resolver
     */
    public static void init(Context context, int threadPoolSize, DnsResolver resolver) {
        // A second call logs and returns without changing any setting.
        if (initialized) {
            Logger.error("Volley", "can only init one time...");
            return;
        }
        appContext = context;
        VolleyManager.threadPoolSize = threadPoolSize;
        initialized = true;
        dnsResolver = resolver;
    }

    public static boolean add(Request req) {
        if (req == null) {
            return false;
        }
        // Requests that may use the cache are queued even offline, so a cached response can still
        // answer. Others fail at once with NetworkError and are not queued.
        if (!req.shouldCache() && !NetworkUtils2.isNetworkAvailable()) {
            req.deliverError(new NetworkError());
            return false;
        }
        enqueue(req);
        return true;
    }

    private static void enqueue(Request req) {
        if (req != null) {
            try {
                // The header goes into the map the request returns from getHeaders, which
                // OkHttpStack copies to the outgoing request. If the headers cannot be obtained,
                // the error is printed and the request is still queued.
                req.getHeaders().put("Add-To-Queue-Millis", String.valueOf(System.currentTimeMillis()));
            } catch (AuthFailureError error) {
                error.printStackTrace();
            }

            synchronized (getInstance().activeRequests) {
                getInstance().activeRequests.add(new WeakReference(req));
            }
            getInstance().requestQueue.add(req);
            Logger.info("Volley", "addRequest:" + req.getUrl());
        }
    }

    public static <T> T executeSafely(VolleyRequest<T> request) {
        try {
            // Any exception is logged and becomes null, including timeout, interruption and a
            // failed request.
            return executeSync(request);
        } catch (Exception e) {
            Logger.error("Volley", (request == null ? "" : request.getUrl()) + e);
            return null;
        }
    }

    /**
     * 同步执行, 谨慎使用, 不能在主线程调用
     */
    public static boolean addRequest(Request req) {
        return add(req);
    }

    /**
     * 同 executeSafely：同步执行，失败为 null。
     */
    public static <T> T execute(VolleyRequest<T> request) {
        return executeSafely(request);
    }

    /**
     * 同 executeSafely；不是 VolleyRequest 时为 null。
     */
    @SuppressWarnings("unchecked")
    public static <T> T requestSync(Request<?> request) {
        return request instanceof VolleyRequest ? executeSafely((VolleyRequest<T>) request) : null;
    }

    public static <T> T executeSync(VolleyRequest<T> request) throws ExecutionException,
            InterruptedException, TimeoutException {
        // The default wait is 15000 ms.
        return executeSyncWithTimeout(request, 15000);
    }

    public static <T> T executeSyncWithTimeout(VolleyRequest<T> request, long timeout) throws ExecutionException,
            InterruptedException, TimeoutException {
        // When offline, the error goes to the request's existing listener and null is returned
        // without waiting.
        if (!NetworkUtils2.isNetworkAvailable()) {
            request.deliverError(new NetworkError());
            return null;
        }
        final RequestFuture<T> future = RequestFuture.newFuture();
        // Replaces the request's listener, so the caller's own listener is not called. The future
        // completes on either response or error.
        request.setListener(new ResponseListener<T>() {

            @Override
            public void onResponse(int result, T response) {
                future.onResponse(response);
            }

            @Override
            public void onError(int result, VolleyError error) {
                future.onErrorResponse(error);
            }
        });

        enqueue(request);
        // Blocks for up to timeout ms. A delivered error surfaces as ExecutionException and an
        // expired wait as TimeoutException.
        return future.get(timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消请求, 使用tag作为取消的标志
     *
     * @param tag 具有过滤取消的标识
     */
    public static void cancelByTag(final Object tag) {
        cancelByFilter(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Compares by identity, so an equal but distinct tag object does not match.
                return request.getTag() == tag;
            }
        });
    }

    /**
     * 取消请求, filter提供了过滤取消的方式.这里我们使用自己过的WeakRequest
     */
    public static void cancelByFilter(RequestQueue.RequestFilter filter) {
        List<WeakReference<Request>> snapshot;
        synchronized (getInstance().activeRequests) {
            // The list is copied under the lock, and cancel() then runs outside it. Cleared
            // references and a null filter cancel nothing.
            snapshot = new ArrayList<>(getInstance().activeRequests);
        }
        for (WeakReference<Request> ref : snapshot) {
            Request request = ref == null ? null : ref.get();
            if (request != null && filter != null && filter.apply(request)) {
                request.cancel();
            }
        }
    }

    private HttpStack createHttpStack() {
        OkHttpClient.Builder builder = OkHttpClientHolder.getInstance().getClient().newBuilder();
        // The common configurer shapes the base client for all requests. Per-app configurers are
        // applied on top in OkHttpStack.
        if(clientConfigurers.get("com.netease.newsreader.common") != null) {
            clientConfigurers.get("com.netease.newsreader.common").configure(builder);
        }
        return new OkHttpStack(builder.build(), clientConfigurers, appContext, dnsResolver);
    }

    private RequestQueue createRequestQueue(HttpStack stack) {
        BasicNetwork network = new BasicNetwork(stack);
        cache = new SafeDiskBasedCache(cacheDir, 10 * 1024 * 1024); // 10M of cache.

        // threadPoolSize from init sets the number of network dispatcher threads.
        return new RequestQueue(cache, network, threadPoolSize);
    }

    private static volatile VolleyManager instance;

    private VolleyManager() {
        // cacheDir must be set before createRequestQueue runs, because that method reads it.
        cacheDir = StorageUtils.getCacheDir(appContext,"VolleyCache");
        requestQueue = createRequestQueue(createHttpStack());
        requestQueue.start();
    }



    /**
     * Calling this builds the manager if needed, so it throws before init, and so does clearCache.
     */
    public static Cache getCache() {
        return getInstance().cache;
    }

    public static void clearCache() {
        Cache cache = getCache();
        if(cache != null) {
            cache.clear();
        }
    }
}
