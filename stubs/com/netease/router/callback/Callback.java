// Stand-in for the maker's router library type com.netease.router.callback.Callback: a no-argument callback.
package com.netease.router.callback;

public interface Callback<R> {
    R call();
}
