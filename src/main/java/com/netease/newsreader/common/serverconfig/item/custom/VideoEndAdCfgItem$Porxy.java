/*
 * Copies a VideoEndAdCfgItem to and from a tagged binary layout. The one-argument constructor
 * copies a bean's fields into the proxy, write emits a start marker, the tagged fields and an end
 * marker into an ExpandableBuffer, and read parses that layout from a ByteBuffer into a proxy made
 * with the no-argument constructor. as() then builds a fresh VideoEndAdCfgItem from the proxy's
 * fields. The nested valueBean travels through its own proxy type in all three steps, so its bytes
 * sit inside this item's markers.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoEndAdCfgItem$Porxy extends VideoEndAdCfgItem implements ISerializer {
    static final long serialVersionUID= -8359298494255816706L;
    private String value;

    private boolean updata;

    private boolean upfeed;

    /**
     * Proxy for the nested bean; it stays null when the source bean had none or when read found no
     * matching tag.
     */
    private VideoEndAdCfgBean$Porxy valueBean;

    @Override
    public void read(ByteBuffer buffer) {
        // The start marker must match byte for byte, or read throws instead of guessing where the
        // record begins.
        byte start[] = new byte[START_MARKER.length];
        buffer.get(start, 0, START_MARKER.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // Fields are tried in the same order writeSplit_0 emits them, and each one may be absent.
        readSplit_0(buffer, start);
        // If a field's bytes were left unconsumed because its tag did not match, they lie here in
        // place of the end marker and this check throws.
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
     * A null bean gives a proxy with null value, false flags and no valueBean.
     */
    public VideoEndAdCfgItem$Porxy(VideoEndAdCfgItem bean){
        if(bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public VideoEndAdCfgItem$Porxy() {
    }

    /**
     * The scalar fields are copied here; asSplit_0 adds the nested bean only when one was read or
     * constructed.
     */
    public VideoEndAdCfgItem as() {
        VideoEndAdCfgItem bean = new VideoEndAdCfgItem();
        bean.value = value;
        bean.updata = updata;
        bean.upfeed = upfeed;
        asSplit_0(bean);
        return bean;
    }

    /**
     * Each field follows one pattern: mark, read an int tag, and compare it with the field name's
     * String.hashCode. On a match the payload is read; on a mismatch the mark is restored, so
     * those four bytes are retried as the next field's tag. A Throwable such as a buffer underflow
     * or a negative length is printed and also rewinds to the mark, leaving that field unchanged.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] start) {
        byte readBuf[] = null;
        String data = null;
        buffer.mark();
        String v = "value";
        try {
            int next = buffer.getInt();
            if (next == v.hashCode()) {
                // The string is length-prefixed: a value of "ab" is stored as the int 2 followed
                // by two bytes, decoded with the platform default charset.
                readBuf = new byte[buffer.getInt()];
                buffer.get(readBuf, 0, readBuf.length);
                data = new String(readBuf);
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
                // Only a stored 1 gives true, and any other int gives false.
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
                // The nested proxy checks its own start and end markers; if it throws, the catch
                // rewinds to before the tag and valueBean stays null.
                VideoEndAdCfgBean$Porxy p1Serializable = new VideoEndAdCfgBean$Porxy();
                p1Serializable.read(buffer);
                valueBean = p1Serializable;
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
    }

    private void asSplit_0(VideoEndAdCfgItem bean) {
        if (valueBean != null) {
            bean.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(VideoEndAdCfgItem bean) {
        value = bean.value;
        updata = bean.updata;
        upfeed = bean.upfeed;
        // Only a non-null bean.valueBean is wrapped, so a null one stays null in write and as().
        if (bean.valueBean != null) {
            valueBean = new VideoEndAdCfgBean$Porxy(bean.valueBean);
        }
    }

    /**
     * For a null value with updata true, upfeed false and no valueBean, this writes the value tag,
     * 3, "nil", the updata tag, 1, the upfeed tag and 0.
     */
    private void writeSplit_0(ExpandableBuffer buffer) {
        String v = "value";
        buffer.putInt(v.hashCode());
        String value$out = value;
        if (value == null) {
            // Null is written as "nil"; the field itself stays null.
            value$out = "nil";
        }
        byte[] value$serializable = value$out.getBytes();
        buffer.putInt(value$serializable.length);
        buffer.putBytes(value$serializable);
        String v1 = "updata";
        buffer.putInt(v1.hashCode());
        buffer.putInt(updata ? 1 : 0);
        String v2 = "upfeed";
        buffer.putInt(v2.hashCode());
        buffer.putInt(upfeed ? 1 : 0);
        // When valueBean is absent, no tag is written; the reader meets the end marker, finds no
        // match and rewinds.
        if(valueBean != null) {
            String v3 = "valueBean";
            buffer.putInt(v3.hashCode());
            valueBean.write(buffer);
        }
    }

}
