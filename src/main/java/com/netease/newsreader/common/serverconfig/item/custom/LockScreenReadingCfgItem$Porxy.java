/*
 * Converts a lock-screen reading config item, including its nested bean, to and from a binary
 * record and rebuilds the plain item. The body between START_MARKER and END_MARKER starts with
 * value as a length-prefixed string. Next come updata and upfeed as ints 1 or 0. Only when
 * valueBean is set does a key follow, then the nested LockScreenReadingCfgBean$Porxy's own marked
 * record. read() walks the same order and rewinds past any unmatched key, so absent entries keep
 * their current values.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class LockScreenReadingCfgItem$Porxy extends LockScreenReadingCfgItem implements ISerializer {
    static final long serialVersionUID = 136183861799390320L;
    /**
     * Holds the nested bean in proxy form, so write() and read() can hand it to its own
     * serializer.
     */
    private LockScreenReadingCfgBean$Porxy valueBean;
    private String value;
    private boolean updata;
    private boolean upfeed;


    public LockScreenReadingCfgItem$Porxy(LockScreenReadingCfgItem bean) {
        if (bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public LockScreenReadingCfgItem$Porxy() {
        super();
    }


    @Override
    public void read(ByteBuffer buffer) {
        byte[] marker = new byte[START_MARKER.length];
        buffer.get(marker, 0, START_MARKER.length);
        if(!Arrays.equals(marker,START_MARKER))
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        readSplit_0(buffer, marker);
        marker = new byte[END_MARKER.length];
        buffer.get(marker, 0, marker.length);
        if(!Arrays.equals(marker,END_MARKER))
            throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * Copies the scalar fields into a new item, then converts the nested proxy through its own
     * as().
     */
    public LockScreenReadingCfgItem as(){
        LockScreenReadingCfgItem bean = new LockScreenReadingCfgItem();
        bean.value = this.value;
        bean.updata = this.updata;
        bean.upfeed = this.upfeed;
        asSplit_0(bean);
        return bean;
    }

    /**
     * With no nested proxy, bean.valueBean is not assigned here.
     */
    private void asSplit_0(LockScreenReadingCfgItem bean) {
        if (this.valueBean != null){
            bean.valueBean = valueBean.as();
        }
    }


    private void readSplit_0(ByteBuffer buffer, byte[] marker) {
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "value".hashCode()){buffer.reset();} else {
                int __value_len = buffer.getInt();
                byte[] __value = new byte[__value_len];
                buffer.get(__value,0,__value.length);
                // "nil" stands for a null value, the same convention used when writing.
                String __value_vlaue = new String(__value);
                if(!__value_vlaue.equals("nil")){
                    value = __value_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "updata".hashCode()){buffer.reset();} else {
                // Only 1 decodes as true; 0, 2 or any other int gives false.
                int c = buffer.getInt();
                updata =(c == 1);
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "upfeed".hashCode()){buffer.reset();} else {
                int c = buffer.getInt();
                upfeed =(c == 1);
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try{
            // The nested proxy checks its own start and end markers. If its read throws, the catch
            // rewinds to before the valueBean key and valueBean keeps its previous value.
            int hashCode = buffer.getInt();if(hashCode != "valueBean".hashCode()){buffer.reset();}else{
                LockScreenReadingCfgBean$Porxy bean$Porxy = new LockScreenReadingCfgBean$Porxy();
                bean$Porxy.read(buffer);
                this.valueBean = bean$Porxy;
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(LockScreenReadingCfgItem bean) {
        this.value = bean.value;
        this.updata = bean.updata;
        this.upfeed = bean.upfeed;
        // A null valueBean stays null, so write() then emits no nested block.
        if (bean.valueBean != null) {
            this.valueBean = new LockScreenReadingCfgBean$Porxy(bean.valueBean);
        }
    }





    private void writeSplit_0(ExpandableBuffer buffer) {
        buffer.putInt("value" .hashCode());
        // A null value is written as "nil" and the field is replaced with "nil".
        this.value = (value==null?"nil" : value);
        byte[] value_bytes = value.getBytes();
        buffer.putInt(value_bytes.length);
        buffer.putBytes(value_bytes);
        buffer.putInt("updata" .hashCode());
        // Booleans take a full 4-byte int, so each flag entry is 8 bytes including its key.
        buffer.putInt(updata ? 1 : 0);
        buffer.putInt("upfeed" .hashCode());
        buffer.putInt(upfeed ? 1 : 0);
        if (this.valueBean != null){
            buffer.putInt("valueBean".hashCode());
            valueBean.write(buffer);
        }
    }


}
