/*
 * Empty marker interface; it declares no methods, so implementing it adds no behavior.
 */
package com.netease.cm.core.lifecycle.marker;

public interface LifecycleTag {
}
