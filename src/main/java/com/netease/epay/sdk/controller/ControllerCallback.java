package com.netease.epay.sdk.controller;

/**
 * Receives the result of a flow started with ControllerRouter.route.
 */
public interface ControllerCallback {
    void dealResult(ControllerResult result);
}
