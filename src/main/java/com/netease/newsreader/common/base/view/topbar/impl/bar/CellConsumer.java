package com.netease.newsreader.common.base.view.topbar.impl.bar;

import android.support.annotation.NonNull;

/**
 * Cell的消费者
 */

public interface CellConsumer<T> {
    /**
     * 调用回调的 accept 方法，使用具体的 Cell 对象。
     *
     * @param cell Cell 对象。
     */
    void accept(@NonNull T cell);
}
