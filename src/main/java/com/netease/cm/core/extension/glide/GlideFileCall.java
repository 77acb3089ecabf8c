/*
 * Runs a Glide download-only request for an ImageRequest and returns the downloaded File. It runs
 * either synchronously through execute or on a core executor through enqueue. fetchFile may run
 * only once per instance. started and cancelled are volatile flags, and the FutureTarget is
 * guarded by the instance monitor so that cancel on another thread can reach it. Start, success
 * and failure are reported through the helper, which posts them to the main thread.
 */
package com.netease.cm.core.extension.glide;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;
import java.util.concurrent.Callable;

public class GlideFileCall<Source> implements Call2 {
    private ImageRequest<Source> request;
    private GlideRequestHelper requestHelper;

    private volatile boolean started;
    private volatile boolean cancelled;

    private FutureTarget<File> future;

    public GlideFileCall(ImageRequest<Source> request, GlideRequestHelper requestHelper) {
        this.request = request;
        this.requestHelper = requestHelper;
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(CallCallback callback) {
        // The executor hands the Callable's result or thrown Failure to the callback; enqueue()
        // passes null here.
        CoreContext.getExecutor("com.netease.cm.core.extension.glide").submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return GlideFileCall.this.fetchFile();
            }
        }).callback(callback);
    }

    public File fetchFile() throws Failure {
        // A second run is rejected, whether it comes from execute or enqueue.
        if (started) {
            throw new IllegalStateException("Already executed.");
        }
        started = true;

        // A cancel before the start becomes a cancelled Failure without touching Glide.
        if (cancelled) {
            throw FailureFactory.cancelled();
        }

        RequestManager requestManager = RequestManagerProvider.getRequestManager(request.getContext());
        // RequestManagerProvider returns null when the fragment or activity is no longer alive,
        // and this is reported as cancellation.
        if (requestManager == null) {
            throw FailureFactory.cancelled();
        }
        DrawableTypeRequest<Source> requestBuilder = requestManager.load(request.getSource());
        if (requestBuilder == null) {
            return null;
        }

        requestHelper.applyRequest(requestBuilder, request);
        requestHelper.postLoadStarted(request);
        int size[] = request.getSize();
        synchronized (this) {
            if (size == null) {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so with no requested size the source
                // is fetched at its original dimensions.
                future = requestBuilder.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            } else {
                future = requestBuilder.downloadOnly(size[0], size[1]);
            }
        }
        // This is rechecked after the future exists, because a cancel that ran while future was
        // still null had nothing to cancel.
        if (cancelled) {
            future.cancel(true);
        }

        try {
            // Blocks until Glide finishes. A cancelled future makes get throw, which leads into
            // the failure branch.
            File file = future.get();

            requestHelper.postLoadSuccess(request, false);
            return file;
        } catch (Exception e) {
            Failure failure = FailureFactory.fromException(e);

            requestHelper.postLoadFailed(request, failure);
            e.printStackTrace();
            throw failure;
        }
    }

    @Override
    public void cancel() {
        cancelled = true;

        FutureTarget<File> copyFuture;
        synchronized (this) {
            copyFuture = future;
        }
        if (copyFuture != null) {
            copyFuture.cancel(true);
        }
    }

    @Override
    public boolean isCancelled() {
        if (cancelled) {
            return true;
        }

        synchronized (this) {
            return future != null && future.isCancelled();
        }
    }

    @Override
    public Object execute() throws Failure {
        return fetchFile();
    }
}
