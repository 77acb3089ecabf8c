/*
 * Named pixel-format choice that a request builder's decodeFormat setter takes.
 */
package com.netease.cm.core.module.image.internal;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565
}
