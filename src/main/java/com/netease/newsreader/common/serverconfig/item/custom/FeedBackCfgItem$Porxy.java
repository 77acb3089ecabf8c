/*
 * Converts a FeedBackCfgItem, with its value text, the updata and upfeed flags and a nested
 * FeedBackBean, to and from a tagged binary form. Sections are written in the order value, updata,
 * upfeed, valueBean. read tries them in the same order and rewinds to a mark whenever a tag does
 * not match or decoding fails. The nested bean is handled by FeedBackBean$Porxy, whose own
 * marker-framed block follows the "valueBean" tag, and as() rebuilds a plain item with a plain
 * nested bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FeedBackCfgItem$Porxy extends FeedBackCfgItem implements ISerializer {
    static final long serialVersionUID = 9038747584865074580L;
    private String value;
    private boolean updata;
    private boolean upfeed;
    private FeedBackBean$Porxy valueBean;

    public FeedBackCfgItem$Porxy(FeedBackCfgItem target) {
        super();
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    public FeedBackCfgItem$Porxy() {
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

    public FeedBackCfgItem as() {
        FeedBackCfgItem bean = new FeedBackCfgItem();
        bean.value = this.value;
        bean.updata = this.updata;
        bean.upfeed = this.upfeed;
        asSplit_0(bean);
        return bean;
    }

    private void readSplit_0(ByteBuffer buffer, byte[] bbs) {
        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "value".hashCode()) {
                byte[] data = new byte[buffer.getInt()];
                buffer.get(data, 0, data.length);

                String __value_value = new String(data);
                // "nil" is how writeSplit_0 encodes a null value, so reading it leaves value
                // untouched.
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
                // Flags are stored as ints; only 1 reads as true, and any other value reads as
                // false.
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
                // The nested proxy's read checks its own start and end markers; if it throws, the
                // catch rewinds to before the "valueBean" tag and valueBean keeps its previous
                // value.
                FeedBackBean$Porxy __field_valueBean = new FeedBackBean$Porxy();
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

    private void asSplit_0(FeedBackCfgItem bean) {
        // Without a decoded valueBean, the returned item's valueBean stays as a new
        // FeedBackCfgItem sets it.
        if (this.valueBean != null) {
            bean.valueBean = this.valueBean.as();
        }
    }

    private void constructSplit_0(FeedBackCfgItem target) {
        this.value = target.value;
        this.updata = target.updata;
        this.upfeed = target.upfeed;
        // The proxy is built even when target.valueBean is null. Its constructor then returns
        // early with opts null, so write still emits a valueBean section holding only the two
        // markers, and as() yields a FeedBackBean with null opts rather than null.
        this.valueBean = new FeedBackBean$Porxy((target.valueBean));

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
        // The nested bean is written only when present, so read has to accept a stream whose
        // sections end after upfeed.
        if (this.valueBean != null) {
            buff.putInt("valueBean".hashCode());
            this.valueBean.write(buff);
        }
    }
}
