/*
 * Receives a task's outcome, either an exception or the response body as a string, each paired
 * with the producing task.
 */
package com.netease.insightar.refactor.net.call;

public interface Callback {

    void onFailure(Exception e, Task2 call);

    void onSuccess(String bytes, Task2 call);

}
