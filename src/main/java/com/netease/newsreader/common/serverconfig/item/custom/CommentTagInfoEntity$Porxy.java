/*
 * Converts a CommentTagItem.CommentTagInfoEntity to and from a binary buffer. It covers a tag name
 * and a list of string columns. The class is used as the element type of the list in
 * CommentTagEntity$Porxy, so each instance is framed by its own START_MARKER and END_MARKER.
 * tagName is stored as a name hash, a byte length and bytes, with "nil" for null. columns is
 * stored as a name hash and a count, followed by a length and bytes for each string, and it is
 * written only when the list is non-empty.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentTagInfoEntity$Porxy extends CommentTagItem.CommentTagInfoEntity implements ISerializer {
    static final long serialVersionUID  = -908976535799930235L;
    /**
     * CommentTagInfoEntity
     */
        
    private String tagName;
    
    /**
     * Both fields hide the inherited fields of the same names; as() copies tagName and hands
     * columns over through asSplit_0.
     */
    private List<String> columns;

    
    /**
     * A null source leaves tagName and columns null.
     */
    public CommentTagInfoEntity$Porxy(CommentTagItem.CommentTagInfoEntity src){
        if(src == null){
            return;
        }
        constructSplit_0(src);
    }
    
    public CommentTagInfoEntity$Porxy(){
        
    }

    /**
     * read from ByteBuffer
     */
    @Override
    public void read(ByteBuffer buffer) {
        // A start marker mismatch throws SerializerByNIOException, which a parent list reader
        // catches and handles by rewinding its whole section.
        byte[] bytes = new byte[START_MARKER.length];
        buffer.get(bytes, 0, START_MARKER.length);
        if(!Arrays.equals(bytes, START_MARKER)){
            throw new SerializerByNIOException("illegal read state for start:"+this.getClass().getName()) ;
        }
        readSplit_0(buffer,bytes);
        // The end marker must follow the columns section exactly, or this throws.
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
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * return CommentTagInfoEntity
     */
    public CommentTagItem.CommentTagInfoEntity as() {
        CommentTagItem.CommentTagInfoEntity dest = new CommentTagItem.CommentTagInfoEntity();
        // tagName is copied by reference, and columns is handled by asSplit_0.
        dest.tagName = tagName;
        asSplit_0(dest);
        return dest;
    }

    /**
     * Each section marks the position, checks the name hash and rewinds on mismatch or exception,
     * so an absent section leaves its field unchanged.
     */
    private void readSplit_0(ByteBuffer buffer,byte[] bytes) {
        // for tagName
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "tagName".hashCode()){
                    buffer.reset();
            }
            else {
                // Example: tagName "news" is stored as hash, the int 4 and 4 bytes, decoded with
                // the platform default charset.
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.tagName = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for columns
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            int size = buffer.getInt();
            // The hash and the count are both consumed before the check, and reset rewinds both
            // when the list was not written.
            if(nameHash != "columns".hashCode() || size <=0){
                    buffer.reset();
            }
            else {
                List<String> value = new ArrayList<>();
                for(int i = 0;i<size;i++){
                    // List elements have no name hash and no "nil" check, so an element written as
                    // the empty string reads back as "".
                    int lenth = buffer.getInt();
                    byte[] reads = new byte[lenth];
                    buffer.get(reads, 0, lenth);
                    String ele = new String(reads);
                    {
                    value.add(ele);
                    }
                }
                this.columns = value;
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
    }

        
    private void asSplit_0(CommentTagItem.CommentTagInfoEntity dest){
        // The returned entity shares this proxy's list object, so changes to one list are seen
        // through the other.
        dest.columns = columns;
    }
        
    private void constructSplit_0(CommentTagItem.CommentTagInfoEntity src){
        this.tagName = src.tagName;
        // A null or empty source list leaves columns null, and write then omits the section.
        if(src.columns != null && src.columns.size() > 0){
            List<String> eles = new ArrayList<>();
            for(int i = 0;i < src.columns.size();i++){
                // Each element is copied into a new String object.
                eles.add(new String(src.columns.get(i)));
            }
            this.columns = eles;
        }
    }
    
    private void writeSplit_0(ExpandableBuffer buffer) {
        // for tagName
        buffer.putInt("tagName".hashCode());
        if(this.tagName == null){
            this.tagName = "nil";
        }
        byte[] reads = this.tagName.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for columns
        if(this.columns != null && this.columns.size() > 0){
            buffer.putInt("columns".hashCode());
            buffer.putInt(this.columns.size());
            for(int i = 0;i < this.columns.size();i++){
                String ele = this.columns.get(i);
                if(ele == null){
                    // A null element is written as the empty string with length 0, which keeps the
                    // element count in step with the loop.
                    ele = "";
                }
                reads = ele.getBytes();
                buffer.putInt(reads.length);
                buffer.putBytes(reads);
            }
        }
    }
    


}
