/*
 * Converts the single int field segmentCount of an M3u8Config to and from a binary record, and
 * rebuilds the plain bean with as(). write() emits START_MARKER, the hash code of "segmentCount",
 * the value and END_MARKER, which makes an 8-byte body. read() checks both markers around that
 * body. If the key does not match or the read fails, the position is rewound and segmentCount
 * keeps its current value.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class M3u8Config$Porxy extends VideoConfigCfgItem.M3u8Config implements ISerializer {
    static final long serialVersionUID = -4084609606589364213L;
    /**
     * This field hides the inherited segmentCount, so results of read() reach callers only through
     * as().
     */
    private int segmentCount;


    /**
     * A null bean leaves segmentCount at 0.
     */
    public M3u8Config$Porxy(VideoConfigCfgItem.M3u8Config bean) {
        if (bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public M3u8Config$Porxy() {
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
     * Returns a new plain bean carrying the proxy's segmentCount.
     */
    public VideoConfigCfgItem.M3u8Config as(){
        VideoConfigCfgItem.M3u8Config bean = new VideoConfigCfgItem.M3u8Config();
        bean.segmentCount = this.segmentCount;
        return bean;
    }




    private void readSplit_0(ByteBuffer buffer, byte[] marker) {
        buffer.mark();
        try {
            int hashCode = buffer.getInt();if(hashCode != "segmentCount".hashCode()){buffer.reset();} else {
                int __segmentCount_vlaue = buffer.getInt();
                // Integer.MIN_VALUE is read as "no value", so segmentCount stays as it was.
                if(__segmentCount_vlaue!=Integer.MIN_VALUE){
                    segmentCount = __segmentCount_vlaue;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(VideoConfigCfgItem.M3u8Config bean) {
        this.segmentCount = bean.segmentCount;
    }





    private void writeSplit_0(ExpandableBuffer buffer) {
        buffer.putInt("segmentCount" .hashCode());
        // The value is written as is, without a sentinel, so a segmentCount of Integer.MIN_VALUE
        // reads back as unchanged rather than as that number.
        buffer.putInt(segmentCount);
    }

}
