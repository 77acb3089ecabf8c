/*
 * Converts a FloatRefreshCfgItem, with its value text, the updata and upfeed flags and a nested
 * FloatRefresh, to and from a tagged binary form. write emits the value, updata and upfeed
 * sections, then the valueBean section only when a nested proxy exists. read walks the same order,
 * using mark and reset to skip absent or undecodable sections. The nested FloatRefresh is encoded
 * as a complete FloatRefresh$Porxy block after its tag, and as() rebuilds a plain item with a
 * plain nested bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FloatRefreshCfgItem$Porxy extends FloatRefreshCfgItem implements ISerializer {
    static final long serialVersionUID = -2870927378655286867L;
    private String value;
    private boolean updata;
    private boolean upfeed;
    private FloatRefresh$Porxy valueBean;

    public FloatRefreshCfgItem$Porxy(FloatRefreshCfgItem target) {
        super();
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    public FloatRefreshCfgItem$Porxy() {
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

    /**
     * Copies the three plain fields, then asSplit_0 swaps the nested proxy for the plain
     * FloatRefresh it produces.
     */
    public FloatRefreshCfgItem as() {
        FloatRefreshCfgItem bean = new FloatRefreshCfgItem();
        bean.value = this.value;
        bean.updata = this.updata;
        bean.upfeed = this.upfeed;
        asSplit_0(bean);
        return bean;
    }

    /**
     * If value is missing, the first int is "updata".hashCode(), so the value test fails and
     * resets, and the updata test then consumes that tag.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] bbs) {
        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "value".hashCode()) {
                byte[] data = new byte[buffer.getInt()];
                buffer.get(data, 0, data.length);

                String __value_value = new String(data);
                // "nil" is the encoding of a null value and leaves value untouched.
                if (!__value_value.equals("nil")) {
                    this.value = __value_value;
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
            if (f == "updata".hashCode()) {
                // Only a stored 1 reads as true; 0 and any other int read as false.
                this.updata = buffer.getInt() == 1;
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
            if (f == "upfeed".hashCode()) {
                this.upfeed = buffer.getInt() == 1;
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
            if (f == "valueBean".hashCode()) {
                // The nested read validates its own markers; a throw there is caught below and
                // rewinds to before the "valueBean" tag.
                FloatRefresh$Porxy __field_valueBean = new FloatRefresh$Porxy();
                __field_valueBean.read(buffer);
                this.valueBean = __field_valueBean;
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }
    }

    private void asSplit_0(FloatRefreshCfgItem bean) {
        if (this.valueBean != null) {
            bean.valueBean = this.valueBean.as();
        }
    }

    private void constructSplit_0(FloatRefreshCfgItem target) {
        this.value = target.value;
        this.updata = target.updata;
        this.upfeed = target.upfeed;
        // Built only from a non-null target.valueBean, so write emits a valueBean section only
        // when one is present.
        if (target.valueBean != null) {
            this.valueBean = new FloatRefresh$Porxy((target.valueBean));
        }

    }

    private void writeSplit_0(ExpandableBuffer buff) {
        buff.putInt("value".hashCode());
        // A null value is sent as "nil", and this object keeps "nil" afterwards.
        if (this.value == null) {
            this.value = "nil";
        }
        byte[] data = this.value.getBytes();
        buff.putInt(data.length);
        buff.putBytes(data);
        buff.putInt("updata".hashCode());
        buff.putInt(this.updata ? 1 : 0);
        buff.putInt("upfeed".hashCode());
        buff.putInt(this.upfeed ? 1 : 0);
        // With no nested bean, nothing follows the upfeed section before END_MARKER.
        if (this.valueBean != null) {
            buff.putInt("valueBean".hashCode());
            this.valueBean.write(buff);
        }
    }
}
