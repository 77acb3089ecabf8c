/*
 * Carries a DefaultSpecialFontCfgItem.DefaultSpecialFontBean through a binary buffer. A proxy
 * built from a bean copies enable, url and checksum. write brackets those three entries with
 * START_MARKER and END_MARKER, and read checks the markers and fills the proxy's own fields. as()
 * then yields a fresh bean. The entries must come in the order enable, url, checksum, because
 * readFields tests each tag once and never scans ahead.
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
public class DefaultSpecialFontBean$Porxy extends DefaultSpecialFontCfgItem.DefaultSpecialFontBean implements ISerializer {

    static final long serialVersionUID = -5806663424591485928L;
    /**
     * Private copies that hide the bean's public fields of the same names. Every method here works
     * on these copies, and as() carries their values to a real bean.
     */
    private String checksum;
    private boolean enable;
    private String url;

    public DefaultSpecialFontBean$Porxy(DefaultSpecialFontCfgItem.DefaultSpecialFontBean proxed) {
        if (proxed == null) {
            return;
        }
        constructFields(proxed);
    }

    public DefaultSpecialFontBean$Porxy() {
    }

    @Override
    public void read(ByteBuffer in) {
        // A mismatched opening marker throws at once, before any field is touched, so a failed
        // read leaves the proxy's fields as they were.
        byte[] startOrEnd = new byte[START_MARKER.length];
        in.get(startOrEnd, 0, START_MARKER.length);
        if (Arrays.equals(startOrEnd, START_MARKER)) {
            readFields(in, startOrEnd);

            startOrEnd = new byte[END_MARKER.length];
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

    public DefaultSpecialFontCfgItem.DefaultSpecialFontBean as() {
        DefaultSpecialFontCfgItem.DefaultSpecialFontBean target = new DefaultSpecialFontCfgItem.DefaultSpecialFontBean();
        target.enable = this.enable;
        target.url = this.url;
        target.checksum = this.checksum;
        return target;
    }

    private void readFields(ByteBuffer in, byte[] holder) {
        in.mark();
        try {
            // A flag entry is a tag followed by an int, with 1 meaning true. With no matching tag
            // the buffer is rewound, and enable keeps its current value, which is false on a new
            // proxy.
            if (in.getInt() == "enable".hashCode()) {
                this.enable = in.getInt() == 1;
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }

        in.mark();
        try {
            if (in.getInt() == "url".hashCode()) {
                // A negative length makes the array allocation throw. The catch below then rewinds
                // to before the url tag, so url is skipped and the checksum check reads that same
                // tag.
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.url = stringValue;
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
            if (in.getInt() == "checksum".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.checksum = stringValue;
                }
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }
    }

    private void constructFields(DefaultSpecialFontCfgItem.DefaultSpecialFontBean proxed) {

        this.enable = proxed.enable;

        this.url = proxed.url;

        this.checksum = proxed.checksum;
    }

    private void writeFields(ExpandableBuffer out) {
        out.putInt("enable".hashCode());
        out.putInt(enable ? 1 : 0);

        out.putInt("url".hashCode());
        if (url == null) {
            this.url = "nil";
        }
        // Example: url = "x.ttf" writes the url tag, the int 5 and five bytes. getBytes here and
        // new String in the reader both use the platform default charset.
        byte[] bytes = url.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        out.putInt("checksum".hashCode());
        // Substituting "nil" stores it in the field, so the proxy keeps "nil" after write, and
        // as() would copy that string.
        if (checksum == null) {
            this.checksum = "nil";
        }
        bytes = checksum.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

    }
}
