/*
 * Serializes the single text field of GoldMarketDefaultBean to and from the
 * START_MARKER/END_MARKER framed binary form, and converts it back to a plain bean through as().
 * write emits a hashCode tag, a byte length and the bytes, and read expects the same sequence
 * between the markers.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * GoldMarketDefaultBean 的序列化代理，实体内容为 text
 **/

public class GoldMarketDefaultBean$Porxy extends GoldMarketDefaultCfgItem.GoldMarketDefaultBean implements ISerializer {

  static final long serialVersionUID = 7162684113523593381L;
  private String text;

  /**
   * A null source leaves text null, which write then stores as "nil".
   */
  public GoldMarketDefaultBean$Porxy(GoldMarketDefaultCfgItem.GoldMarketDefaultBean source) {
    if (source == null) {
      return;
    }
    copyFrom(source);
  }

  // 读反初始化对象
  public GoldMarketDefaultBean$Porxy() {
  }

  @Override
  public void read(ByteBuffer bb) {
    // A wrong start marker aborts with SerializerByNIOException before any field is touched.
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    bb.get(startMarker, 0, ISerializer.START_MARKER.length);
    if (!Arrays.equals(startMarker, ISerializer.START_MARKER)) {
      throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
    }
    readFields(bb, startMarker);
    byte[] endMarker = new byte[ISerializer.END_MARKER.length];
    bb.get(endMarker, 0, endMarker.length);
    if (!Arrays.equals(endMarker, ISerializer.END_MARKER)) {
      throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
    }
  }

  @Override
  public void write(ExpandableBuffer eb) {
    eb.putBytes(ISerializer.START_MARKER);
    writeFields(eb);
    eb.putBytes(ISerializer.END_MARKER);
  }

  public GoldMarketDefaultCfgItem.GoldMarketDefaultBean as() {
    GoldMarketDefaultCfgItem.GoldMarketDefaultBean target = new GoldMarketDefaultCfgItem.GoldMarketDefaultBean();
    target.text = text;
    return target;
  }

  /**
   * On a tag mismatch or any exception, the position returns to the mark and text keeps its prior
   * value, so an absent text field is skipped. The end-marker check in read then decides whether
   * the data was well formed.
   */
  private void readFields(ByteBuffer bb, byte[] startMarker) {
    bb.mark();
    try {
      if (bb.getInt() == "text".hashCode()) {
        int l = bb.getInt();
        byte[] cc = new byte[l];
        bb.get(cc, 0, cc.length);
        String __s = new String(cc);
        // "nil" 表示写入时为 null
        if (__s.equals("nil")) {
        } else {
          text = __s;
        }
      } else {
        bb.reset();
      }
    } catch (Throwable t) {
      t.printStackTrace();
      bb.reset();
    }
  }

  private void copyFrom(GoldMarketDefaultCfgItem.GoldMarketDefaultBean source) {
    text = source.text;
  }

  private void writeFields(ExpandableBuffer eb) {
    eb.putInt("text".hashCode());
    if (text == null) {
      text = "nil";
    }
    byte[] buf = text.getBytes();
    eb.putInt(buf.length);
    eb.putBytes(buf);
  }
}
