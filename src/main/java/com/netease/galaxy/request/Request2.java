/*
 * Contract for one outbound HTTP call that yields a Response2 or throws.
 */
package com.netease.galaxy.request;

public interface Request2 {
    Response2 execute() throws Throwable;
}
