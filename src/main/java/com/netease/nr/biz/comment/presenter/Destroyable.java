/*
 * Single-method contract for objects that release their references or resources when destroy is
 * called.
 */
package com.netease.nr.biz.comment.presenter;

public interface Destroyable {
    void destroy();
}
