// Stand-in for the maker's router library function type com.netease.router.function.Func1: a one-argument function.
package com.netease.router.function;

public interface Func1<T, R> extends AccountUpdater<T, R> {
}
