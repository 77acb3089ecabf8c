/*
 * Objects implement write into an ExpandableBuffer and read from a ByteBuffer to be persisted.
 */
package com.netease.newsreader.support.serializer;

import java.nio.ByteBuffer;

public interface ISerializer {
    byte[] START_MARKER = "n_s".getBytes();//read 开始标记
    byte[] END_MARKER = "n_e".getBytes();//read 结束标记

    void write(ExpandableBuffer writer);
    void read(ByteBuffer byteBuffer);
}
