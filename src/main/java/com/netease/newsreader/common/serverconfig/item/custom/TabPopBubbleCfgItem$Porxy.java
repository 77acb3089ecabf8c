/*
 * Serializes a TabPopBubbleCfgItem: its raw string value, the two flags updata and upfeed, and an
 * optional nested TabPopBubbleBean$Porxy. The copy constructor snapshots these from a plain item,
 * write() lays them out between START_MARKER and END_MARKER, and read() restores them in the same
 * order. The value string uses the tag, length and bytes layout. Each flag is an int, 1 or 0. The
 * nested bean is its tag followed directly by the bean's own marked record. as() rebuilds a plain
 * TabPopBubbleCfgItem and converts the nested bean through its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class TabPopBubbleCfgItem$Porxy extends TabPopBubbleCfgItem implements ISerializer{

    /**
     * Shadows the inherited value field. The constructor reads val.value from the source, and as()
     * writes this copy into the new item.
     */
    private String value;

    private boolean updata;

    private boolean upfeed;

    //气泡信息
    private TabPopBubbleBean$Porxy valueBean;

    static final long serialVersionUID = -4321473277272353639L;

    public TabPopBubbleCfgItem$Porxy(){

    }

    public TabPopBubbleCfgItem$Porxy(TabPopBubbleCfgItem val){
        if(val == null){
          return;
        }
        this.value = val.value;
        this.updata = val.updata;
        this.upfeed = val.upfeed;
        // A null source valueBean stays null, so write() omits it and as() returns it as null.
        if (val.valueBean != null) {
            this.valueBean = new TabPopBubbleBean$Porxy(val.valueBean);
        }
    }

    @Override
    public void read(ByteBuffer byteBuffer) {

        byte[] startData = new byte[START_MARKER.length];
        byteBuffer.get(startData, 0, START_MARKER.length);

        if (!Arrays.equals(startData, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        ((Buffer) byteBuffer).mark();

        try {

            // A mismatched tag rewinds to the mark, so a missing value leaves the next block to
            // read this same int as its tag.
            if (byteBuffer.getInt() == "value".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                // "nil" marks a null value, so this.value is left unchanged.
                if (!s.equals("nil")) {
                    this.value = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "updata".hashCode()) {
                // Only an int equal to 1 sets the flag; 0 or any other value clears it.
                this.updata = byteBuffer.getInt() == 1;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "upfeed".hashCode()) {
                this.upfeed = byteBuffer.getInt() == 1;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            // The nested bean has no length prefix. Its read() consumes bytes through its own
            // END_MARKER, and a mismatch there throws, which the catch below turns into a rewind.
            if (byteBuffer.getInt() == "valueBean".hashCode()) {
                TabPopBubbleBean$Porxy serializer = new TabPopBubbleBean$Porxy();
                    serializer.read(byteBuffer);
                this.valueBean = serializer;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           // After a rewind valueBean stays unset, and the END_MARKER check below then reads from
           // the mark.
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }

        byte[] endData = new byte[END_MARKER.length];
        byteBuffer.get(endData, 0, endData.length);
        if (!Arrays.equals(endData, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer expandableBuffer) {
        expandableBuffer.putBytes(START_MARKER);

                    // Assigning "nil" changes this object's own field, so as() after write()
                    // returns "nil" where null was held.
                    if (value == null) {
             value = "nil";
        }
        expandableBuffer.putInt("value".hashCode());
        byte[] valuedata = value.getBytes();
        expandableBuffer.putInt(valuedata.length);
        expandableBuffer.putBytes(valuedata);

            expandableBuffer.putInt("updata".hashCode());
        expandableBuffer.putInt(this.updata ? 1 : 0);

            expandableBuffer.putInt("upfeed".hashCode());
        expandableBuffer.putInt(this.upfeed ? 1 : 0);

            // When valueBean is null, neither its tag nor its record is written. read() then finds
            // END_MARKER where it expected the tag, resets, and passes the end check.
            if (valueBean != null) {
            expandableBuffer.putInt("valueBean".hashCode());
            valueBean.write(expandableBuffer);
        }
        expandableBuffer.putBytes(END_MARKER);
    }

    /**
     * Returns a new item. A null valueBean stays null, and a present one is converted into a plain
     * TabPopBubbleBean.
     */
    public TabPopBubbleCfgItem as(){
        TabPopBubbleCfgItem bean = new TabPopBubbleCfgItem();
                bean.value = this.value;

                bean.updata = this.updata;

                bean.upfeed = this.upfeed;

                if (valueBean != null) {
            bean.valueBean = valueBean.as();
        }
        return bean;
    }

}
