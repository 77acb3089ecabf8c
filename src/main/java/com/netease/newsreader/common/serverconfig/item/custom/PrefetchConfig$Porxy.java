/*
 * Converts a video prefetch config to and from the shared tagged binary layout, including two
 * optional nested configs. write emits three scalar fields, then each nested config only when it
 * is present, as its tag followed by the nested proxy's own write. read mirrors this and hands the
 * nested parts to new Mp4Config$Porxy and M3u8Config$Porxy instances. as rebuilds a plain
 * PrefetchConfig, converting the nested proxies with their own as.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PrefetchConfig$Porxy extends VideoConfigCfgItem.PrefetchConfig implements ISerializer {
    static final long serialVersionUID = 1713029452777290926L;

    private int scope;
    private int strategy;
    private boolean priorityControl;
    private Mp4Config$Porxy mp4Config ;
    private M3u8Config$Porxy m3u8Config ;


    /**
     * A null source leaves all fields at default, so both nested configs stay null and are left
     * out on write.
     */
    public PrefetchConfig$Porxy(VideoConfigCfgItem.PrefetchConfig src) {
        if (src == null) return;
        constructSplit_0(src);
    }

    public PrefetchConfig$Porxy() {
    }

    /**
     * A marker mismatch throws; the nested configs' bytes sit between these two markers.
     */
    @Override
    public void read(ByteBuffer in) {
        byte[] m = new byte[ISerializer.START_MARKER.length];
        in.get(m, 0, ISerializer.START_MARKER.length);
        if (!Arrays.equals(m, ISerializer.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        readSplit_0(in, m);
        m = new byte[ISerializer.END_MARKER.length];
        in.get(m, 0, m.length);
        if (!Arrays.equals(m, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer out) {
        out.putBytes(ISerializer.START_MARKER);
        writeSplit_0(out);
        out.putBytes(ISerializer.END_MARKER);
    }

    /**
     * The nested configs are converted only when present; otherwise dest keeps its defaults.
     */
    public VideoConfigCfgItem.PrefetchConfig as() {
        VideoConfigCfgItem.PrefetchConfig dest = new VideoConfigCfgItem.PrefetchConfig();
        dest.scope = scope;
        dest.strategy = strategy;
        dest.priorityControl = priorityControl;
        asSplit_0(dest);
        return dest;
    }

    /**
     * Tags are tested in write order. Because the nested tags are optional, a missing mp4Config
     * tag is rewound and the same int is then tested against "m3u8Config".
     */
    private void readSplit_0(ByteBuffer in, byte[] m) {
        boolean read;

        ((Buffer) in).mark();
        try {
            read = in.getInt() == "scope".hashCode();
            if (read) {
                int ret = in.getInt();
                // Integer.MIN_VALUE is taken as no value and keeps scope unchanged.
                if (ret != Integer.MIN_VALUE) {
                    scope = ret;
                }
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "strategy".hashCode();
            if (read) {
                int ret = in.getInt();
                if (ret != Integer.MIN_VALUE) {
                    strategy = ret;
                }
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "priorityControl".hashCode();
            if (read) {
                priorityControl = in.getInt() == 1;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            // The proxy is assigned only after its read returns, so if the nested read throws,
            // mp4Config keeps its previous value and the position returns to before the tag.
            read = in.getInt() == "mp4Config".hashCode();
            if (read) {
                Mp4Config$Porxy ret = new Mp4Config$Porxy();
                ret.read(in);
                mp4Config = ret;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
        ((Buffer) in).mark();
        try {
            read = in.getInt() == "m3u8Config".hashCode();
            if (read) {
                M3u8Config$Porxy ret = new M3u8Config$Porxy();
                ret.read(in);
                m3u8Config = ret;
            } else {
                ((Buffer) in).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) in).reset();
        }
    }

    private void asSplit_0(VideoConfigCfgItem.PrefetchConfig dest) {
        if (mp4Config != null) dest.mp4Config = mp4Config.as();
        if (m3u8Config != null) dest.m3u8Config = m3u8Config.as();
    }

    /**
     * Both nested proxies are built even when the source's configs are null, so neither field is
     * null afterwards and write then emits both sections.
     */
    private void constructSplit_0(VideoConfigCfgItem.PrefetchConfig src) {
        scope = src.scope;
        strategy = src.strategy;
        priorityControl = src.priorityControl;
        mp4Config = new Mp4Config$Porxy(src.mp4Config);
        m3u8Config = new M3u8Config$Porxy(src.m3u8Config);
    }

    private void writeSplit_0(ExpandableBuffer out) {
        out.putInt("scope".hashCode());
        out.putInt(scope);
        out.putInt("strategy".hashCode());
        out.putInt(strategy);
        out.putInt("priorityControl".hashCode());
        // Stored as 1 or 0; read accepts only 1 as true.
        out.putInt(priorityControl ? 1 : 0);
        // mp4Config must be written before m3u8Config, because read checks them in that order.
        if (mp4Config != null) {
            out.putInt("mp4Config".hashCode());
            mp4Config.write(out);
        }
        if (m3u8Config != null) {
            out.putInt("m3u8Config".hashCode());
            m3u8Config.write(out);
        }
    }
}
