/*
 * Serializes a VideoDefinitionCfgItem.VideoPage's two int fields, wifi and cellular, as a tagged
 * binary record between START_MARKER and END_MARKER. A page is copied in through the constructor
 * and written. read fills a blank proxy from a ByteBuffer, and as() returns a new plain VideoPage
 * holding the two values.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoPage$Porxy extends VideoDefinitionCfgItem.VideoPage implements ISerializer {
    static final long serialVersionUID= 5148383844132152561L;
    private int wifi;

    private int cellular;

    @Override
    public void read(ByteBuffer buffer) {
        byte start[] = new byte[START_MARKER.length];
        buffer.get(start, 0, START_MARKER.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // The fields in between are optional; a mismatched tag leaves them at their defaults.
        readSplit_0(buffer, start);
        byte end[] = new byte[END_MARKER.length];
        buffer.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);
        writeSplit_0(buffer);
        buffer.putBytes(END_MARKER);
    }

    /**
     * A null page leaves both fields at 0.
     */
    public VideoPage$Porxy(VideoDefinitionCfgItem.VideoPage bean){
        if(bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public VideoPage$Porxy() {
    }

    public VideoDefinitionCfgItem.VideoPage as() {
        VideoDefinitionCfgItem.VideoPage bean = new VideoDefinitionCfgItem.VideoPage();
        bean.wifi = wifi;
        bean.cellular = cellular;
        return bean;
    }

    /**
     * Each field is read as an int tag, the hashCode of its name, then an int value. A mismatch or
     * a caught Throwable rewinds to the mark.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] start) {
        buffer.mark();
        String v = "wifi";
        try {
            int next = buffer.getInt();
            if (next == v.hashCode()) {
                int f = buffer.getInt();
                // Integer.MIN_VALUE counts as no value, so wifi keeps its current value, 0 on a
                // fresh proxy.
                if (f != Integer.MIN_VALUE) {
                    wifi = f;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v1 = "cellular";
        try {
            int next1 = buffer.getInt();
            if (next1 == v1.hashCode()) {
                int f1 = buffer.getInt();
                if (f1 != Integer.MIN_VALUE) {
                    cellular = f1;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
    }

    private void constructSplit_0(VideoDefinitionCfgItem.VideoPage bean) {
        wifi = bean.wifi;
        cellular = bean.cellular;
    }

    /**
     * Both fields are always written, 4 + 4 bytes each, so the record holds 16 bytes between its
     * markers.
     */
    private void writeSplit_0(ExpandableBuffer buffer) {
        String v = "wifi";
        buffer.putInt(v.hashCode());
        buffer.putInt(wifi);
        String v1 = "cellular";
        buffer.putInt(v1.hashCode());
        buffer.putInt(cellular);
    }

}
