/*
 * Serializes a DefaultFontCfgItem, including its nested DefaultFontBean, with the same
 * marker-and-tag layout as the bean proxy. The constructor snapshots value, updata and upfeed, and
 * wraps any valueBean in a DefaultFontBean$Porxy. write emits value, the two flags and, only when
 * present, the nested block. read restores them in that order and hands the nested block to the
 * bean proxy's read. as() rebuilds a DefaultFontCfgItem and turns the nested proxy back into a
 * plain bean through asFields.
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
public class DefaultFontCfgItem$Porxy extends DefaultFontCfgItem implements ISerializer {

    static final long serialVersionUID = 4796154490829532926L;
    private boolean updata;
    private boolean upfeed;
    private String value;
    /**
     * Held as the proxy type so that writeFields and readFields can call its write and read
     * directly.
     */
    private DefaultFontBean$Porxy valueBean;

    public DefaultFontCfgItem$Porxy(DefaultFontCfgItem proxed) {
        if (proxed == null) {
            return;
        }
        constructFields(proxed);
    }

    public DefaultFontCfgItem$Porxy() {
    }

    @Override
    public void read(ByteBuffer in) {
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

    /**
     * The three scalars are copied directly. valueBean is left to asFields because it must be
     * converted rather than copied.
     */
    public DefaultFontCfgItem as() {
        DefaultFontCfgItem target = new DefaultFontCfgItem();
        target.value = this.value;
        target.updata = this.updata;
        target.upfeed = this.upfeed;
        asFields(target);
        return target;
    }

    // 按字段名 hashCode 匹配读取，不匹配或出错时回退到 mark 处
    private void readFields(ByteBuffer in, byte[] holder) {
        in.mark();
        try {
            if (in.getInt() == "value".hashCode()) {
                int bytesLength = in.getInt();
                byte[] bytes = new byte[bytesLength];
                in.get(bytes, 0, bytes.length);
                String stringValue = new String(bytes);
                if (!stringValue.equals("nil")) {
                    this.value = stringValue;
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
            if (in.getInt() == "updata".hashCode()) {
                // Booleans travel as an int, 1 for true and 0 for false. Any value other than 1
                // reads as false.
                this.updata = in.getInt() == 1;
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }

        in.mark();
        try {
            if (in.getInt() == "upfeed".hashCode()) {
                this.upfeed = in.getInt() == 1;
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            in.reset();
        }

        in.mark();
        try {
            // This entry has no length prefix. The tag is followed directly by the nested
            // START_MARKER…END_MARKER block, which the new proxy consumes from the same buffer.
            if (in.getInt() == "valueBean".hashCode()) {
                DefaultFontBean$Porxy porxyTarget = new DefaultFontBean$Porxy();
                porxyTarget.read(in);
                this.valueBean = porxyTarget;
            } else {
                in.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A failure in the nested read, such as a bad marker, is caught here, and the buffer
            // is rewound to before the valueBean tag.
            in.reset();
        }
    }

    private void asFields(DefaultFontCfgItem target) {
        // When no nested block was read, target.valueBean is not assigned and keeps the value a
        // new DefaultFontCfgItem starts with.
        if (this.valueBean != null) {
            target.valueBean = this.valueBean.as();
        }
    }

    private void constructFields(DefaultFontCfgItem proxed) {

        this.value = proxed.value;

        this.updata = proxed.updata;

        this.upfeed = proxed.upfeed;

        // A null proxed.valueBean stays null, so write then omits the valueBean block.
        if (proxed.valueBean != null) {
            this.valueBean = new DefaultFontBean$Porxy(proxed.valueBean);
        }
    }

    private void writeFields(ExpandableBuffer out) {
        out.putInt("value".hashCode());
        if (value == null) {
            this.value = "nil";
        }
        byte[] bytes = value.getBytes();
        out.putInt(bytes.length);
        out.putBytes(bytes);

        out.putInt("updata".hashCode());
        // Example: updata true and upfeed false write tag, 1, tag, 0, which is eight bytes per
        // flag.
        out.putInt(updata ? 1 : 0);

        out.putInt("upfeed".hashCode());
        out.putInt(upfeed ? 1 : 0);

        // When valueBean is null, both its tag and its block are skipped. The reader's valueBean
        // tag check then fails and rewinds, so END_MARKER follows the flags directly.
        if (valueBean != null) {
            out.putInt("valueBean".hashCode());
            valueBean.write(out);
        }

    }
}
