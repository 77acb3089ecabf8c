package com.netease.cm.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Thread an {@link INTCallback#result} runs on: {@link #POSTING}, {@link #MAIN} or
 * {@link #BACKGROUND}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NTThreadMode {
    int POSTING = 0;
    int MAIN = 1;
    int BACKGROUND = 2;

    int value() default MAIN;
}
