// Stand-in for the maker's router library function type com.netease.router.function.AccountUpdater: a one-argument function.
package com.netease.router.function;

public interface AccountUpdater<T, R> {
    R call(T t);
}
