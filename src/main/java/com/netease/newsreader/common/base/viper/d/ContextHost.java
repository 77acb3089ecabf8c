/*
 * View-side contract that lets a presenter ask its view for a Context.
 */
package com.netease.newsreader.common.base.viper.d;

import android.content.Context;

/**
 * View层通常包括各种View组件，专门定义该接口用于让Presenter持有，方便获
 * 取Context等级的操作。View层的组件一般需要继承该接口，并标识一下
 */

public interface ContextHost {
    Context getContext();
}
