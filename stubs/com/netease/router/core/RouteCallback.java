// Stand-in for the maker's router library interface com.netease.router.core.RouteCallback: how a handler ends a request.
package com.netease.router.core;

public interface RouteCallback {
    /** Hands the request on to the next handler (the default one). */
    void next();

    /** Ends the request with an HTTP-like result code (200 done, 400 bad request, 404 no handler). */
    void complete(int resultCode);
}
