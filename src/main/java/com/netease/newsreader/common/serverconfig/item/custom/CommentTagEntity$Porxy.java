/*
 * Converts a CommentTagItem.CommentTagEntity to and from a binary buffer. It covers four strings
 * and a list of nested tag-info entries. The list is held as CommentTagInfoEntity$Porxy objects,
 * and each element frames and parses itself with its own markers through its own read and write.
 * constructSplit_0 wraps source elements in proxies, and asSplit_0 turns them back into plain
 * entities through each element's as(). Strings use a name hash, a byte length and bytes, with
 * "nil" for null. The list section carries the name hash, an element count and then each element,
 * and it is written only when the list is non-empty.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentTagEntity$Porxy extends CommentTagItem.CommentTagEntity implements ISerializer {
    static final long serialVersionUID  = 4889349134024286999L;
    /**
     * CommentTagEntity
     */
        
    private String type;
    
    /**
     * These private fields hide the inherited fields of the same names, so read and write act on
     * the proxy's copies and as() moves them back to a plain entity.
     */
    private String tagid;
    
    private String start;
    
    private String end;
    
    /**
     * Elements are proxies rather than plain entities so that each one can write and read itself.
     */
    private List<CommentTagInfoEntity$Porxy> tagsInfo;

    
    /**
     * A null source leaves the strings null and the list null; write then emits "nil" strings and
     * no list section.
     */
    public CommentTagEntity$Porxy(CommentTagItem.CommentTagEntity src){
        if(src == null){
            return;
        }
        constructSplit_0(src);
    }
    
    public CommentTagEntity$Porxy(){
        
    }

    /**
     * read from ByteBuffer
     */
    @Override
    public void read(ByteBuffer buffer) {
        // A start marker mismatch throws SerializerByNIOException before any field is read; the
        // bytes array is passed on but is not read by readSplit_0.
        byte[] bytes = new byte[START_MARKER.length];
        buffer.get(bytes, 0, START_MARKER.length);
        if(!Arrays.equals(bytes, START_MARKER)){
            throw new SerializerByNIOException("illegal read state for start:"+this.getClass().getName()) ;
        }
        readSplit_0(buffer,bytes);
        // If a field or nested element left the buffer off position, the end marker comparison
        // fails and throws.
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
        // Order written: type, tagid, start, end, then tagsInfo if it has elements, which matches
        // the order readSplit_0 checks.
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * return CommentTagEntity
     */
    public CommentTagItem.CommentTagEntity as() {
        // Copies the four strings by reference and leaves the list conversion to asSplit_0.
        CommentTagItem.CommentTagEntity dest = new CommentTagItem.CommentTagEntity();
        dest.type = type;
        dest.tagid = tagid;
        dest.start = start;
        dest.end = end;
        asSplit_0(dest);
        return dest;
    }

    /**
     * Each section marks the position, checks the name hash and rewinds on mismatch or exception,
     * so absent fields keep their values and later sections retry at the same bytes.
     */
    private void readSplit_0(ByteBuffer buffer,byte[] bytes) {
        // for type
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "type".hashCode()){
                    buffer.reset();
            }
            else {
                // Example: type "hot" is stored as hash, the int 3 and 3 bytes, decoded with the
                // platform default charset as on write.
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                // "nil" is the null marker from writeSplit_0, so the field stays null.
                if(!value.equals("nil")){
                    this.type = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for tagid
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "tagid".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.tagid = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for start
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "start".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.start = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for end
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            if(nameHash != "end".hashCode()){
                    buffer.reset();
            }
            else {
                int lenth = buffer.getInt();
                byte[] reads = new byte[lenth];
                buffer.get(reads, 0, lenth);
                String value = new String(reads);
                if(!value.equals("nil")){
                    this.end = value;
                }
            }
        }catch(Throwable th){
            th.printStackTrace();
            buffer.reset();
        }
        // for tagsInfo
        buffer.mark();
        try{
            int nameHash = buffer.getInt();
            // Both the hash and the count are read before the check, and reset rewinds both. When
            // the list was omitted on write, these 8 bytes belong to the end marker, so the
            // section rewinds and tagsInfo stays null.
            int size = buffer.getInt();
            if(nameHash != "tagsInfo".hashCode() || size <=0){
                    buffer.reset();
            }
            else {
                List<CommentTagInfoEntity$Porxy> value = new ArrayList<>();
                // Example: a count of 2 makes two nested read calls, each of which consumes its
                // own start marker, fields and end marker.
                for(int i = 0;i<size;i++){
                    CommentTagInfoEntity$Porxy ele = new CommentTagInfoEntity$Porxy();
                    ele.read(buffer);
                    value.add(ele);
                }
                this.tagsInfo = value;
            }
        }catch(Throwable th){
            // A failure inside any element rewinds the whole list section to before its hash, and
            // tagsInfo keeps its earlier value because the partial list is never assigned.
            th.printStackTrace();
            buffer.reset();
        }
    }

        
    /**
     * Only a non-empty list is converted; otherwise dest.tagsInfo keeps whatever the plain
     * entity's constructor set.
     */
    private void asSplit_0(CommentTagItem.CommentTagEntity dest){
        if(this.tagsInfo != null && this.tagsInfo.size()>0){
            ArrayList<CommentTagItem.CommentTagInfoEntity> eles = new ArrayList<>();
            for(int i = 0;i < this.tagsInfo.size();i++){
                CommentTagItem.CommentTagInfoEntity ele = this.tagsInfo.get(i).as();
                if(ele != null){
                    eles.add(ele);
                }
            }
            dest.tagsInfo = eles;
        }
    }
        
    /**
     * Copies string references. Each source element is wrapped in a new proxy, and a null element
     * becomes an empty proxy because that constructor returns early on null.
     */
    private void constructSplit_0(CommentTagItem.CommentTagEntity src){
        this.type = src.type;
        this.tagid = src.tagid;
        this.start = src.start;
        this.end = src.end;
        if(src.tagsInfo != null && src.tagsInfo.size() > 0){
            List<CommentTagInfoEntity$Porxy> eles = new ArrayList<>();
            for(int i = 0;i < src.tagsInfo.size();i++){
                eles.add(new CommentTagInfoEntity$Porxy(src.tagsInfo.get(i)));
            }
            this.tagsInfo = eles;
        }
    }
    
    private void writeSplit_0(ExpandableBuffer buffer) {
        // for type
        buffer.putInt("type".hashCode());
        // Null becomes "nil" and remains in the field after writing.
        if(this.type == null){
            this.type = "nil";
        }
        byte[] reads = this.type.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for tagid
        buffer.putInt("tagid".hashCode());
        if(this.tagid == null){
            this.tagid = "nil";
        }
        reads = this.tagid.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for start
        buffer.putInt("start".hashCode());
        if(this.start == null){
            this.start = "nil";
        }
        reads = this.start.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for end
        buffer.putInt("end".hashCode());
        if(this.end == null){
            this.end = "nil";
        }
        reads = this.end.getBytes();
        buffer.putInt(reads.length);
        buffer.putBytes(reads);
        // for tagsInfo
        if(this.tagsInfo != null && this.tagsInfo.size() > 0){
            buffer.putInt("tagsInfo".hashCode());
            buffer.putInt(this.tagsInfo.size());
            for(int i = 0;i < this.tagsInfo.size();i++){
                CommentTagInfoEntity$Porxy ele = this.tagsInfo.get(i);
                // A null element is written as an empty proxy so that the number of elements
                // written equals the count written above.
                if(ele == null){
                    ele = new CommentTagInfoEntity$Porxy();
                }
                ele.write(buffer);
            }
        }
    }
    


}
