/*
 * Serializes a DocPagerTemplateCfgItem.DocPageTemplateBean to and from a marked binary layout with
 * three string entries: version, url and checksum, in that order. The constructor copies them from
 * a bean. write emits START_MARKER, the entries and END_MARKER, and read verifies the markers
 * around readFields. as() copies the proxy's fields onto a new bean. Each field is checked once in
 * sequence, so an entry out of order is not consumed and makes the END_MARKER check fail.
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
public class DocPageTemplateBean$Porxy extends DocPagerTemplateCfgItem.DocPageTemplateBean implements ISerializer {

    static final long serialVersionUID = 8884666381376435482L;
    /**
     * Private fields hiding the inherited public ones. All encoding and as() use these.
     */
    private String checksum;
    private String url;
    private String version;

    /**
     * A null source skips copying and leaves all three fields null, which write encodes as "nil".
     */
    public DocPageTemplateBean$Porxy(DocPagerTemplateCfgItem.DocPageTemplateBean proxed) {
        if (proxed == null) {
            return;
        }
        constructFields(proxed);
    }

    public DocPageTemplateBean$Porxy() {
    }

    @Override
    public void read(ByteBuffer in) {
        // The marker arrays are sized from START_MARKER and END_MARKER, so this code works for any
        // marker length.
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

    public DocPagerTemplateCfgItem.DocPageTemplateBean as() {
        DocPagerTemplateCfgItem.DocPageTemplateBean target = new DocPagerTemplateCfgItem.DocPageTemplateBean();
        target.version = this.version;
        target.url = this.url;
        target.checksum = this.checksum;
        return target;
    }

    private void readFields(ByteBuffer in, byte[] holder) {
        // Layout per entry is an int tag, an int length, then the bytes. Example: version "abc" is
        // the tag, 3, then three bytes, 11 bytes in all.
        in.mark();
        try {
            if (in.getInt() == "version".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.version = stringValue;
                }
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            // Buffer underflow from a truncated entry lands here. After the rewind, the url and
            // checksum checks read this same tag and also rewind.
            e.printStackTrace();
            in.reset();
        }

        in.mark();
        try {
            if (in.getInt() == "url".hashCode()) {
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
                // Only the exact text "nil" is skipped, and for that value checksum is left as it
                // was.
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

    private void constructFields(DocPagerTemplateCfgItem.DocPageTemplateBean proxed) {

        this.version = proxed.version;

        this.url = proxed.url;

        this.checksum = proxed.checksum;
    }

    private void writeFields(ExpandableBuffer out) {
        out.putInt("version".hashCode());
        // The field is overwritten with "nil" in place, so a second write, or as() after write,
        // sees "nil" instead of null.
        if (version == null) {
            this.version = "nil";
        }
        byte[] bytes = version.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        out.putInt("url".hashCode());
        if (url == null) {
            this.url = "nil";
        }
        bytes = url.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        // checksum is written last, immediately before END_MARKER, matching the read order.
        out.putInt("checksum".hashCode());
        if (checksum == null) {
            this.checksum = "nil";
        }
        bytes = checksum.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

    }
}
