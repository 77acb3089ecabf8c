// Stand-in for the maker's router library function type com.netease.router.func.AccountUpdater (same one-argument function as function.AccountUpdater).
package com.netease.router.func;

public interface AccountUpdater<T, R> extends com.netease.router.function.AccountUpdater<T, R> {
}
