package com.netease.cm.core.call.converter;

import java.io.IOException;

/**
 * Turns a raw response into the entity a call delivers.
 */
public interface ResponseConverter<F, T> {
    T convert(F value) throws IOException;
}
