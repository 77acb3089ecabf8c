/*
 * Converts a CharityCfgItem.CharityEntity to and from a binary buffer. A proxy is either built
 * from a source entity, copying its three promo strings, or built empty and then filled by read.
 * write frames the fields between START_MARKER and END_MARKER, and read checks both markers around
 * the same fields. as() copies the values back into a new plain entity. Each field is stored as
 * the int hashCode of its name, an int byte length and the string bytes, with "nil" standing for
 * null, so the reader must see fields in the order writeSplit_0 writes them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CharityEntity$Porxy extends CharityCfgItem.CharityEntity implements ISerializer {
    static final long serialVersionUID  = -4168597633909757674L;
    /**
     * CharityEntity
     */
        
    private String promo_text;
    
    /**
     * Like promo_text above and promo_end below, this private field hides the inherited field of
     * the same name, so read and write work on the proxy's own copy and as() is how the values
     * reach a plain entity.
     */
    private String promo_url;
    
    private String promo_end;

    
    /**
     * A null source leaves all three fields null, which write later emits as "nil".
     */
    public CharityEntity$Porxy(CharityCfgItem.CharityEntity src){
        if(src == null){
            return;
        }
        constructSplit_0(src);
    }
    
    public CharityEntity$Porxy(){
        
    }

    /**
     * read from ByteBuffer
     */
    @Override
    public void read(ByteBuffer buffer) {
        // The start marker must come first, and a mismatch throws SerializerByNIOException before
        // any field is read; the bytes array is passed on to readSplit_0 but is not read there.
        byte[] bytes = new byte[START_MARKER.length];
        buffer.get(bytes, 0, START_MARKER.length);
        if(!Arrays.equals(bytes, START_MARKER)){
            throw new SerializerByNIOException("illegal read state for start:"+this.getClass().getName()) ;
        }
        readSplit_0(buffer,bytes);
        // The end marker must follow the last field exactly, so a field section that consumed too
        // few or too many bytes makes this check throw.
        bytes = new byte[END_MARKER.length];
        buffer.get(bytes, 0, bytes.length);
        if(!Arrays.equals(bytes, END_MARKER)){
            throw new SerializerByNIOException("illegal read state for end:"+this.getClass().getName()) ;
        }
    }

    /**
     * write to buffer
     */
    @Override
    public void write(ExpandableBuffer buffer) {
        // Fields go out in the order readSplit_0 checks for them: promo_text, promo_url,
        // promo_end.
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * return CharityEntity
     */
    public CharityCfgItem.CharityEntity as() {
        // Builds a new entity on each call and shares the string references; after a write, fields
        // that were null hold "nil" and are copied as such.
        CharityCfgItem.CharityEntity dest = new CharityCfgItem.CharityEntity();
        dest.promo_text = promo_text;
        dest.promo_url = promo_url;
        dest.promo_end = promo_end;
        return dest;
    }

    /**
     * Each section marks the position, reads a name hash and rewinds on mismatch, so an absent
     * field keeps its current value and the next section retries at the same bytes. Any exception,
     * such as running past the buffer's limit, is printed and also rewinds to the mark instead of
     * propagating.
     */
    private void readSplit_0(ByteBuffer buffer,byte[] bytes) {
        // for promo_text
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "promo_text".hashCode()){
                    buffer.reset();
            }
            else {
                // Example: promo_text "abc" takes 4 bytes of hash, the int 3 and 3 bytes of text,
                // 11 bytes in all; new String uses the platform default charset, as getBytes does
                // in writeSplit_0.
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                // "nil" is the marker writeSplit_0 writes for null, so reading it leaves the field
                // null.
                if(!value.equals("nil")){
                    this.promo_text = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for promo_url
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "promo_url".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.promo_url = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for promo_end
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "promo_end".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.promo_end = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
    }

        
    /**
     * Copies references only, and runs only for a non-null source.
     */
    private void constructSplit_0(CharityCfgItem.CharityEntity src){
        this.promo_text = src.promo_text;
        this.promo_url = src.promo_url;
        this.promo_end = src.promo_end;
    }
    
    private void writeSplit_0(ExpandableBuffer buffer) {
        // for promo_text
        buffer.putInt("promo_text".hashCode());
        // Null is replaced by the "nil" marker, and the field keeps that value after the write
        // returns.
        if(this.promo_text == null){
            this.promo_text = "nil";
        }
        // The length written is the encoded byte count, not the character count, which is what the
        // reader needs to size its array.
        byte[] reads = this.promo_text.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for promo_url
        buffer.putInt("promo_url".hashCode());
        if(this.promo_url == null){
            this.promo_url = "nil";
        }
        reads = this.promo_url.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for promo_end
        buffer.putInt("promo_end".hashCode());
        if(this.promo_end == null){
            this.promo_end = "nil";
        }
        reads = this.promo_end.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
    }
    


}
