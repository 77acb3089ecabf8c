/*
 * Converts a headline-prompt bean to and from a binary record and rebuilds the plain bean from it.
 * write() places a body between START_MARKER and END_MARKER. The body holds level, top, middle,
 * bottom and fixed_column, in that order, and each field is preceded by the int hash code of its
 * name. read() checks both markers and walks the same order. When a field's key does not match,
 * read() keeps that field's current value, so an absent field stays at its default. The bean
 * constructor copies fields in, and as() copies them out into a new bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ListHeadlinePrompt$Porxy extends ListHeadlinePromptCfgItem.ListHeadlinePrompt implements ISerializer {
    static final long serialVersionUID = -1023950282605879362L;
    /**
     * These private fields hide the same-named fields inherited from the bean, so the constructor,
     * read() and as() work only on these copies.
     */
    private String fixed_column;
    private String bottom;
    private String middle;
    private String top;
    private int level;


    /**
     * A null bean leaves every field at its Java default: 0 for level and null for the strings.
     */
    public ListHeadlinePrompt$Porxy(ListHeadlinePromptCfgItem.ListHeadlinePrompt bean) {
        if (bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public ListHeadlinePrompt$Porxy() {
        super();
    }


    @Override
    public void read(ByteBuffer buffer) {
        // Reads exactly START_MARKER.length bytes and throws SerializerByNIOException on a
        // mismatch, before any field is touched.
        byte[] marker = new byte[START_MARKER.length];
        buffer.get(marker, 0, START_MARKER.length);
        if(!Arrays.equals(marker,START_MARKER))
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        readSplit_0(buffer, marker);
        marker = new byte[END_MARKER.length];
        // The body must leave the position exactly at END_MARKER, otherwise this check throws.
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
     * Builds a separate plain bean, so later changes to this proxy do not reach it; the strings
     * are shared references.
     */
    public ListHeadlinePromptCfgItem.ListHeadlinePrompt as(){
        ListHeadlinePromptCfgItem.ListHeadlinePrompt bean = new ListHeadlinePromptCfgItem.ListHeadlinePrompt();
        bean.level = this.level;
        bean.top = this.top;
        bean.middle = this.middle;
        bean.bottom = this.bottom;
        bean.fixed_column = this.fixed_column;
        return bean;
    }




    /**
     * Each block marks the position and reads a 4-byte key. If the key is not the expected name
     * hash, the block resets so the next block can test the same bytes against its own name. Any
     * exception inside a block is printed and also rewinds to the mark, which leaves that field
     * unchanged.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] marker) {
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "level".hashCode()){buffer.reset();} else {
                int __level_vlaue = buffer.getInt();
                // Integer.MIN_VALUE is read as "no value", so level keeps what it had, for example
                // 0 on a fresh proxy.
                if(__level_vlaue!=Integer.MIN_VALUE){
                    level = __level_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "top".hashCode()){buffer.reset();} else {
                // A string is stored as its key, then a 4-byte byte count, then the bytes. For
                // example, top "ab" under an ASCII-compatible default charset takes 4 + 4 + 2 = 10
                // bytes.
                int __top_len = buffer.getInt();
                byte[] __top = new byte[__top_len];
                buffer.get(__top,0,__top.length);
                // Decoding uses the platform default charset, matching getBytes() in writeSplit_0.
                // The literal "nil" stands for a null string and leaves the field untouched.
                String __top_vlaue = new String(__top);
                if(!__top_vlaue.equals("nil")){
                    top = __top_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "middle".hashCode()){buffer.reset();} else {
                int __middle_len = buffer.getInt();
                byte[] __middle = new byte[__middle_len];
                buffer.get(__middle,0,__middle.length);
                String __middle_vlaue = new String(__middle);
                if(!__middle_vlaue.equals("nil")){
                    middle = __middle_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "bottom".hashCode()){buffer.reset();} else {
                int __bottom_len = buffer.getInt();
                byte[] __bottom = new byte[__bottom_len];
                buffer.get(__bottom,0,__bottom.length);
                String __bottom_vlaue = new String(__bottom);
                if(!__bottom_vlaue.equals("nil")){
                    bottom = __bottom_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "fixed_column".hashCode()){buffer.reset();} else {
                int __fixed_column_len = buffer.getInt();
                byte[] __fixed_column = new byte[__fixed_column_len];
                buffer.get(__fixed_column,0,__fixed_column.length);
                String __fixed_column_vlaue = new String(__fixed_column);
                if(!__fixed_column_vlaue.equals("nil")){
                    fixed_column = __fixed_column_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(ListHeadlinePromptCfgItem.ListHeadlinePrompt bean) {
        this.level = bean.level;
        this.top = bean.top;
        this.middle = bean.middle;
        this.bottom = bean.bottom;
        this.fixed_column = bean.fixed_column;
    }





    /**
     * Keys are written in the order readSplit_0 expects. If either side is reordered, later keys
     * mismatch and those fields are skipped on read.
     */
    private void writeSplit_0(ExpandableBuffer buffer) {
        buffer.putInt("level" .hashCode());
        buffer.putInt(level);
        buffer.putInt("top" .hashCode());
        // A null string is written as "nil" and the field itself is set to "nil", so after write()
        // this proxy holds "nil" rather than null.
        this.top = (top==null?"nil" : top);
        byte[] top_bytes = top.getBytes();
        buffer.putInt(top_bytes.length);
        buffer.putBytes(top_bytes);
        buffer.putInt("middle" .hashCode());
        this.middle = (middle==null?"nil" : middle);
        byte[] middle_bytes = middle.getBytes();
        buffer.putInt(middle_bytes.length);
        buffer.putBytes(middle_bytes);
        buffer.putInt("bottom" .hashCode());
        this.bottom = (bottom==null?"nil" : bottom);
        byte[] bottom_bytes = bottom.getBytes();
        buffer.putInt(bottom_bytes.length);
        buffer.putBytes(bottom_bytes);
        buffer.putInt("fixed_column" .hashCode());
        this.fixed_column = (fixed_column==null?"nil" : fixed_column);
        byte[] fixed_column_bytes = fixed_column.getBytes();
        buffer.putInt(fixed_column_bytes.length);
        buffer.putBytes(fixed_column_bytes);
    }

}
