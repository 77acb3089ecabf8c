/*
 * Moves a BeanNewsColumn to and from bytes: the constructor copies a bean in, write lays out its
 * 23 fields between START_MARKER and END_MARKER, read fills this object back from such bytes, and
 * as copies the result out to a plain BeanNewsColumn. A field added to the bean must go into copy,
 * read and write, at the same position in read and write.
 */
package com.netease.newsreader.newarch.news.column.bean;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Byte-format mirror of BeanNewsColumn, the same scheme as the other *$Porxy classes: each field is
 * written as its name's hash then the value (strings: byte length then bytes, null as "nil"; ints raw;
 * booleans 1 or 0). On read an unmatched tag rewinds and leaves the field as it is.
 */
public class BeanNewsColumn$Porxy extends BeanNewsColumn implements ISerializer {

    static final long serialVersionUID = 6030466424470409311L;

    public BeanNewsColumn$Porxy() {
    }

    public BeanNewsColumn$Porxy(BeanNewsColumn bean) {
        // A null bean gives an object with default fields instead of an exception.
        if (bean == null) {
            return;
        }
        copy(bean, this);
    }

    /**
     * Returns a new plain BeanNewsColumn, not this proxy, holding the same field values.
     */
    public BeanNewsColumn as() {
        BeanNewsColumn bean = new BeanNewsColumn();
        copy(this, bean);
        return bean;
    }

    /**
     * Copies each field setter from getter, the same way in both directions; a field left out here
     * is lost when wrapping and when unwrapping.
     */
    private static void copy(BeanNewsColumn from, BeanNewsColumn to) {
        to.setTid(from.getTid());
        to.setCid(from.getCid());
        to.setType(from.getType());
        to.setTname(from.getTname());
        to.setEname(from.getEname());
        to.setSubnum(from.getSubnum());
        to.setHasIcon(from.isHasIcon());
        to.setHasCover(from.isHasCover());
        to.setHashead(from.getHashead());
        to.setHasAD(from.getHasAD());
        to.setTemplate(from.getTemplate());
        to.setAd_type(from.getAd_type());
        to.setShowType(from.getShowType());
        to.setImg(from.getImg());
        to.setWeburl(from.getWeburl());
        to.setAlias(from.getAlias());
        to.setIsNew(from.getIsNew());
        to.setIsHot(from.getIsHot());
        to.setRepeatSeconds(from.getRepeatSeconds());
        to.setSpecial(from.getSpecial());
        to.setTagDate(from.getTagDate());
        to.setAnimationText(from.getAnimationText());
        to.setListMode(from.isListMode());
    }

    @Override
    public void read(ByteBuffer buffer) {
        // Reads exactly as many bytes as START_MARKER holds; fewer remaining throws
        // BufferUnderflowException, and different bytes throw SerializerByNIOException before any
        // field is touched.
        byte[] head = new byte[START_MARKER.length];
        buffer.get(head, 0, head.length);
        if (!Arrays.equals(head, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // Each check looks only at the next int, so order matters: had cid been checked before tid
        // on bytes holding tid then cid, the cid check would rewind, tid would match, and cid's
        // bytes would then hit the end marker check and fail it.
        if (hasTag(buffer, "tid")) {
            String v = readString(buffer);
            // nil reads back as null and null leaves the field as it was, so a field written as
            // null does not clear a value already set on this object.
            if (v != null) {
                setTid(v);
            }
        }
        if (hasTag(buffer, "cid")) {
            String v = readString(buffer);
            if (v != null) {
                setCid(v);
            }
        }
        if (hasTag(buffer, "type")) {
            String v = readString(buffer);
            if (v != null) {
                setType(v);
            }
        }
        if (hasTag(buffer, "tname")) {
            String v = readString(buffer);
            if (v != null) {
                setTname(v);
            }
        }
        if (hasTag(buffer, "ename")) {
            String v = readString(buffer);
            if (v != null) {
                setEname(v);
            }
        }
        if (hasTag(buffer, "subnum")) {
            String v = readString(buffer);
            if (v != null) {
                setSubnum(v);
            }
        }
        if (hasTag(buffer, "hasIcon")) {
            // Only 1 reads as true; any other int reads as false.
            setHasIcon(buffer.getInt() == 1);
        }
        if (hasTag(buffer, "hasCover")) {
            setHasCover(buffer.getInt() == 1);
        }
        if (hasTag(buffer, "hashead")) {
            int v = buffer.getInt();
            // Integer.MIN_VALUE leaves the field unchanged; write emits any int as is, so a field
            // holding Integer.MIN_VALUE keeps its prior value when read back.
            if (v != Integer.MIN_VALUE) {
                setHashead(v);
            }
        }
        if (hasTag(buffer, "hasAD")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setHasAD(v);
            }
        }
        if (hasTag(buffer, "template")) {
            String v = readString(buffer);
            if (v != null) {
                setTemplate(v);
            }
        }
        if (hasTag(buffer, "ad_type")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setAd_type(v);
            }
        }
        if (hasTag(buffer, "showType")) {
            String v = readString(buffer);
            if (v != null) {
                setShowType(v);
            }
        }
        if (hasTag(buffer, "img")) {
            String v = readString(buffer);
            if (v != null) {
                setImg(v);
            }
        }
        if (hasTag(buffer, "weburl")) {
            String v = readString(buffer);
            if (v != null) {
                setWeburl(v);
            }
        }
        if (hasTag(buffer, "alias")) {
            String v = readString(buffer);
            if (v != null) {
                setAlias(v);
            }
        }
        if (hasTag(buffer, "isNew")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setIsNew(v);
            }
        }
        if (hasTag(buffer, "isHot")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setIsHot(v);
            }
        }
        if (hasTag(buffer, "repeatSeconds")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setRepeatSeconds(v);
            }
        }
        if (hasTag(buffer, "special")) {
            int v = buffer.getInt();
            if (v != Integer.MIN_VALUE) {
                setSpecial(v);
            }
        }
        if (hasTag(buffer, "tagDate")) {
            String v = readString(buffer);
            if (v != null) {
                setTagDate(v);
            }
        }
        if (hasTag(buffer, "animationText")) {
            String v = readString(buffer);
            if (v != null) {
                setAnimationText(v);
            }
        }
        if (hasTag(buffer, "listMode")) {
            setListMode(buffer.getInt() == 1);
        }
        // Same check as the start marker: fails if the field bytes were not all consumed in order
        // or the marker bytes differ.
        byte[] end = new byte[END_MARKER.length];
        buffer.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        // Fields go out in the order read checks them; every field is written, with no skipping of
        // nulls or defaults.
        buffer.putBytes(START_MARKER);
        writeString(buffer, "tid", getTid());
        writeString(buffer, "cid", getCid());
        writeString(buffer, "type", getType());
        writeString(buffer, "tname", getTname());
        writeString(buffer, "ename", getEname());
        writeString(buffer, "subnum", getSubnum());
        writeInt(buffer, "hasIcon", isHasIcon() ? 1 : 0);
        writeInt(buffer, "hasCover", isHasCover() ? 1 : 0);
        writeInt(buffer, "hashead", getHashead());
        writeInt(buffer, "hasAD", getHasAD());
        writeString(buffer, "template", getTemplate());
        writeInt(buffer, "ad_type", getAd_type());
        writeString(buffer, "showType", getShowType());
        writeString(buffer, "img", getImg());
        writeString(buffer, "weburl", getWeburl());
        writeString(buffer, "alias", getAlias());
        writeInt(buffer, "isNew", getIsNew());
        writeInt(buffer, "isHot", getIsHot());
        writeInt(buffer, "repeatSeconds", getRepeatSeconds());
        writeInt(buffer, "special", getSpecial());
        writeString(buffer, "tagDate", getTagDate());
        writeString(buffer, "animationText", getAnimationText());
        writeInt(buffer, "listMode", isListMode() ? 1 : 0);
        buffer.putBytes(END_MARKER);
    }

    /**
     * Reads the next tag; when it is not the hash of name, rewinds so the bytes are left for the next field.
     */
    private static boolean hasTag(ByteBuffer buffer, String name) {
        ((Buffer) buffer).mark();
        // The remaining check keeps getInt from underflowing near the end; with under 4 bytes
        // left, reset restores the mark and the buffer is left as it was.
        if (buffer.remaining() >= 4 && buffer.getInt() == name.hashCode()) {
            return true;
        }
        ((Buffer) buffer).reset();
        return false;
    }

    private static String readString(ByteBuffer buffer) {
        // Takes the length prefix from the buffer; a negative length throws
        // NegativeArraySizeException and one past the remaining bytes throws
        // BufferUnderflowException.
        byte[] tmp = new byte[buffer.getInt()];
        buffer.get(tmp, 0, tmp.length);
        // Decodes with the platform default charset, the same one getBytes uses in writeString.
        String value = new String(tmp);
        // A value that is literally nil also comes back as null.
        return "nil".equals(value) ? null : value;
    }

    private static void writeString(ExpandableBuffer buffer, String name, String value) {
        // Null is written as the bytes of nil, which readString turns back into null.
        byte[] tmp = (value == null ? "nil" : value).getBytes();
        // readString takes this back as a 4-byte tag and a 4-byte length, then the bytes: a value
        // of 2 bytes takes 4 + 4 + 2 = 10 in all.
        buffer.putInt(name.hashCode());
        buffer.putInt(tmp.length);
        buffer.putBytes(tmp);
    }

    private static void writeInt(ExpandableBuffer buffer, String name, int value) {
        // read takes this back as two 4-byte ints, the name's hash and then the raw value.
        buffer.putInt(name.hashCode());
        buffer.putInt(value);
    }
}
