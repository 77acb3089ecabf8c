/*
 * Runtime-retained field annotation; its value replaces the field name as the parameter key when
 * GalaxyBeanMapper turns a bean into a map.
 */
package com.netease.newsreader.common.galaxy.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bean字段重命名（用于打点参数配置）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldAlias {
    String value();
}
