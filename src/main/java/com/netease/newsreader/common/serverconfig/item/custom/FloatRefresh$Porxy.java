/*
 * Converts a FloatRefresh, made of an icon string and right and bottom position floats, to and
 * from a tagged binary form. write frames the icon, position_right and position_bottom sections
 * between START_MARKER and END_MARKER. read checks the markers and decodes each section whose
 * name-hash tag matches, rewinding to a mark otherwise. as() copies the decoded values into a new
 * plain FloatRefresh.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FloatRefresh$Porxy extends FloatRefreshCfgItem.FloatRefresh implements ISerializer {
    static final long serialVersionUID = -3993134607491837156L;
    /**
     * These private fields hide the bean's same-named fields and start at 0 rather than the bean's
     * -1. as() copies them across as they are, so a position absent from the stream comes back as
     * 0.
     */
    private String icon;
    private float position_right;
    private float position_bottom;

    public FloatRefresh$Porxy(FloatRefreshCfgItem.FloatRefresh target) {
        super();
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    public FloatRefresh$Porxy() {
        super();
    }

    @Override
    public void read(ByteBuffer buffer) {

        byte[] bbs = new byte[ISerializer.START_MARKER.length];

        buffer.get(bbs, 0, ISerializer.START_MARKER.length);
        if (!Arrays.equals(bbs, ISerializer.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }

        readSplit_0(buffer, bbs);

        bbs = new byte[ISerializer.END_MARKER.length];

        buffer.get(bbs, 0, bbs.length);
        if (!Arrays.equals(bbs, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buff) {
        buff.putBytes(ISerializer.START_MARKER);
        writeSplit_0(buff);
        buff.putBytes(ISerializer.END_MARKER);
    }

    public FloatRefreshCfgItem.FloatRefresh as() {
        FloatRefreshCfgItem.FloatRefresh bean = new FloatRefreshCfgItem.FloatRefresh();
        bean.icon = this.icon;
        bean.position_right = this.position_right;
        bean.position_bottom = this.position_bottom;
        return bean;
    }

    /**
     * Each of the three sections is tried in turn with mark and reset. An absent section costs
     * only its four tag bytes, which are rewound and retried as the next field's tag.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] bbs) {
        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "icon".hashCode()) {
                byte[] data = new byte[buffer.getInt()];
                buffer.get(data, 0, data.length);

                // "nil" marks a null icon and leaves icon unchanged.
                String __value_icon = new String(data);
                if (!__value_icon.equals("nil")) {
                    this.icon = __value_icon;
                }
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "position_right".hashCode()) {
                float value = buffer.getFloat();
                // Float.compare matches Float.MIN_VALUE, the smallest positive float, exactly.
                // That value counts as unset and the field keeps its current value, while 0, -1 or
                // any other float is stored.
                if (Float.compare(value, Float.MIN_VALUE) != 0) {
                    this.position_right = value;
                }
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "position_bottom".hashCode()) {
                float value = buffer.getFloat();
                if (Float.compare(value, Float.MIN_VALUE) != 0) {
                    this.position_bottom = value;
                }
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(FloatRefreshCfgItem.FloatRefresh target) {
        this.icon = target.icon;
        this.position_right = target.position_right;
        this.position_bottom = target.position_bottom;
    }

    private void writeSplit_0(ExpandableBuffer buff) {
        buff.putInt("icon".hashCode());
        // A null icon is written as "nil", and this object keeps "nil" afterwards.
        if (this.icon == null) {
            this.icon = "nil";
        }
        byte[] data = this.icon.getBytes();
        buff.putInt(data.length);
        buff.putBytes(data);
        buff.putInt("position_right".hashCode());
        // Floats go out as raw four-byte values, with no sentinel substitution.
        buff.putFloat(this.position_right);
        buff.putInt("position_bottom".hashCode());
        buff.putFloat(this.position_bottom);
    }
}
