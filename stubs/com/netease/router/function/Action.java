// Stand-in for the maker's router library function type com.netease.router.function.Action: a no-argument function.
package com.netease.router.function;

public interface Action<R> {
    R call();
}
