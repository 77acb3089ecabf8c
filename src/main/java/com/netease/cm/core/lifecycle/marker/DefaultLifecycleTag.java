package com.netease.cm.core.lifecycle.marker;

/**
 * Marker type with no members; it carries no state of its own.
 */
public final class DefaultLifecycleTag implements LifecycleTag {
    // just a marker class
}
