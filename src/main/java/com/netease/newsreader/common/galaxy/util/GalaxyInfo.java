package com.netease.newsreader.common.galaxy.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
public @interface GalaxyInfo {

    public enum Type {
        EXPOSURE,
        REFRESH,
        CONTENT,
        FUNCTION,
        DURATION,
        PUSH,
        OTHER
    }

    public enum Priority {
        P0,
        P1,
        P2,
        P3
    }
}
