/*
 * Serializes a GotGCfgItem (a string value, two flags and a nested GotGCfgInfoBean) into the
 * marker-framed, tagged binary form and back. write wraps writeFields in the markers, and read
 * checks the markers around readFields. readFields parses in the writer's order: value, updata,
 * upfeed, then the optional valueBean, whose payload is a complete nested block produced by
 * GotGCfgInfoBean$Porxy.write. as() rebuilds a plain GotGCfgItem and converts the nested proxy
 * through its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
<pre>GotGCfgItem 的序列化代理</pre>
 **/
public class GotGCfgItem$Porxy extends GotGCfgItem implements ISerializer {
  static final long serialVersionUID = 1725701719704984509L;
  private boolean updata;
  private boolean upfeed;
  private String value;
  private GotGCfgInfoBean$Porxy valueBean;

  public GotGCfgItem$Porxy(GotGCfgItem source) {
    if(source == null) {
      return;
    }
    copyFrom(source);
  }

  // 读反初始化对象
  public GotGCfgItem$Porxy() {
  }

  @Override
  public void read(ByteBuffer bb) {
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    bb.get(startMarker, 0, ISerializer.START_MARKER.length);
    if(!Arrays.equals(startMarker, ISerializer.START_MARKER)){
      throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
    }
    readFields(bb, startMarker);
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
    eb.putBytes(ISerializer.END_MARKER);
  }

  public GotGCfgItem as() {
    GotGCfgItem target = new GotGCfgItem();
    target.value =  value;
    target.updata =  updata;
    target.upfeed =  upfeed;
    copyTo(target);
    return target;
  }

  private void readFields(ByteBuffer bb, byte[] startMarker) {
    bb.mark();
    try{
        if(bb.getInt() == "value".hashCode()) {
          int l = bb.getInt();
          byte[] cc = new byte[l];
          bb.get(cc, 0, cc.length);
          String __s = new String(cc);
          // "nil" 表示写入时为 null
          if(__s.equals("nil")){
          } else {
            value = __s;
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
        if(bb.getInt() == "updata".hashCode()) {
          int m = bb.getInt();
          // Booleans are stored as int 1 or 0, and any value other than 1 reads as false.
          updata = m == 1 ? true : false;
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
    bb.mark();
    try{
        if(bb.getInt() == "upfeed".hashCode()) {
          int m = bb.getInt();
          upfeed = m == 1 ? true : false;
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
    // The position is saved here because the nested read calls mark() itself. After a failure
    // inside it, reset() would return to that nested mark instead of the valueBean tag.
    int valueBeanPos = bb.position();
    bb.mark();
    try{
        if(bb.getInt() == "valueBean".hashCode()) {
          GotGCfgInfoBean$Porxy o = new GotGCfgInfoBean$Porxy();
          o.read(bb);
          // valueBean is replaced only after the whole nested block, including its end marker, has
          // parsed without throwing.
          valueBean = o;
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.position(valueBeanPos);
    }
  }

  /**
   * Leaves target.valueBean untouched when no nested bean was read or copied.
   */
  private void copyTo(GotGCfgItem target) {
      if(valueBean != null) {
      target.valueBean = valueBean.as();
      }
  }

  private void copyFrom(GotGCfgItem source) {
    value = source.value;
    updata = source.updata;
    upfeed = source.upfeed;
    // A null source.valueBean still yields a proxy holding zeros, so after this call valueBean is
    // non-null and write emits a nested block of zeros.
    valueBean = new GotGCfgInfoBean$Porxy(source.valueBean);
  }

  private void writeFields(ExpandableBuffer eb) {
    eb.putInt("value".hashCode());
    if(value == null) {
      value = "nil";
    }
    byte[] buf = value.getBytes();
    eb.putInt(buf.length);
    eb.putBytes(buf);
    eb.putInt("updata".hashCode());
    eb.putInt(updata ? 1 : 0);
    eb.putInt("upfeed".hashCode());
    eb.putInt(upfeed ? 1 : 0);
    // The nested block is skipped when valueBean is null, and readFields handles that by rewinding
    // on the tag mismatch.
    if(valueBean != null) {
      eb.putInt("valueBean".hashCode());
      valueBean.write(eb);
    }
  }

}
