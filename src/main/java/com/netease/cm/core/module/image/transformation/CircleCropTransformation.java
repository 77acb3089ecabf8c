package com.netease.cm.core.module.image.transformation;

/**
 * Centre crop into a circle.
 */
public class CircleCropTransformation extends CircleTransformation {
}
