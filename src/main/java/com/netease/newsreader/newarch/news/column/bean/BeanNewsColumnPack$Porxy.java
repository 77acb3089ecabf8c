/*
 * Converts a BeanNewsColumnPack to a binary record and back to a plain bean. The bean constructor
 * wraps each column in a nested BeanNewsColumn$Porxy. write emits the start marker, the list
 * section and the end marker, and read checks the same markers around rebuilding the list; as()
 * then unwraps the proxies into a new plain bean. The list section is a tag int (the name hash),
 * an item count and each item's own encoding, and it is left out when the list is null or empty.
 */
package com.netease.newsreader.newarch.news.column.bean;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeanNewsColumnPack$Porxy extends BeanNewsColumnPack implements ISerializer {

    /**
     * serialVersionUID
     */
    static final long serialVersionUID = -8443445194314730840L;
    
    /**
     * Nested proxies for the columns; stays null when the source list was null or empty, or when
     * read found no tagged section.
     */
    private List<BeanNewsColumn$Porxy> defaultNewsColumnList;

    public BeanNewsColumnPack$Porxy(BeanNewsColumnPack bean) {
        // A null source leaves the list null, so write produces only the two markers.
        if (bean == null) {
            return;
        }
        this.constructSplit_0(bean);
    }
    
    public BeanNewsColumnPack$Porxy(){}
    
    @Override
    public void read(ByteBuffer buffer) {
        byte[] tagBuffer = new byte[START_MARKER.length];
        buffer.get(tagBuffer,0,START_MARKER.length);
        if (!Arrays.equals(tagBuffer,START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:"+this.getClass().getName());
        }
        this.readSplit_0(buffer, tagBuffer);
        tagBuffer = new byte[END_MARKER.length];
        buffer.get(tagBuffer,0,tagBuffer.length);
        if (!Arrays.equals(tagBuffer,END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:"+this.getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);
        this.writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }
    
    public BeanNewsColumnPack as() {
        BeanNewsColumnPack bean = new BeanNewsColumnPack();
        this.asSplit_0(bean);
        return bean;
    }

    private void readSplit_0(ByteBuffer buffer, byte[] tag) {
        ((Buffer) buffer).mark();
        try {
            int type = buffer.getInt();
            int payload = buffer.getInt();
            // A count of zero or less is handled like a missing section.
            if (type == "defaultNewsColumnList".hashCode() && payload>0) {
                List<BeanNewsColumn$Porxy> newDefaultNewsColumnList = new ArrayList<>();
                for (int i = 0 ; i < payload ; i++) {
                    BeanNewsColumn$Porxy innerBuff = new BeanNewsColumn$Porxy();
                    innerBuff.read(buffer);
                    newDefaultNewsColumnList.add(innerBuff);
                }
                this.defaultNewsColumnList = newDefaultNewsColumnList;
                return;
            }
            ((Buffer) buffer).reset();
        } catch (Throwable e) {
            // A failure while reading items also rewinds to the mark, dropping the partly built
            // list; it is printed, not rethrown.
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    private void asSplit_0(BeanNewsColumnPack bean) {
        // An empty list is not copied, so the bean keeps its default; columns whose as() returns
        // null are dropped, so the result can be shorter.
        if (this.defaultNewsColumnList != null && this.defaultNewsColumnList.size()>0) {
            List<BeanNewsColumn> newDefaultNewsColumnList = new ArrayList<BeanNewsColumn>();
            for (int i = 0 ; i < this.defaultNewsColumnList.size() ; i++ ) {
                BeanNewsColumn innerBean = this.defaultNewsColumnList.get(i).as();
                if (innerBean!=null) {
                    newDefaultNewsColumnList.add(innerBean);
                }
            }
            bean.defaultNewsColumnList = newDefaultNewsColumnList;
        }
    }

    private void constructSplit_0(BeanNewsColumnPack bean) {
        if (bean.defaultNewsColumnList != null && bean.defaultNewsColumnList.size()>0) {
            List<BeanNewsColumn$Porxy> newDefaultNewsColumnList = new ArrayList<>();
            for (int i = 0 ; i < bean.defaultNewsColumnList.size() ; i++ ) {
                BeanNewsColumn$Porxy nested = new BeanNewsColumn$Porxy(bean.defaultNewsColumnList.get(i));
                newDefaultNewsColumnList.add(nested);
            }
            this.defaultNewsColumnList = newDefaultNewsColumnList;
        }
    }

    private void writeSplit_0(ExpandableBuffer buffer) {
        if (this.defaultNewsColumnList != null && this.defaultNewsColumnList.size()>0) {
            // Example: two columns give the tag int, the int 2, then both column encodings, all
            // between the markers.
            buffer.putInt("defaultNewsColumnList".hashCode());
            buffer.putInt(this.defaultNewsColumnList.size());
            for (int i = 0 ; i < this.defaultNewsColumnList.size() ; i++) {
                BeanNewsColumn$Porxy innerBuff = this.defaultNewsColumnList.get(i);
                // A null entry is written as an empty proxy so the count above still matches the
                // items the reader parses.
                if (innerBuff == null) {
                    innerBuff = new BeanNewsColumn$Porxy();
                }
                innerBuff.write(buffer);
            }
        }
    }
    
}
