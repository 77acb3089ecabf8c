package com.netease.publisher.base;

/**
 * Base of the publisher screens' presenters (see BaseActivity.createPresenter).
 */
public abstract class BasePresenter {
}
