// Stand-in for the maker's router library function type com.netease.router.func.Func: a one-argument function.
package com.netease.router.func;

public interface Func<T, R> extends com.netease.router.function.AccountUpdater<T, R> {
}
