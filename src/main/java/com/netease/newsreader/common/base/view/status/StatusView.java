/*
 * Base class for a frame view whose state follows one shared StatusObservable. The constructor
 * calls initAttributes, createPresenter, inflation of getLayoutResId and initViews in that order,
 * then installs a click handler. Unless the interceptor blocks it and as long as canRequest
 * allows, a click marks itself and asks the presenter for data. The view observes the presenter
 * only while attached to a window. Each notification runs refreshState, hands the data and the
 * click flag to the callback, then clears the flag.
 */
package com.netease.newsreader.common.base.view.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * StatusView, 状态更新View
 * 主要目的：在列表(主要是RecycleView)的holder中，实现必要的状态更新(包括数据更新、状态更新、点击事件等)
 * 而无需操作其父view
 * 一般配置：在layout中引用并配置好状态更新view，在对应的holder中实现状态初始化、状态action更新等工作
 * <p/>
 * StatusObservable等类：
 * 通过观察者模式来做订阅通知，实现同一数据的状态联动(具体的一组数据类型由声明的泛型确定)
 */
public abstract class StatusView<D> extends FrameLayout implements Observer {

    /**
     * Created once in the constructor. When it is null, clicks, setData and attach/detach do
     * nothing with it.
     */
    protected StatusObservable<D> presenter;

    protected StatusCallback<D> callback;

    protected ClickInterceptor clickInterceptor;

    //是否有点击动作
    protected boolean clickTriggered = false;

    protected String galaxyFrom;

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the super constructor chain, so subclass field initialisers have not
        // run yet; initAttributes comes before getLayoutResId so the layout id can come from XML.
        initAttributes(context, attrs);
        presenter = createPresenter();
        inflate(context, getLayoutResId(), this);
        initViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterceptor != null && clickInterceptor.shouldBlock()) {
                    return;
                }
                // canRequest is evaluated before the presenter null check, so its side effects
                // happen on every click that is not blocked.
                if (canRequest() && presenter != null) {
                    // Set before the request so that, if the presenter notifies synchronously,
                    // update already reports the change as click-triggered.
                    clickTriggered = true;
                    presenter.requestData(context);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            // Observing only while attached means detached views get no updates and are dropped
            // from the presenter's observer list.
            presenter.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置状态更新操作的数据
     *同时需要刷新状态
     * @param data 数据对象
     */
    protected void setData(D data) {
        if (presenter != null) {
            presenter.setData(data);
            // Passes true, so StatusNumView shows the end state for the new data without playing
            // its animation.
            refreshState(true);
        }
    }

    /**
     * 设置点击动作的拦截器，在点击处理之前执行
     */
    protected void setBlockBeforePerform(ClickInterceptor interceptor) {
        clickInterceptor = interceptor;
    }

    /**
     * 设置数据更新的监听器，一般和Observable的update步调一致
     * 有时候，如果refreshState和update的方法内操作存在相同内容，将重复处理
     */
    protected void setCallback(StatusCallback<D> callback) {
        this.callback = callback;
    }

    protected void setGalaxyFrom(String from) {
        galaxyFrom = from;
    }

    protected abstract void initAttributes(Context context, AttributeSet attrs);

    protected abstract StatusObservable<D> createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /**
     * 刷新状态
     *每次setData 都需要refresh
     * 每次点击自身引发的状态更新，可以通过Callback的onDataUpdated()第二个参数（clickTriggered）反馈出来
     *
     * @param isLinkage 是否为联动的状态回调
     */
    protected abstract void refreshState(boolean isLinkage);

    /**
     * 是否可以进行状态点击
     */
    protected abstract boolean canRequest();

    @Override
    public void update(Observable observable, Object arg) {
        //发出状态更新的对象实现LinkageProvider时，用以区分是否为联动更新
        if (arg instanceof LinkageProvider) {
            // An argument that is not a LinkageProvider, including null, is treated as a
            // non-linkage update.
            refreshState(((LinkageProvider) arg).isLinkage());
        } else {
            refreshState(false);
        }
        if (callback != null && presenter != null) {
            callback.onDataUpdated(presenter.getData(), clickTriggered);
        }
        // Cleared after every notification, so only the first update after a click reports it as
        // triggered.
        clickTriggered = false;
    }

    /**
     * 提供点击动作拦截
     */
    public interface ClickInterceptor {

        public boolean shouldBlock();
    }

    /**
     * 提供数据更新的call back通知
     */
    public interface StatusCallback<D> {

        public void onDataUpdated(D data, boolean isTriggered);
    }

}
