/*
 * Runs a chain of account steps as one background task. FlowBuilder collects steps in order, and
 * build() hands that list to an AccountFlow. start() submits a Callable to the core task executor,
 * and the Callable feeds the parameter through each step. Transform steps replace the current
 * FlowResult and end the run when it carries a failure. Consumer steps only read the data, and
 * contextual steps also share one FlowContext for that run. The outcome comes back through enqueue
 * and reaches a ResultCallback2, and a bound Lifecycle cancels the call on ON_DESTROY.
 */
package com.netease.newsreader.common.account.flow.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.account.flow.failure.ToastFailure;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 帐号流程引擎
 *
 */
public class AccountFlow<P, R> {

    /**
     * 帐号流程中的每一步都需要实现这个接口
     */
    public interface FlowStep<T1, T2> {
    }

    /**
     * 通过Handler异步消费数据的步骤
     */
    public interface SimpleConsumerStep<Params> extends ConsumerStep<Params> {
    }

    /**
     * 只消费数据、不改变数据的步骤
     */
    public interface ConsumerStep<Params> extends FlowStep<Params, Params> {
        /**
         * The return is ignored, so the next step gets the same data. The flow calls this inline
         * on the executor thread, except for a SimpleConsumerStep, which it posts to its Handler.
         */
        void accept(Params data);
    }

    /**
     * 转换数据的步骤，返回失败时中断流程
     */
    public interface TransformStep<Params, Result> extends FlowStep<Params, Result> {
        /**
         * The returned FlowResult becomes the current result. If it carries a failure, the run
         * stops and that result is delivered as it is.
         */
        FlowResult<Result> run(Params data);
    }

    /**
     * 带有上下文的流程中间步骤
     */
    public interface ContextualConsumerStep<Params> extends FlowStep<Params, Params> {

        /**
         * Called inline on the executor thread with the run's FlowContext, so a step can leave
         * values for later steps to take.
         */
        void accept(Params data, FlowContext context);
    }

    /**
     * 带有上下文的流程中间步骤
     */
    public interface ContextualTransformStep<Params, Result> extends FlowStep<Params, Result> {
        FlowResult<Result> run(Params data, FlowContext context);
    }

    /**
     * 使用FlowBuilder来创建流程引擎
     */
    public static class FlowBuilder<BParam, BResult> {
        /**
         * build() passes this very list to the flow, so steps added to the builder afterwards also
         * run in that flow.
         */
        List<FlowStep<?, ?>> steps = new LinkedList<>();

        /**
         * The unchecked cast only retypes the builder, so the next step's input must match this
         * step's output at compile time. At run time nothing is type-checked.
         */
        public <Result> FlowBuilder<BParam,Result> addStep(FlowStep<BResult, Result> step) {
            steps.add(step);
            return (FlowBuilder<BParam,Result>)this;
        }

        /**
         * The first step fixes both the flow's parameter type and the first result type.
         */
        public static <Param, Result> FlowBuilder<Param, Result> of(FlowStep<Param, Result> first) {
            FlowBuilder builder = new FlowBuilder<>();
            builder.addStep(first);
            return builder;
        }

        public AccountFlow<BParam, BResult> build() {
            AccountFlow<BParam, BResult> flow = new AccountFlow<>();
            flow.steps = steps;
            return flow;
        }
    }


    /**
     * If a flow is created with new instead of build(), this list stays empty and start() reports
     * the net_err toast failure.
     */
    private List<FlowStep<?, ?>> steps = new LinkedList<>();

    /**
     * Set by start() and cleared only by the ON_DESTROY observer. Until then every further start()
     * returns null without running.
     */
    private Call2<FlowResult<R>> currentCall;

    /**
     * Binds to the Looper of the thread that constructs the flow, and SimpleConsumerStep callbacks
     * run there. Constructing on a thread without a Looper throws.
     */
    private Handler handler = new Handler();

    /**
     * 不带tag的启动，不输出结果日志
     */
    public AccountFlow<P, R> start(Lifecycle lifecycle, P param, ResultCallback2<R> callback) {
        return start(lifecycle, param, "", callback);
    }

    public AccountFlow<P, R> start(Lifecycle lifecycle, P param, String tag, ResultCallback2<R> callback) {
        // Registered before the task is submitted, so destroying the owner later cancels this run
        // and clears currentCall.
        lifecycle.addObserver(lifecycleObserver);
        return start(param, tag, callback);
    }

    /**
     * 不绑定lifecycle的启动
     */
    public AccountFlow<P, R> start(P param, ResultCallback2<R> callback) {
        return start(param, "", callback);
    }

    public AccountFlow<P, R> start(P param, String tag, ResultCallback2<R> callback) {

        // Returns null rather than this, so callers that chain on the return value must check for
        // null.
        if (currentCall != null) {
            return null;
        }

        currentCall = CoreContext.getTaskExecutor().submit(new Callable<FlowResult<R>>() {
            @Override
            public FlowResult<R> call() throws Exception {
                // With no steps the Callable returns null, and onSuccess turns that into the
                // net_err toast failure.
                if (CollectionUtils.isNotEmpty(steps)) {
                    // The parameter is cast unchecked to R and becomes the first step's input.
                    FlowResult<R> currentResult = new FlowResult<R>().setData((R) param);
                    FlowContext context = new FlowContext();
                    for (FlowStep<?, ?> step : steps) {
                        // A null step ends the run early with the current result, or is skipped
                        // when there is no current result.
                        if (step == null) {
                            if (currentResult != null) {
                                return currentResult;
                            } else {
                                continue;
                            }
                        }
                        if (step instanceof TransformStep) {
                            currentResult = ((TransformStep) step).run(currentResult.getData());
                            if (currentResult != null && currentResult.hasFailure()) {
                                return currentResult;
                            }
                        } else if (step instanceof SimpleConsumerStep) {
                            // The posted accept may run after later steps have finished. This
                            // local keeps the result seen here, even after currentResult is
                            // reassigned.
                            FlowResult<R> cr = currentResult;
                            // 处理数据，不需要对数据做修改 所以直接post
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SimpleConsumerStep) step).accept(cr.getData());
                                }
                            });
                        } else if (step instanceof ConsumerStep) {
                            ((ConsumerStep) step).accept(currentResult.getData());
                        } else if (step instanceof ContextualTransformStep) {
                            currentResult = ((ContextualTransformStep) step).run(currentResult.getData(), context);
                            if (currentResult != null && currentResult.hasFailure()) {
                                return currentResult;
                            }
                        } else if (step instanceof ContextualConsumerStep) {
                            ((ContextualConsumerStep) step).accept(currentResult.getData(), context);
                        }
                    }
                    // A null result from the last transform falls through to return null and is
                    // reported like an empty step list.
                    if (currentResult != null) {
                        return currentResult;
                    }
                }
                return null;
            }
        });
        // Both paths end in notifyResult, so the caller sees either data or a FlowFailure, never
        // the call's own Failure.
        currentCall.enqueue(new Callback<FlowResult<R>>() {

            @Override
            public void onSuccess(FlowResult<R> result) {
                if (result == null) {
                    // Example: an empty step list arrives here as null and is reported as a
                    // ToastFailure built from the net_err string resource.
                    result = new FlowResult<R>().setFailure(new ToastFailure(com.netease.resource.R.string.net_err));
                }
                deliverSuccess(result);
            }

            // Not part of Callback; only onSuccess calls it.
            public void deliverSuccess(FlowResult<R> result) {
                notifyResult(callback, result, tag);
            }

            @Override
            public void onFailure(Failure failure) {
                // Any Failure reported by the call becomes this same net_err toast failure, so its
                // cause is not passed on.
                FlowResult<R> result = new FlowResult<R>().setFailure(new ToastFailure(com.netease.resource.R.string.net_err));
                notifyResult(callback, result, tag);
            }
        });
        // Written on every start, even with an empty tag, unlike the result logs in notifyResult.
        Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, tag), "start");
        return this;
    }

    /**
     * A null callback drops the result. The branch follows hasFailure, so a result holding both
     * data and a failure goes to onFailure2.
     */
    private void notifyResult(ResultCallback2<R> callback, FlowResult<R> result, String tag) {
        if (callback == null) {
            return;
        }
        if (result.hasFailure()) {
            if (!TextUtils.isEmpty(tag)) {
                Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, tag), "fail: " + result.getFailure().describe());
            }
            callback.onFailure2(result.getFailure());
        } else {
            if (!TextUtils.isEmpty(tag)) {
                Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, tag), "success");
            }
            callback.onSuccess2(result.getData());
        }
    }

    /**
     * Cancels the call but leaves currentCall set, so start() still returns null afterwards.
     */
    public void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Added only by the Lifecycle overload of start(). Clearing currentCall on ON_DESTROY is what
     * lets start() run again.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (currentCall != null) {
                currentCall.cancel();
                currentCall = null;
            }
        }
    };

    /**
     * 流程步骤之间共享的键值数据，取出后即移除
     */
    public static class FlowContext {
        Map<String, Object> values = new HashMap<>();

        public void put(String key, Object value) {
            values.put(key, value);
        }

        /**
         * Take-once read: the value is removed, so a second get for the same key returns null. The
         * cast to T is unchecked.
         */
        public <T> T get(String key) {
            Object object = values.get(key);
            values.remove(key);
            return (T) object;
        }
    }

    /**
     * onSuccess2 gets the last result's data and onFailure2 gets its FlowFailure.
     */
    public interface ResultCallback2<T> {
        void onSuccess2(T result);

        void onFailure2(FlowResult.FlowFailure failure);
    }
}
