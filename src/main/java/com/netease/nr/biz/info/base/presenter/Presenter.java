/*
 * Single start entry point, which BaseInfoFragment calls once the view is bound.
 */
package com.netease.nr.biz.info.base.presenter;

public interface Presenter {

    void start();
}
