/*
 * Loads list data from two places for one screen. loadData gets a network request from
 * ListCallback and queues it with Volley. fetchData reads the local ListDataSource on a thread
 * pool and stores the result back into it. Both report progress to an optional ListStateListener,
 * and both drop results once their receiver reports it is no longer alive. Only one local fetch is
 * tracked at a time, because each fetchData cancels the previous task before starting its own.
 */
package com.netease.newsreader.common.base.list;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;

import java.util.concurrent.Callable;

/**
 * 本地及远程数据加载器
 */
public class ListDataLoader<T> {

    /**
     * 携带死活状态的基本接口
     */
    public interface Alivable {
        /**
         * Checked before results are delivered, so a closed screen is not updated.
         */
        boolean isAlive();
    }

    /**
     * 结果回调
     */
    public interface ResultCallback2<T> {
        void onResult(T result);
    }

    /**
     * Result callback of a list load.
     */
    public interface LoadCallback<T> extends ResultCallback2<T> {
    }

    /**
     * Result callback of a list load.
     */
    public interface Callback<T> extends ResultCallback2<T> {
    }

    /**
     * 状态回调
     */
    public interface ListStateListener {
        void onStart();

        void onRefreshChanged(boolean isRefresh);

        void onFailed(boolean isRefresh, String traceId);

        void onFinish();
    }

    /**
     * 数据源接口
     */
    public interface ListDataSource<T> extends Alivable {
        /**
         * fetchData calls this inside the task it submits to the thread pool.
         */
        T getData2();

        void setData(T data);
    }

    /**
     * List 网络请求控制接口
     */
    public interface ListCallback<T> extends Alivable {

        /**
         * Returning null makes loadData return false without queuing anything.
         */
        VolleyRequest<T> createRequest(boolean isRefresh);

        void onSuccess3(boolean isRefresh, T data);

        void onFailure3(boolean isRefresh, VolleyError error);
    }

    /**
     * loadData dereferences this without a null check, so it must be set before loading.
     */
    private ListCallback<T> callback;
    /**
     * 本地数据源
     */
    private ListDataSource<T> dataSource;

    private ListStateListener listener;

    /**
     * Handle of the latest local fetch. Each fetchData replaces it, and it stays set after the
     * task finishes.
     */
    private Call2 refreshTask;

    public ListDataLoader(@NonNull ListDataSource<T> dataSource, ListCallback<T> callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    /**
     * 设置状态监听
     */
    public void setListener(ListStateListener listener) {
        this.listener = listener;
    }

    /**
     * 执行网络请求
     */
    public boolean loadData(final boolean isRefresh) {
        final VolleyRequest<T> request = callback.createRequest(isRefresh);
        if (request == null) {
            return false;
        }
        request.setListener(new ResponseListener<T>() {
            @Override
            public void onResponse(int statusCode, T response) {
                if (ListDataLoader.this.listener != null) {
                    ListDataLoader.this.listener.onFailed(isRefresh, request.getTraceId());
                }

                // Success is forwarded only while the callback is alive, so late responses for a
                // closed screen are dropped.
                if (ListDataLoader.this.callback != null && ListDataLoader.this.callback.isAlive()) {
                    ListDataLoader.this.callback.onSuccess3(isRefresh, response);
                }

            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                if (ListDataLoader.this.listener != null) {
                    ListDataLoader.this.listener.onFailed(isRefresh, request.getTraceId());
                }

                if (ListDataLoader.this.callback != null && ListDataLoader.this.callback.isAlive()) {
                    ListDataLoader.this.callback.onFailure3(isRefresh, error);
                }
            }
        });
        // The listener hears the refresh flag before the request is queued.
        if (listener != null) {
            listener.onRefreshChanged(isRefresh);
        }
        // Returns whatever VolleyManager.add reports as the outcome of queuing.
        return VolleyManager.add((Request) request);

    }

    public void fetchData(final ResultCallback2<T> resultCallback) {
        // Cancels any earlier local fetch first, so that fetch ends in the cancelled branch below
        // and delivers nothing over this one.
        cancelLoad();
        refreshTask = CoreContext.threadPool().priority(Priority.IMMEDIATE).submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                if (dataSource != null) {
                    return dataSource.getData2();
                }
                return null;
            }
        });

        // onStart fires after the task is submitted but before its callback is attached.
        if (listener != null) {
            listener.onStart();
        }

        refreshTask.enqueue(new com.netease.cm.core.call.ResultCallback2<T>() {
            @Override
            public void onSuccess(T result) {
                // onFinish comes before delivery on both outcomes, so the listener's finish state
                // is set before data reaches the screen.
                if (ListDataLoader.this.listener != null) {
                    ListDataLoader.this.listener.onFinish();
                }
                deliverResult(resultCallback, result);
            }

            @Override
            public void onFailure(Failure failure) {
                if (ListDataLoader.this.listener != null) {
                    ListDataLoader.this.listener.onFinish();
                }
                //除去取消的，投递一个null，检查activity或fragment状态
                if (failure != null && !failure.isCancelled()) {
                    deliverResult(resultCallback, null);
                }
            }
        });

    }

    /**
     * 投递结果
     */
    private void deliverResult(ResultCallback2<T> callback, T Rsult) {
        // A missing or dead data source stops delivery entirely, including to the caller's
        // callback.
        if (dataSource == null || !dataSource.isAlive()) {
            return;
        }
        // The result is stored first, null included, so the callback sees the data source already
        // holding it.
        dataSource.setData(Rsult);
        if (callback != null) {
            callback.onResult(Rsult);
        }
    }

    public void cancelLoad() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    /**
     * Reset only cancels the local fetch; network requests and the listener are left as they are.
     */
    public void reset() {
        cancelLoad();
    }

}
