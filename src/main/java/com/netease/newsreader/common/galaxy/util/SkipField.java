package com.netease.newsreader.common.galaxy.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在Bean的字段上标注这个标识，在将Bean转为参数key-value对的时候，会跳过这个Field
 *
 * Field : isTransient、isFinal 默认会跳过
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SkipField {
}
