/*
 * Converts a player-config item to and from a tagged binary form, and back into a plain
 * PlayerConfigCfgItem. write emits a start marker, then each field as a 4-byte tag equal to the
 * field name's String hashCode followed by its payload, then an end marker. read checks both
 * markers and consumes the fields in that same order. A field whose tag is absent keeps its
 * default, and the nested bean is handled by its own proxy's read, write and as.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PlayerConfigCfgItem$Porxy extends PlayerConfigCfgItem implements ISerializer {
    static final long serialVersionUID = 3523095912915394537L;

    private String value;

    private boolean updata;

    private boolean upfeed;

    private PlayerConfigBean$Porxy valueBean;

    /**
     * A null source leaves every field at its default; otherwise all four fields are copied.
     */
    public PlayerConfigCfgItem$Porxy(PlayerConfigCfgItem src) {
        if (src == null) return;
        constructSplit_0(src);
    }

    public PlayerConfigCfgItem$Porxy() {
    }

    /**
     * Throws SerializerByNIOException when the bytes before or after the fields do not match the
     * markers, so the buffer must sit at this record's start marker.
     */
    @Override
    public void read(ByteBuffer in) {
        byte[] m = new byte[ISerializer.START_MARKER.length];
        in.get(m, 0, ISerializer.START_MARKER.length);
        if (!Arrays.equals(m, ISerializer.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        readSplit_0(in, m);
        m = new byte[ISerializer.END_MARKER.length];
        in.get(m, 0, m.length);
        if (!Arrays.equals(m, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer out) {
        out.putBytes(ISerializer.START_MARKER);
        writeSplit_0(out);
        out.putBytes(ISerializer.END_MARKER);
    }

    /**
     * Builds a fresh plain item; the nested bean is converted only when present, otherwise dest
     * keeps its default.
     */
    public PlayerConfigCfgItem as() {
        PlayerConfigCfgItem dest = new PlayerConfigCfgItem();
        dest.value = value;
        dest.updata = updata;
        dest.upfeed = upfeed;
        asSplit_0(dest);
        return dest;
    }

    /**
     * Each field is tried in write order: mark, read the tag, and on a mismatch reset so the next
     * field sees the same int. A throw inside a field is printed and also rewinds to that field's
     * mark.
     */
    private void readSplit_0(ByteBuffer in, byte[] m) {
        boolean read;

        ((Buffer) in).mark();
        try {
            read = in.getInt() == "value".hashCode();
            if (read) {
                int len = in.getInt();
                byte[] b = new byte[len];
                in.get(b, 0, b.length);
                String ret = new String(b);
                // "nil" is what write sends for null, so reading it leaves value untouched, which
                // is null on a fresh proxy.
                if (!ret.equals("nil")) {
                    value = ret;
                }
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "updata".hashCode();
            if (read) {
                // Booleans travel as ints; only 1 reads as true, and any other number reads as
                // false.
                updata = in.getInt() == 1;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "upfeed".hashCode();
            if (read) {
                upfeed = in.getInt() == 1;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "valueBean".hashCode();
            if (read) {
                PlayerConfigBean$Porxy ret = new PlayerConfigBean$Porxy();
                ret.read(in);
                valueBean = ret;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
    }

    private void asSplit_0(PlayerConfigCfgItem dest) {
        if (valueBean != null) {
            dest.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(PlayerConfigCfgItem src) {
        value = src.value;
        updata = src.updata;
        upfeed = src.upfeed;
        // The nested proxy is created even when src.valueBean is null, so valueBean is non-null
        // afterwards and write will emit its section.
        valueBean = new PlayerConfigBean$Porxy(src.valueBean);
    }

    private void writeSplit_0(ExpandableBuffer out) {
        out.putInt("value".hashCode());
        // Null is replaced in the field itself, so after a write this proxy holds "nil". A null
        // value goes out as the tag, the length 3 and the three bytes of "nil".
        if (value == null) value = "nil";
        byte[] bb = value.getBytes();
        out.putInt(bb.length);
        out.putBytes(bb);
        out.putInt("updata".hashCode());
        out.putInt(updata ? 1 : 0);
        out.putInt("upfeed".hashCode());
        out.putInt(upfeed ? 1 : 0);
        // The nested bean has no null form: when it is absent its tag is omitted, and read then
        // resets and leaves valueBean null.
        if (valueBean != null) {
            out.putInt("valueBean".hashCode());
            valueBean.write(out);
        }
    }
}
