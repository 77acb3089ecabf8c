package com.netease.insightar.refactor.task;

/**
 * loading resource 异步任务的代表
 *
 * */
abstract class TaskBase {

}
