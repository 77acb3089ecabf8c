// Stand-in for the maker's router library class com.netease.router.Functions: holder of the function types.
package com.netease.router;

public final class Functions {
    private Functions() {
    }

    public interface Func0<R> extends com.netease.router.function.Func0<R> {
    }

    public interface Func1<T, R> extends com.netease.router.function.Func1<T, R> {
    }
}
