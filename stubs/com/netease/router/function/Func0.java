// Stand-in for the maker's router library function type com.netease.router.function.Func0: a no-argument function, usable wherever the app takes a no-argument callback.
package com.netease.router.function;

import com.netease.router.callback.Callback;
import com.netease.router.callback.RouterCallback;

public interface Func0<R> extends Action<R>, Callback<R>, RouterCallback<R> {
    @Override
    R call();

    @Override
    default R invoke() {
        return call();
    }
}
