/*
 * Groups posted tasks; tasks sharing a kind run one at a time.
 */
package com.netease.insightar.thread;

public enum TaskKind {
    db, record, verify, file
}
