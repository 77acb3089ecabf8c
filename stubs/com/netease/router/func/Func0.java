// Stand-in for the maker's router library function type com.netease.router.func.Func0 (same no-argument function as function.Func0).
package com.netease.router.func;

public interface Func0<R> extends com.netease.router.function.Func0<R> {
}
