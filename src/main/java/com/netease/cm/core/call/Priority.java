/*
 * Four priority levels, declared from LOW up to IMMEDIATE, so that ordinal order follows urgency.
 */
package com.netease.cm.core.call;

public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
