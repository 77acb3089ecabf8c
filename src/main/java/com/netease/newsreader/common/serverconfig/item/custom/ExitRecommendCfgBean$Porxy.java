/*
 * Converts an ExitRecommendCfgBean to and from a tagged binary form. The copy constructor takes
 * period and count from a source bean, and write emits START_MARKER, the field sections, then
 * END_MARKER. read checks both markers around the same sections, and as() copies the decoded
 * values into a new plain bean. Each field section begins with the hashCode of its field name,
 * which read uses to recognise it.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ExitRecommendCfgBean$Porxy extends ExitRecommendCfgItem.ExitRecommendCfgBean implements ISerializer {
    static final long serialVersionUID = -6595448492121583115L;
    private String period;
    private int count;

    public ExitRecommendCfgBean$Porxy(ExitRecommendCfgItem.ExitRecommendCfgBean target) {
        super();
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    public ExitRecommendCfgBean$Porxy() {
        super();
    }

    @Override
    public void read(ByteBuffer buffer) {

        // A missing or wrong start marker throws at once, before any field is touched.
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

    public ExitRecommendCfgItem.ExitRecommendCfgBean as() {
        ExitRecommendCfgItem.ExitRecommendCfgBean bean = new ExitRecommendCfgItem.ExitRecommendCfgBean();
        bean.period = this.period;
        bean.count = this.count;
        return bean;
    }

    /**
     * Each field is tried in write order: mark, read the int tag, and on a tag mismatch or any
     * exception rewind to the mark so the same bytes are offered to the next field. If the period
     * section is absent, the first int is "count".hashCode(), so the period check fails and
     * resets, and the count block then consumes that tag.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] bbs) {
        buffer.mark();
        try {
            int f = buffer.getInt();
            if (f == "period".hashCode()) {
                byte[] data = new byte[buffer.getInt()];
                buffer.get(data, 0, data.length);

                // Bytes are decoded with the platform default charset, matching getBytes() in
                // writeSplit_0; the text "nil" stands for null and leaves period unchanged.
                String __value_period = new String(data);
                if (!__value_period.equals("nil")) {
                    this.period = __value_period;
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
            if (f == "count".hashCode()) {
                int value = buffer.getInt();
                // Integer.MIN_VALUE counts as no value and leaves count as it was.
                if (value != Integer.MIN_VALUE) {
                    this.count = value;
                }
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(ExitRecommendCfgItem.ExitRecommendCfgBean target) {
        this.period = target.period;
        this.count = target.count;
    }

    private void writeSplit_0(ExpandableBuffer buff) {
        buff.putInt("period".hashCode());
        // A null period is written as the text "nil", and this object keeps "nil" afterwards.
        if (this.period == null) {
            this.period = "nil";
        }
        byte[] data = this.period.getBytes();
        buff.putInt(data.length);
        buff.putBytes(data);
        buff.putInt("count".hashCode());
        buff.putInt(this.count);
    }
}
