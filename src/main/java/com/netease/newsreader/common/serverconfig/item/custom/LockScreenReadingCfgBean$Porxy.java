/*
 * Converts a lock-screen reading config bean to and from a binary record and rebuilds the plain
 * bean. write() emits START_MARKER, then open, max_close_times, max_show_times and id through
 * writeSplit_0. It then emits show_start and show_end as 8-byte longs, followed by END_MARKER.
 * read() consumes the same fields in the same order between its two marker checks. Each field is
 * preceded by the int hash code of its name, and a block whose key does not match is rewound and
 * keeps its current value.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class LockScreenReadingCfgBean$Porxy extends LockScreenReadingCfgItem.LockScreenReadingCfgBean implements ISerializer {
    static final long serialVersionUID = -2619890039872959610L;
    /**
     * These private fields hide the public ones inherited from LockScreenReadingCfgBean. Inherited
     * getters such as getOpen() therefore read the inherited fields, not these, so as() is the way
     * to get the copied values out.
     */
    private String id;
    private int max_close_times;
    private int max_show_times;
    private int open;
    private long show_end;
    private long show_start;


    /**
     * A null bean leaves all fields at their defaults: null id, zero counts and zero times.
     */
    public LockScreenReadingCfgBean$Porxy(LockScreenReadingCfgItem.LockScreenReadingCfgBean bean) {
        if (bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public LockScreenReadingCfgBean$Porxy() {
        super();
    }


    @Override
    public void read(ByteBuffer buffer) {
        byte[] marker = new byte[START_MARKER.length];
        buffer.get(marker, 0, START_MARKER.length);
        if(!Arrays.equals(marker,START_MARKER))
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        // The int fields and id come first, because write() emits show_start and show_end only
        // after writeSplit_0.
        readSplit_0(buffer, marker);
        // Follows the same mark, key and reset pattern as the other blocks, except that the value
        // is an 8-byte long.
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "show_start".hashCode()){buffer.reset();} else {
                long __show_start_vlaue = buffer.getLong();
                // Long.MIN_VALUE is read as "no value" and leaves show_start unchanged; the same
                // holds for show_end below.
                if(__show_start_vlaue!=Long.MIN_VALUE){
                    show_start = __show_start_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "show_end".hashCode()){buffer.reset();} else {
                long __show_end_vlaue = buffer.getLong();
                if(__show_end_vlaue!=Long.MIN_VALUE){
                    show_end = __show_end_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        marker = new byte[END_MARKER.length];
        buffer.get(marker, 0, marker.length);
        if(!Arrays.equals(marker,END_MARKER))
            throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        // The long fields follow the split ones and precede END_MARKER, and each takes 4 + 8 = 12
        // bytes.
        buffer.putInt("show_start" .hashCode());
        buffer.putLong(show_start);
        buffer.putInt("show_end" .hashCode());
        buffer.putLong(show_end);
        buffer.putBytes(END_MARKER);
    }



    /**
     * Returns a fresh bean. id is copied by reference and is "nil" if write() ran while id was
     * null.
     */
    public LockScreenReadingCfgItem.LockScreenReadingCfgBean as(){
        LockScreenReadingCfgItem.LockScreenReadingCfgBean bean = new LockScreenReadingCfgItem.LockScreenReadingCfgBean();
        bean.open = this.open;
        bean.show_start = this.show_start;
        bean.show_end = this.show_end;
        bean.max_close_times = this.max_close_times;
        bean.max_show_times = this.max_show_times;
        bean.id = this.id;
        return bean;
    }




    /**
     * A key mismatch rewinds to the mark, so the next block re-reads the same 4 bytes against its
     * own name. For example, a record without max_close_times leaves that field at 0, and
     * max_show_times is then read from the same position.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] marker) {
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "open".hashCode()){buffer.reset();} else {
                int __open_vlaue = buffer.getInt();
                if(__open_vlaue!=Integer.MIN_VALUE){
                    open = __open_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "max_close_times".hashCode()){buffer.reset();} else {
                int __max_close_times_vlaue = buffer.getInt();
                if(__max_close_times_vlaue!=Integer.MIN_VALUE){
                    max_close_times = __max_close_times_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "max_show_times".hashCode()){buffer.reset();} else {
                int __max_show_times_vlaue = buffer.getInt();
                if(__max_show_times_vlaue!=Integer.MIN_VALUE){
                    max_show_times = __max_show_times_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "id".hashCode()){buffer.reset();} else {
                // A negative length makes new byte[] throw, and too few remaining bytes make get()
                // throw. Either way the catch rewinds to the mark and id stays unchanged.
                int __id_len = buffer.getInt();
                byte[] __id = new byte[__id_len];
                buffer.get(__id,0,__id.length);
                String __id_vlaue = new String(__id);
                if(!__id_vlaue.equals("nil")){
                    id = __id_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(LockScreenReadingCfgItem.LockScreenReadingCfgBean bean) {
        this.open = bean.open;
        this.show_start = bean.show_start;
        this.show_end = bean.show_end;
        this.max_close_times = bean.max_close_times;
        this.max_show_times = bean.max_show_times;
        this.id = bean.id;
    }





    /**
     * The order here must match readSplit_0, and show_start and show_end are appended by write()
     * after this method returns.
     */
    private void writeSplit_0(ExpandableBuffer buffer) {
        buffer.putInt("open" .hashCode());
        buffer.putInt(open);
        buffer.putInt("max_close_times" .hashCode());
        buffer.putInt(max_close_times);
        buffer.putInt("max_show_times" .hashCode());
        buffer.putInt(max_show_times);
        buffer.putInt("id" .hashCode());
        // A null id is written as the literal "nil" and also stored back into the field.
        this.id = (id==null?"nil" : id);
        byte[] id_bytes = id.getBytes();
        buffer.putInt(id_bytes.length);
        buffer.putBytes(id_bytes);
    }

}
