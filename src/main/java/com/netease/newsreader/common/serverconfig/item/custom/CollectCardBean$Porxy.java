/*
 * Converts a CollectCardCfgItem.CollectCardBean to and from a binary buffer. It covers one
 * boolean, two ints and three strings. A proxy is either built from a source bean or built empty
 * and filled by read. write frames the fields between START_MARKER and END_MARKER, read verifies
 * those markers, and as() copies the values into a new plain bean. Every field starts with the int
 * hashCode of its name. A boolean is then stored as int 1 or 0, an int is stored as is, and a
 * string is stored as an int byte length plus its bytes, with "nil" for null. Field order must
 * match between writeSplit_0 and readSplit_0.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CollectCardBean$Porxy extends CollectCardCfgItem.CollectCardBean implements ISerializer {
    static final long serialVersionUID  = 5389027665375277835L;
    /**
     * CollectCardBean
     */
        
    private boolean online;
    
    /**
     * These private fields hide the inherited fields of the same names, so serialization works on
     * the proxy's copies and as() is the way back to a plain bean.
     */
    private int id;
    
    private String bgImage;
    
    private String refreshText;
    
    private int type;
    
    private String name;

    
    /**
     * With a null source the fields stay at false, 0 and null; the strings are written as "nil".
     */
    public CollectCardBean$Porxy(CollectCardCfgItem.CollectCardBean src){
        if(src == null){
            return;
        }
        constructSplit_0(src);
    }
    
    public CollectCardBean$Porxy(){
        
    }

    /**
     * read from ByteBuffer
     */
    @Override
    public void read(ByteBuffer buffer) {
        // A wrong start marker throws SerializerByNIOException at once; the bytes array is passed
        // to readSplit_0 but is not read there.
        byte[] bytes = new byte[START_MARKER.length];
        buffer.get(bytes, 0, START_MARKER.length);
        if(!Arrays.equals(bytes, START_MARKER)){
            throw new SerializerByNIOException("illegal read state for start:"+this.getClass().getName()) ;
        }
        readSplit_0(buffer,bytes);
        // A field section that was misread leaves the buffer off the end marker, and this check
        // throws.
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
        // Order written: online, id, bgImage, refreshText, type, name, the same order readSplit_0
        // checks.
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * return CollectCardBean
     */
    public CollectCardCfgItem.CollectCardBean as() {
        // Returns a new bean on each call and shares string references; after a write, fields that
        // were null hold "nil".
        CollectCardCfgItem.CollectCardBean dest = new CollectCardCfgItem.CollectCardBean();
        dest.online = online;
        dest.id = id;
        dest.bgImage = bgImage;
        dest.refreshText = refreshText;
        dest.type = type;
        dest.name = name;
        return dest;
    }

    /**
     * Each section marks the position, checks the name hash and rewinds on mismatch, so an absent
     * field keeps its value and the next section retries the same bytes. Exceptions are printed
     * and also rewind to the mark, so a bad section does not stop the later ones from being tried.
     */
    private void readSplit_0(ByteBuffer buffer,byte[] bytes) {
        // for online
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "online".hashCode()){
                    buffer.reset();
            }
            else {
                int value = buffer.getInt();
                // Only the value 1 gives true; 0 or any other int gives false.
                this.online = value == 1;
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for id
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "id".hashCode()){
                    buffer.reset();
            }
            else {
                int value = buffer.getInt();
                // Integer.MIN_VALUE is not assigned, so for a freshly constructed proxy id stays 0
                // when that value is read.
                if(value != Integer.MIN_VALUE){
                    this.id = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for bgImage
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "bgImage".hashCode()){
                    buffer.reset();
            }
            else {
                // Example: bgImage "ab" is stored as hash, the int 2 and 2 bytes; the bytes are
                // decoded with the platform default charset, as getBytes encodes them on write.
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                // "nil" marks a null written by writeSplit_0, so the field stays null.
                if(!value.equals("nil")){
                    this.bgImage = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for refreshText
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "refreshText".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.refreshText = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for type
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "type".hashCode()){
                    buffer.reset();
            }
            else {
                int value = buffer.getInt();
                // As with id, Integer.MIN_VALUE leaves type at its current value.
                if(value != Integer.MIN_VALUE){
                    this.type = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for name
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "name".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.name = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
    }

        
    /**
     * Copies primitives and string references from a non-null source.
     */
    private void constructSplit_0(CollectCardCfgItem.CollectCardBean src){
        this.online = src.online;
        this.id = src.id;
        this.bgImage = src.bgImage;
        this.refreshText = src.refreshText;
        this.type = src.type;
        this.name = src.name;
    }
    
    private void writeSplit_0(ExpandableBuffer buffer) {
        // for online
        buffer.putInt("online".hashCode());
        // A boolean takes 8 bytes here: 4 for the name hash and 4 for the int 1 or 0.
        buffer.putInt(this.online?1:0);
        // for id
        buffer.putInt("id".hashCode());
        buffer.putInt(this.id);
        // for bgImage
        buffer.putInt("bgImage".hashCode());
        // Null becomes "nil" and stays in the field after the write.
        if(this.bgImage == null){
            this.bgImage = "nil";
        }
        // The byte length, not the character count, is written so the reader can allocate exactly
        // that many bytes.
        byte[] reads = this.bgImage.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for refreshText
        buffer.putInt("refreshText".hashCode());
        if(this.refreshText == null){
            this.refreshText = "nil";
        }
        reads = this.refreshText.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for type
        buffer.putInt("type".hashCode());
        buffer.putInt(this.type);
        // for name
        buffer.putInt("name".hashCode());
        // As with the other strings, name is left holding "nil" after a write if it was null.
        if(this.name == null){
            this.name = "nil";
        }
        reads = this.name.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
    }
    


}
