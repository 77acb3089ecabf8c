// Stand-in for the maker's router library type com.netease.router.callback.RouterCallback: a no-argument callback invoked by the app.
package com.netease.router.callback;

public interface RouterCallback<R> {
    R invoke();
}
