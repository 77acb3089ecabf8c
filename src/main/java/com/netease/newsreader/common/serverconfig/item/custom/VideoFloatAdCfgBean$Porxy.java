/*
 * Converts VideoFloatAdCfgBean's three long fields to and from a tagged binary record. Unlike the
 * item proxies, read and write handle every field inline instead of delegating to split helpers. A
 * bean is copied in through the constructor and written between start and end markers. Reading
 * fills a proxy made with the no-argument constructor, and as() turns it back into a plain bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoFloatAdCfgBean$Porxy extends VideoFloatAdCfgItem.VideoFloatAdCfgBean implements ISerializer {
    static final long serialVersionUID= -355447888454167104L;
    /**
     * Private copies of the bean's fields, filled by the constructor or by read and copied out by
     * as().
     */
    private long videoFloatAdDuraion;

    private long videoFloatRequestTime;

    private long videoFloatShowTime;

    @Override
    public void read(ByteBuffer buffer) {
        byte start[] = new byte[START_MARKER.length];
        buffer.get(start, 0, START_MARKER.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // Each field is an int tag, the String.hashCode of the field name, followed by an 8-byte
        // long. A tag mismatch rewinds to the mark so the same bytes are tried for the next field.
        buffer.mark();
        String v = "videoFloatAdDuraion";
        try {
            int next = buffer.getInt();
            if (next == v.hashCode()) {
                long f = buffer.getLong();
                // A stored Long.MIN_VALUE counts as no value, so the field keeps what it had,
                // which is 0 on a fresh proxy.
                if (f != Long.MIN_VALUE) {
                    videoFloatAdDuraion = f;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v1 = "videoFloatRequestTime";
        try {
            int next1 = buffer.getInt();
            if (next1 == v1.hashCode()) {
                long f1 = buffer.getLong();
                if (f1 != Long.MIN_VALUE) {
                    videoFloatRequestTime = f1;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        String v2 = "videoFloatShowTime";
        try {
            int next2 = buffer.getInt();
            if (next2 == v2.hashCode()) {
                long f2 = buffer.getLong();
                if (f2 != Long.MIN_VALUE) {
                    videoFloatShowTime = f2;
                }
            } else
                buffer.reset();

        } catch (Throwable e) {
                e.printStackTrace();
            buffer.reset();
        }
        // The end marker must follow the last field, or read throws.
        byte end[] = new byte[END_MARKER.length];
        buffer.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        // All three fields are always written, so the reader consumes 4 + 8 bytes per field, 36
        // bytes between the markers.
        buffer.putBytes(START_MARKER);
        String v = "videoFloatAdDuraion";
        buffer.putInt(v.hashCode());
        buffer.putLong(videoFloatAdDuraion);
        String v1 = "videoFloatRequestTime";
        buffer.putInt(v1.hashCode());
        buffer.putLong(videoFloatRequestTime);
        String v2 = "videoFloatShowTime";
        buffer.putInt(v2.hashCode());
        buffer.putLong(videoFloatShowTime);
        buffer.putBytes(END_MARKER);
    }

    /**
     * A null bean leaves all three fields at 0.
     */
    public VideoFloatAdCfgBean$Porxy(VideoFloatAdCfgItem.VideoFloatAdCfgBean bean){
        if(bean == null) {
            return;
        }
        constructSplit_0(bean);
    }

    public VideoFloatAdCfgBean$Porxy() {
    }

    /**
     * Builds a new bean and copies the three longs into it.
     */
    public VideoFloatAdCfgItem.VideoFloatAdCfgBean as() {
        VideoFloatAdCfgItem.VideoFloatAdCfgBean bean = new VideoFloatAdCfgItem.VideoFloatAdCfgBean();
        bean.videoFloatAdDuraion = videoFloatAdDuraion;
        bean.videoFloatRequestTime = videoFloatRequestTime;
        bean.videoFloatShowTime = videoFloatShowTime;
        return bean;
    }

    private void constructSplit_0(VideoFloatAdCfgItem.VideoFloatAdCfgBean bean) {
        videoFloatAdDuraion = bean.videoFloatAdDuraion;
        videoFloatRequestTime = bean.videoFloatRequestTime;
        videoFloatShowTime = bean.videoFloatShowTime;
    }

}
