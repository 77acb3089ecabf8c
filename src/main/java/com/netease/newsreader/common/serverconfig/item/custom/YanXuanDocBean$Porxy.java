/*
 * Serializes YanXuanDocCfgItem.YanXuanDocBean's two strings, title and url, as tagged,
 * length-prefixed fields between START_MARKER and END_MARKER. The constructor copies a bean in,
 * write emits the record, and read parses it into a blank proxy. as() returns a new plain bean
 * with the two strings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class YanXuanDocBean$Porxy extends YanXuanDocCfgItem.YanXuanDocBean implements ISerializer {
    static final long serialVersionUID= 6796169200302244441L;
    private String title;

    private String url;

    @Override
    public void read(ByteBuffer buffer) {
        byte start[] = new byte[START_MARKER.length];
        buffer.get(start, 0, START_MARKER.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // Title and url are read in write order, and either may be absent.
        readSplit_0(buffer, start);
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
     * A null bean leaves both strings null.
     */
    public YanXuanDocBean$Porxy(YanXuanDocCfgItem.YanXuanDocBean bean){
        if(bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public YanXuanDocBean$Porxy() {
    }

    public YanXuanDocCfgItem.YanXuanDocBean as() {
        YanXuanDocCfgItem.YanXuanDocBean bean = new YanXuanDocCfgItem.YanXuanDocBean();
        bean.title = title;
        bean.url = url;
        return bean;
    }

    /**
     * For each string, the reader marks the position and reads a tag that must equal the field
     * name's hashCode. It then reads an int length and that many bytes. A mismatch or caught
     * Throwable resets to the mark, leaving the field as it was.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] start) {
        byte readBuf[] = null;
        String data = null;
        buffer.mark();
        String v = "title";
        try {
            int next = buffer.getInt();
            if (next == v.hashCode()) {
                readBuf = new byte[buffer.getInt()];
                buffer.get(readBuf, 0, readBuf.length);
                data = new String(readBuf);
                // "nil" marks a null title, so the field is not assigned.
                if (!data.equals("nil")) {
                    title = data;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v1 = "url";
        try {
            int next1 = buffer.getInt();
            if (next1 == v1.hashCode()) {
                readBuf = new byte[buffer.getInt()];
                buffer.get(readBuf, 0, readBuf.length);
                data = new String(readBuf);
                if (!data.equals("nil")) {
                    url = data;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(YanXuanDocCfgItem.YanXuanDocBean bean) {
        title = bean.title;
        url = bean.url;
    }

    private void writeSplit_0(ExpandableBuffer buffer) {
        String v = "title";
        buffer.putInt(v.hashCode());
        // A null is written as the "nil" marker, which read turns back into null; "nil" gives a
        // length of 3.
        if (title == null) {
            title = "nil";
        }
        byte[] title$serializable = title.getBytes();
        buffer.putInt(title$serializable.length);
        buffer.putBytes(title$serializable);
        String v1 = "url";
        buffer.putInt(v1.hashCode());
        if (url == null) {
            url = "nil";
        }
        // The byte length, not the character count, is written, so multi-byte characters keep the
        // prefix accurate for read.
        byte[] url$serializable = url.getBytes();
        buffer.putInt(url$serializable.length);
        buffer.putBytes(url$serializable);
    }

}
