/*
 * Converts a FeedBackBean's list of option strings to and from a tagged binary form. write emits
 * START_MARKER, an optional opts section and END_MARKER. read checks the markers and decodes the
 * section if its tag matches, and as() hands the decoded list to a new plain bean. The opts
 * section is the "opts" hashCode, the element count, then each element's byte length and bytes.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FeedBackBean$Porxy extends FeedBackCfgItem.FeedBackBean implements ISerializer {
    static final long serialVersionUID = 5147869546955075218L;
    private java.util.List<String> opts;

    public FeedBackBean$Porxy(FeedBackCfgItem.FeedBackBean target) {
        super();
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    public FeedBackBean$Porxy() {
        super();
    }

    @Override
    public void read(ByteBuffer buffer) {

        byte[] bbs = new byte[ISerializer.START_MARKER.length];

        buffer.get(bbs, 0, ISerializer.START_MARKER.length);
        if (!Arrays.equals(bbs, ISerializer.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }

        readSplit_0(buffer, bbs);

        bbs = new byte[ISerializer.END_MARKER.length];

        buffer.get(bbs, 0, bbs.length);
        if (!Arrays.equals(bbs, ISerializer.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buff) {
        buff.putBytes(ISerializer.START_MARKER);
        writeSplit_0(buff);
        buff.putBytes(ISerializer.END_MARKER);
    }

    public FeedBackCfgItem.FeedBackBean as() {
        FeedBackCfgItem.FeedBackBean bean = new FeedBackCfgItem.FeedBackBean();
        asSplit_0(bean);
        return bean;
    }

    /**
     * Both the tag and the count are read before the check, so a mismatch or a count of zero or
     * less resets to the mark and leaves opts unchanged.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] bbs) {
        buffer.mark();
        try {
            int f = buffer.getInt();
            int size = buffer.getInt();
            if (f == "opts".hashCode() && size > 0) {
                java.util.List<String> __array_opts = new java.util.ArrayList<>();
                for (int vi = 0; vi < size; vi++) {
                    // Each element is a length prefix followed by that many bytes, decoded with
                    // the platform default charset.
                    byte[] data = new byte[buffer.getInt()];
                    buffer.get(data, 0, data.length);
                    __array_opts.add(new String(data));
                }
                this.opts = __array_opts;
            } else {
                buffer.reset();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer.reset();
        }
    }

    private void asSplit_0(FeedBackCfgItem.FeedBackBean bean) {
        // The bean receives the same list instance, not a copy.
        bean.opts = this.opts;
    }

    private void constructSplit_0(FeedBackCfgItem.FeedBackBean target) {
        // A null or empty source list leaves opts null; otherwise each element is copied into a
        // fresh ArrayList.
        if (target.opts != null && target.opts.size() > 0) {
            java.util.List<String> __array_opts = new java.util.ArrayList<>();
            for (int vi = 0; vi < target.opts.size(); vi++) {
                __array_opts.add(new String((target.opts.get(vi))));
            }
            this.opts = __array_opts;
        }
    }

    private void writeSplit_0(ExpandableBuffer buff) {
        // An empty or null list writes nothing, so it reads back as null. Example: ["a", null] is
        // written as tag, 2, 1, the byte of "a", 0, and reads back as ["a", ""].
        if (this.opts != null && this.opts.size() > 0) {
            buff.putInt("opts".hashCode());
            buff.putInt(this.opts.size());
            for (int vi = 0; vi < this.opts.size(); vi++) {
                String data_opts = this.opts.get(vi);
                if (data_opts == null) {
                    data_opts = "";
                }
                byte[] data = data_opts.getBytes();
                buff.putInt(data.length);
                buff.putBytes(data);
            }
        }
    }
}
