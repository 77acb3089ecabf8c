package com.netease.cm.core.event.receiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (Context, NTDataSet, INTCallback) of an object registered with NT as the
 * receiver of events of the given type. threadMode as in NTThreadMode; aborted: no later
 * receiver gets the event once this one has.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NTReceiverFun {
    String type();

    int threadMode() default 0;

    boolean aborted() default false;
}
