package com.netease.cm.core.call.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Gives a converter for a response type, or null when it does not handle that type.
 */
public interface ConverterFactory {
    ResponseConverter<?, ?> createResponseConverter(Type type, Annotation[] annotations);
}
