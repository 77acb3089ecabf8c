/*
 * Serializes a VideoFloatAdCfgItem through a proxy that copies its fields. Construction copies a
 * bean in and wraps its nested value in a VideoFloatAdCfgBean$Porxy. write frames the item with
 * START_MARKER and END_MARKER and puts the nested record inside that frame. read parses the same
 * frame into a blank proxy, skipping any field whose tag is missing. as() produces a new plain
 * item, converting the nested proxy back with its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoFloatAdCfgItem$Porxy extends VideoFloatAdCfgItem implements ISerializer {
    static final long serialVersionUID= 5418960063444520846L;
    private String value;

    private boolean updata;

    private boolean upfeed;

    /**
     * Nested proxy. read sets it only when its tag is found and its own record parses without
     * error.
     */
    private VideoFloatAdCfgBean$Porxy valueBean;

    @Override
    public void read(ByteBuffer buffer) {
        // A start marker that does not match throws at once, before any field is read.
        byte start[] = new byte[START_MARKER.length];
        buffer.get(start, 0, START_MARKER.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // The four fields are read in the order writeSplit_0 writes them: value, updata, upfeed,
        // then valueBean.
        readSplit_0(buffer, start);
        // Bytes of any field that was skipped would still sit before the end marker and make this
        // check throw.
        byte end[] = new byte[END_MARKER.length];
        buffer.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * A null bean leaves every field at its default.
     */
    public VideoFloatAdCfgItem$Porxy(VideoFloatAdCfgItem bean){
        if(bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public VideoFloatAdCfgItem$Porxy() {
    }

    /**
     * The nested bean is filled in by asSplit_0 and stays unset when valueBean is null.
     */
    public VideoFloatAdCfgItem as() {
        VideoFloatAdCfgItem bean = new VideoFloatAdCfgItem();
        bean.value = value;
        bean.updata = updata;
        bean.upfeed = upfeed;
        asSplit_0(bean);
        return bean;
    }

    /**
     * Per field, the reader marks the position and reads an int tag. It compares that tag with the
     * hashCode of the field's name. On a match it consumes the payload; otherwise it resets,
     * leaving the bytes for the next field. A caught Throwable prints its trace and resets to the
     * same mark.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] start) {
        byte readBuf[] = null;
        String data = null;
        buffer.mark();
        String v = "value";
        try {
            int next = buffer.getInt();
            if (next == v.hashCode()) {
                // The int before the bytes is their count. A negative count throws while the array
                // is created, which rewinds the field.
                readBuf = new byte[buffer.getInt()];
                buffer.get(readBuf, 0, readBuf.length);
                data = new String(readBuf);
                // The "nil" marker leaves value null.
                if (!data.equals("nil")) {
                    value = data;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v1 = "updata";
        try {
            int next1 = buffer.getInt();
            if (next1 == v1.hashCode()) {
                // Booleans are stored as int 1 or 0, and only 1 reads as true.
                updata = buffer.getInt() == 1;
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v2 = "upfeed";
        try {
            int next2 = buffer.getInt();
            if (next2 == v2.hashCode()) {
                upfeed = buffer.getInt() == 1;
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v3 = "valueBean";
        try {
            int next3 = buffer.getInt();
            if (next3 == v3.hashCode()) {
                // The nested read starts right after the tag and must consume that record's start
                // and end markers itself.
                VideoFloatAdCfgBean$Porxy p1Serializable = new VideoFloatAdCfgBean$Porxy();
                p1Serializable.read(buffer);
                valueBean = p1Serializable;
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
    }

    private void asSplit_0(VideoFloatAdCfgItem bean) {
        if (valueBean != null) {
            bean.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(VideoFloatAdCfgItem bean) {
        value = bean.value;
        updata = bean.updata;
        upfeed = bean.upfeed;
        // A null bean.valueBean stays null, so write omits the field.
        valueBean = bean.valueBean == null ? null : new VideoFloatAdCfgBean$Porxy(bean.valueBean);
    }

    /**
     * value, updata and upfeed are always emitted. For example, value "x" with both flags true
     * writes the tag, 1, the byte 'x', the tag, 1, the tag and 1.
     */
    private void writeSplit_0(ExpandableBuffer buffer) {
        String v = "value";
        buffer.putInt(v.hashCode());
        String value$write = value;
        if (value$write == null) {
            // Null is stored as "nil"; a real "nil" value reads back as null.
            value$write = "nil";
        }
        // Encoded with the platform default charset, which matches the new String(byte[]) used by
        // read.
        byte[] value$serializable = value$write.getBytes();
        buffer.putInt(value$serializable.length);
        buffer.putBytes(value$serializable);
        String v1 = "updata";
        buffer.putInt(v1.hashCode());
        buffer.putInt(updata ? 1 : 0);
        String v2 = "upfeed";
        buffer.putInt(v2.hashCode());
        buffer.putInt(upfeed ? 1 : 0);
        // Without a nested bean, the item's end marker follows upfeed directly.
        if(valueBean != null) {
            String v3 = "valueBean";
            buffer.putInt(v3.hashCode());
            valueBean.write(buffer);
        }
    }

}
