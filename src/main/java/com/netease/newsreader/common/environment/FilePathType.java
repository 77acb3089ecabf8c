/*
 * Runtime-retained marker for methods that return paths. Its nested enums list kinds of file and
 * of path, but the annotation has no elements that would use them.
 */
package com.netease.newsreader.common.environment;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FilePathType {


    enum FileType {
        IMG,
        ZIP,
        CSS,
        FONT,
        VIDEO,
        AUDIO,
        APK,
        OTHER
    }

    enum PathType {
        IMG,
        AD,
        APK,
        FONT,
        DATA,
        OTHER
    }


}
