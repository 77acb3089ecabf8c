/*
 * Round-trips a DocPageConfigBean through a binary buffer with two string entries, version then
 * requiredAppVersion. A proxy made from a bean copies both strings, and write frames them with
 * START_MARKER and END_MARKER. read checks both markers around readFields, and as() turns the
 * proxy's fields back into a plain bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 基于 ByteBuffer 的序列化代理，字段以名称 hashCode 标记，null 字符串写作 "nil"
 */
public class DocPageConfigBean$Porxy extends DocPageConfigBean implements ISerializer {

    static final long serialVersionUID = 4327416729359200803L;
    /**
     * read, write and as() all work on these private copies, not on the inherited fields of the
     * same names.
     */
    private String requiredAppVersion;
    private String version;

    /**
     * With a null source the proxy stays empty, and write emits "nil" for both entries.
     */
    public DocPageConfigBean$Porxy(DocPageConfigBean proxed) {
        if (proxed == null) {
            return;
        }
        constructFields(proxed);
    }

    public DocPageConfigBean$Porxy() {
    }

    @Override
    public void read(ByteBuffer in) {
        // Any unexpected opening bytes throw a SerializerByNIOException naming this class. Nothing
        // is caught here, so the caller sees it.
        byte[] startOrEnd = new byte[START_MARKER.length];
        in.get(startOrEnd, 0, START_MARKER.length);
        if (Arrays.equals(startOrEnd, START_MARKER)) {
            readFields(in, startOrEnd);

            startOrEnd = new byte[END_MARKER.length];
            // Reached only after both entries were tried. Leftover bytes from an entry that was
            // not consumed make this check fail.
            in.get(startOrEnd, 0, startOrEnd.length);
            if (!Arrays.equals(startOrEnd, END_MARKER)) {
                throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
            }
        } else {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer out) {
        out.putBytes(START_MARKER);
        writeFields(out);
        out.putBytes(END_MARKER);
    }

    public DocPageConfigBean as() {
        DocPageConfigBean target = new DocPageConfigBean();
        target.version = this.version;
        target.requiredAppVersion = this.requiredAppVersion;
        return target;
    }

    private void readFields(ByteBuffer in, byte[] holder) {
        // mark records where the tag starts, so reset can return there when the tag belongs to a
        // different field.
        in.mark();
        try {
            if (in.getInt() == "version".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                // Example: tag, 3, then the bytes of "abc" set version to "abc". The same layout
                // holding "nil" leaves version null.
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.version = stringValue;
                }
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }

        in.mark();
        try {
            if (in.getInt() == "requiredAppVersion".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.requiredAppVersion = stringValue;
                }
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }
    }

    private void constructFields(DocPageConfigBean proxed) {

        this.version = proxed.version;

        this.requiredAppVersion = proxed.requiredAppVersion;
    }

    private void writeFields(ExpandableBuffer out) {
        out.putInt("version".hashCode());
        // Writing changes a null version to "nil" before encoding, so the proxy no longer holds
        // null afterwards.
        if (version == null) {
            this.version = "nil";
        }
        byte[] bytes = version.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        out.putInt("requiredAppVersion".hashCode());
        if (requiredAppVersion == null) {
            this.requiredAppVersion = "nil";
        }
        bytes = requiredAppVersion.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

    }
}
