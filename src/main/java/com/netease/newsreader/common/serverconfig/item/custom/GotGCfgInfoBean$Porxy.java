/*
 * Serializes GotGCfgInfoBean's isUpload and unit as tagged ints and intervalTime as a tagged long,
 * all between START_MARKER and END_MARKER. The field order is split across methods: writeFields
 * emits isUpload then unit, and write appends intervalTime after them. read mirrors this by
 * calling readFields and then parsing intervalTime itself, so both sides must change together.
 * as() copies the three values into a new plain bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
<pre>getG开关配置</pre>
 **/
public class GotGCfgInfoBean$Porxy extends GotGCfgItem.GotGCfgInfoBean implements ISerializer {
  static final long serialVersionUID = 7029941974843454265L;
  private long intervalTime;
  private int isUpload;
  private int unit;

  /**
   * With a null source all three fields stay 0 and are still written, since primitives have no
   * absent state.
   */
  public GotGCfgInfoBean$Porxy(GotGCfgItem.GotGCfgInfoBean source) {
    if(source == null) {
      return;
    }
    copyFrom(source);
  }

  // 读反初始化对象
  public GotGCfgInfoBean$Porxy() {
  }

  @Override
  public void read(ByteBuffer bb) {
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    bb.get(startMarker, 0, ISerializer.START_MARKER.length);
    if(!Arrays.equals(startMarker, ISerializer.START_MARKER)){
      throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
    }
    readFields(bb, startMarker);
    bb.mark();
    try{
        // The intervalTime record is a 4-byte tag plus an 8-byte long, 12 bytes in all. On a
        // mismatch the buffer rewinds, so the end marker is read from the same spot.
        if(bb.getInt() == "intervalTime".hashCode()) {
          long l = bb.getLong();
          // Long.MIN_VALUE 时保留原值
          if(l != Long.MIN_VALUE) {
            intervalTime = l;
          }
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
    byte[] endMarker = new byte[ISerializer.END_MARKER.length];
    bb.get(endMarker, 0, endMarker.length);
    if(!Arrays.equals(endMarker, ISerializer.END_MARKER)){
      throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
    }
  }

  @Override
  public void write(ExpandableBuffer eb) {
    eb.putBytes(ISerializer.START_MARKER);
    writeFields(eb);
    eb.putInt("intervalTime".hashCode());
    eb.putLong(intervalTime);
    eb.putBytes(ISerializer.END_MARKER);
  }

  public GotGCfgItem.GotGCfgInfoBean as() {
    GotGCfgItem.GotGCfgInfoBean target = new GotGCfgItem.GotGCfgInfoBean();
    target.isUpload =  isUpload;
    target.intervalTime =  intervalTime;
    target.unit =  unit;
    return target;
  }

  /**
   * Each int record is 8 bytes, a tag plus a value. Integer.MIN_VALUE is never assigned, so a
   * stored MIN_VALUE reads back as the field's current value, which is 0 on a fresh instance.
   */
  private void readFields(ByteBuffer bb, byte[] startMarker) {
    bb.mark();
    try{
        if(bb.getInt() == "isUpload".hashCode()) {
          int m = bb.getInt();
          if(m != Integer.MIN_VALUE) {
            isUpload = m;
          }
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
    bb.mark();
    try{
        if(bb.getInt() == "unit".hashCode()) {
          int m = bb.getInt();
          if(m != Integer.MIN_VALUE) {
            unit = m;
          }
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
  }

  private void copyFrom(GotGCfgItem.GotGCfgInfoBean source) {
    isUpload = source.isUpload;
    intervalTime = source.intervalTime;
    unit = source.unit;
  }

  private void writeFields(ExpandableBuffer eb) {
    eb.putInt("isUpload".hashCode());
    eb.putInt(isUpload);
    eb.putInt("unit".hashCode());
    eb.putInt(unit);
  }

}
