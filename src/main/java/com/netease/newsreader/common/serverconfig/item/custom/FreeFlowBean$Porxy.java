/*
 * Serializes a free-flow config bean (two strings and two string-to-string maps) to and from a
 * compact binary form, and converts it back to the plain FreeFlowCfgItem.FreeFlowBean. A proxy is
 * filled either by copyFrom through the one-argument constructor or by read on a no-argument
 * instance, and as() turns it back into a plain bean. write emits START_MARKER, then each field as
 * an int tag (the String hashCode of its field name) followed by its payload, then END_MARKER, and
 * read must consume fields in that same order. Every field is optional on read: if a tag does not
 * match, the buffer rewinds to the field start so the next field is tried at the same spot.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import android.text.TextUtils;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
<pre>网络免流量配置项实体</pre>
 **/
public class FreeFlowBean$Porxy extends FreeFlowCfgItem.FreeFlowBean implements ISerializer {
  static final long serialVersionUID = 5205316767335519907L;
  /**
   * hosts and video stay null unless the source map or the read data had at least one entry.
   */
  private Map<String, String> hosts;
  private String title;
  private String url;
  private Map<String, String> video;

  /**
   * A null source leaves all fields null, so write stores "nil" for both strings and omits both
   * maps.
   */
  public FreeFlowBean$Porxy(FreeFlowCfgItem.FreeFlowBean source) {
    if(source == null) {
      return;
    }
    copyFrom(source);
  }

  // 读反初始化对象
  public FreeFlowBean$Porxy() {
  }

  @Override
  public void read(ByteBuffer bb) {
    // A start marker that does not match byte for byte aborts with SerializerByNIOException before
    // any field is read.
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    bb.get(startMarker, 0, ISerializer.START_MARKER.length);
    if(!Arrays.equals(startMarker, ISerializer.START_MARKER)){
      throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
    }
    // readFields catches every failure per field and rewinds, so a misaligned buffer shows up at
    // the end-marker check.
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

  /**
   * Strings are assigned directly, and copyTo hands over the same map instances, so editing a map
   * on the returned bean also changes this proxy's map.
   */
  public FreeFlowCfgItem.FreeFlowBean as() {
    FreeFlowCfgItem.FreeFlowBean target = new FreeFlowCfgItem.FreeFlowBean();
    target.title =  title;
    target.url =  url;
    copyTo(target);
    return target;
  }

  /**
   * Every block marks the position and reads a tag. On a different tag or any exception it resets
   * to the mark and leaves the field as it was. A title "abc" takes a 4-byte tag, a 4-byte length
   * of 3 and 3 bytes, 11 in all.
   */
  private void readFields(ByteBuffer bb, byte[] startMarker) {
    String key = null;
    String value = null;
    bb.mark();
    try{
        if(bb.getInt() == "title".hashCode()) {
          int l = bb.getInt();
          byte[] cc = new byte[l];
          bb.get(cc, 0, cc.length);
          String __s = new String(cc);
          // "nil" 表示写入时为 null
          if(__s.equals("nil")){
          } else {
            title = __s;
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
        if(bb.getInt() == "url".hashCode()) {
          int l = bb.getInt();
          byte[] cc = new byte[l];
          bb.get(cc, 0, cc.length);
          String __s = new String(cc);
          if(__s.equals("nil")){
          } else {
            url = __s;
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
        // The tag and the entry count are both read before either is checked, so when the map was
        // not written, reset hands these eight bytes back.
        int hashCode = bb.getInt();
        int n = bb.getInt();
        // A zero or negative count is treated as absent, matching the writer, which never emits an
        // empty map.
        if(hashCode == "hosts".hashCode() && n > 0) {
          Map<String, String> map = new HashMap<String, String>();
          for(int i = 0; i < n; i++) {
            int l = bb.getInt();
            byte[] cc = new byte[l];
            bb.get(cc, 0, cc.length);
            key = new String(cc);
            l = bb.getInt();
            cc = new byte[l];
            bb.get(cc, 0, cc.length);
            value = new String(cc);
            map.put(key, value);
          }
          // The field is replaced only after all n entries have parsed, so an exception partway
          // keeps the previous map.
          hosts = map;
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
    bb.mark();
    try{
        int hashCode = bb.getInt();
        int n = bb.getInt();
        if(hashCode == "video".hashCode() && n > 0) {
          Map<String, String> map = new HashMap<String, String>();
          for(int i = 0; i < n; i++) {
            int l = bb.getInt();
            byte[] cc = new byte[l];
            bb.get(cc, 0, cc.length);
            key = new String(cc);
            l = bb.getInt();
            cc = new byte[l];
            bb.get(cc, 0, cc.length);
            value = new String(cc);
            map.put(key, value);
          }
          video = map;
        } else {
            bb.reset();
        }
    } catch(Throwable t) {
        t.printStackTrace();
        bb.reset();
    }
  }

  private void copyTo(FreeFlowCfgItem.FreeFlowBean target) {
    target.hosts = hosts;
    target.video = video;
  }

  /**
   * Each non-empty map is rebuilt as a new HashMap with new String values, so later edits to the
   * source maps do not reach this proxy. A null or empty map leaves its field as it is.
   */
  private void copyFrom(FreeFlowCfgItem.FreeFlowBean source) {
    title = source.title;
    url = source.url;
    if(source.hosts != null && source.hosts.size() > 0) {
      Map<String, String> map = new HashMap<String, String>();
      Set<Map.Entry<String, String>> _set = source.hosts.entrySet();
      Map.Entry<String, String> _entry = null;
      Iterator<Map.Entry<String, String>> __it = _set.iterator();
      while(__it != null && __it.hasNext()) {
        _entry = __it.next();
        map.put(_entry.getKey(), new  String(_entry.getValue()));
      }
      hosts = map;
    }
    if(source.video != null && source.video.size() > 0) {
      Map<String, String> map = new HashMap<String, String>();
      Set<Map.Entry<String, String>> _set = source.video.entrySet();
      Map.Entry<String, String> _entry = null;
      Iterator<Map.Entry<String, String>> __it = _set.iterator();
      while(__it != null && __it.hasNext()) {
        _entry = __it.next();
        map.put(_entry.getKey(), new  String(_entry.getValue()));
      }
      video = map;
    }
  }

  /**
   * Both strings are always written, but a map only when it has entries, which is why the map tags
   * are optional in readFields.
   */
  private void writeFields(ExpandableBuffer eb) {
    eb.putInt("title".hashCode());
    if(title == null) {
      title = "nil";
    }
    byte[] buf = title.getBytes();
    eb.putInt(buf.length);
    eb.putBytes(buf);
    eb.putInt("url".hashCode());
    if(url == null) {
      url = "nil";
    }
    buf = url.getBytes();
    eb.putInt(buf.length);
    eb.putBytes(buf);
    if(hosts != null && hosts.size() > 0) {
      eb.putInt("hosts".hashCode());
      eb.putInt(hosts.size());
      Set<Map.Entry<String, String>> _set = hosts.entrySet();
      Iterator<Map.Entry<String, String>> __it = _set.iterator();
      while(__it != null && __it.hasNext()) {
        Map.Entry<String, String> __e = __it.next();
        String k = __e.getKey();
        // Null or empty keys and values go out as zero-length byte arrays and read back as empty
        // strings.
        if(TextUtils.isEmpty(k)){
          k = "";
        }
        buf = k.getBytes();
        eb.putInt(buf.length);
        eb.putBytes(buf);
        String v = __e.getValue();
        if(TextUtils.isEmpty(v)){
          v = "";
        }
        buf = v.getBytes();
        eb.putInt(buf.length);
        eb.putBytes(buf);
      }
    }
    if(video != null && video.size() > 0) {
      eb.putInt("video".hashCode());
      eb.putInt(video.size());
      Set<Map.Entry<String, String>> _set = video.entrySet();
      Iterator<Map.Entry<String, String>> __it = _set.iterator();
      while(__it != null && __it.hasNext()) {
        Map.Entry<String, String> __e = __it.next();
        String k = __e.getKey();
        if(TextUtils.isEmpty(k)){
          k = "";
        }
        buf = k.getBytes();
        eb.putInt(buf.length);
        eb.putBytes(buf);
        String v = __e.getValue();
        if(TextUtils.isEmpty(v)){
          v = "";
        }
        buf = v.getBytes();
        eb.putInt(buf.length);
        eb.putBytes(buf);
      }
    }
  }

}
