// Stand-in for the maker's router library annotation com.netease.router.interfaces.annotation.RouterService: marks a service implementation for the router's registry.
package com.netease.router.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    /** The interfaces it serves; empty means every interface the class implements. */
    Class<?>[] interfaces() default {};

    /** The keys it is found under. */
    String[] key() default {};
}
