/*
 * Converts a DefaultFontCfgItem.DefaultFontBean to and from a tagged binary form. A copy is taken
 * through the proxy constructor. write emits START_MARKER, the font_url and checksum entries, then
 * END_MARKER, and read parses that layout back into the proxy's own fields. as() then builds a
 * plain bean from those fields. Entries must appear in the order writeFields emits them, because
 * each tag is checked once and a mismatch only rewinds.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 应用服务于Andriod系统设备默认字体的配置
 */
public class DefaultFontBean$Porxy extends DefaultFontCfgItem.DefaultFontBean implements ISerializer {

    static final long serialVersionUID = -640552044244733228L;
    /**
     * These private fields hide the inherited public ones of the same name. Every method here
     * reads and writes these copies, and as() moves them onto a new bean.
     */
    private String checksum;
    private String font_url;

    public DefaultFontBean$Porxy(DefaultFontCfgItem.DefaultFontBean proxed) {
        if (proxed == null) {
            return;
        }
        constructFields(proxed);
    }

    public DefaultFontBean$Porxy() {
    }

    @Override
    public void read(ByteBuffer in) {
        byte[] startOrEnd = new byte[START_MARKER.length];
        in.get(startOrEnd, 0, START_MARKER.length);
        if (Arrays.equals(startOrEnd, START_MARKER)) {
            readFields(in, startOrEnd);

            // The closing marker is checked after the fields. An entry that was written but not
            // consumed, such as one with an unexpected tag, lands here and fails as an end error.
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

    public DefaultFontCfgItem.DefaultFontBean as() {
        DefaultFontCfgItem.DefaultFontBean target = new DefaultFontCfgItem.DefaultFontBean();
        target.font_url = this.font_url;
        target.checksum = this.checksum;
        return target;
    }

    // 按字段名 hashCode 匹配读取，不匹配或出错时回退到 mark 处
    private void readFields(ByteBuffer in, byte[] holder) {
        // Each entry is an int tag (the field name's hashCode), then an int byte length, then that
        // many bytes. For font_url = "a.ttf" that is the tag, 5, then five bytes.
        in.mark();
        try {
            if (in.getInt() == "font_url".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                // A stored "nil" leaves the field unchanged, so a value that was null on write
                // reads back as null. A real value equal to "nil" is also left unset.
                if (!stringValue.equals("nil")) {
                    this.font_url = stringValue;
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

    private void constructFields(DefaultFontCfgItem.DefaultFontBean proxed) {

        this.font_url = proxed.font_url;

        this.checksum = proxed.checksum;
    }

    private void writeFields(ExpandableBuffer out) {
        out.putInt("font_url".hashCode());
        // Replacing null with "nil" changes the field itself, so after write the proxy holds "nil"
        // rather than null.
        if (font_url == null) {
            this.font_url = "nil";
        }
        byte[] bytes = font_url.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        out.putInt("checksum".hashCode());
        if (checksum == null) {
            this.checksum = "nil";
        }
        bytes = checksum.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

    }
}
