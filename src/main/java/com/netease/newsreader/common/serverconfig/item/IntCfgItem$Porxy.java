/*
 * Converts an IntCfgItem to and from a binary form in NIO buffers. The copy constructor or read
 * fills the proxy, write emits it between start and end markers, and as returns a fresh
 * IntCfgItem. Each field is written as its name's hashCode followed by its data. value is a
 * length-prefixed string, and valueBean is a raw int with -2147483648 in place of null.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class IntCfgItem$Porxy
  extends IntCfgItem
  implements ISerializer
{
  static final long serialVersionUID = -8922433710737771152L;
  private boolean updata;
  private boolean upfeed;
  private String value;
  private Integer valueBean;
  
  public IntCfgItem$Porxy(IntCfgItem item)
  {
    // A null item leaves null for value and valueBean and false for both flags.
    if (item == null) {
      return;
    }
    constructSplit_0(item);
  }
  
  public IntCfgItem$Porxy() {}
  
  @Override
  public void read(ByteBuffer buffer)
  {
    byte[] marker = new byte[ISerializer.START_MARKER.length];
    buffer.get(marker, 0, ISerializer.START_MARKER.length);
    if (!Arrays.equals(marker, ISerializer.START_MARKER)) {
      throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
    }
    // Each field's failure is caught inside readSplit_0, so only the marker reads and checks here
    // can end a read with an exception.
    readSplit_0(buffer, marker);
    marker = new byte[ISerializer.END_MARKER.length];
    buffer.get(marker, 0, marker.length);
    if (!Arrays.equals(marker, ISerializer.END_MARKER)) {
      throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
    }
  }
  
  @Override
  public void write(ExpandableBuffer buffer)
  {
    buffer.putBytes(ISerializer.START_MARKER);
    writeSplit_0(buffer);
    buffer.putBytes(ISerializer.END_MARKER);
  }
  
  public IntCfgItem as()
  {
    // The returned IntCfgItem is a separate object, so later reassigning a field on either one
    // does not reach the other.
    IntCfgItem item = new IntCfgItem();
    item.value = this.value;
    item.updata = this.updata;
    item.upfeed = this.upfeed;
    item.valueBean = this.valueBean;
    return item;
  }
  
  // Each field is tagged with the hash of its name; an unmatched tag rewinds the buffer and skips the field.
  private void readSplit_0(ByteBuffer buffer, byte[] marker)
  {
    buffer.mark();
    try
    {
      if (buffer.getInt() == "value".hashCode())
      {
        // A negative length makes the array allocation throw, and the catch turns that into a
        // rewind to the tag.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes, 0, bytes.length);
        String str = new String(bytes);
        if (!str.equals("nil")) {
          this.value = str;
        }
      }
      else
      {
        buffer.reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      buffer.reset();
    }
    // Every field sets a fresh mark first, so a reset only rewinds to the start of the current
    // field, never to an earlier one.
    buffer.mark();
    try
    {
      if (buffer.getInt() == "updata".hashCode()) {
        this.updata = buffer.getInt() == 1;
      } else {
        buffer.reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      buffer.reset();
    }
    buffer.mark();
    try
    {
      if (buffer.getInt() == "upfeed".hashCode()) {
        this.upfeed = buffer.getInt() == 1;
      } else {
        buffer.reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      buffer.reset();
    }
    buffer.mark();
    try
    {
      if (buffer.getInt() == "valueBean".hashCode())
      {
        int i = buffer.getInt();
        // -2147483648 marks a null value
        if (i != -2147483648) {
          this.valueBean = Integer.valueOf(i);
        }
      }
      else
      {
        // An unmatched tag leaves valueBean as it was, which is null for a proxy built with no
        // item.
        buffer.reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      buffer.reset();
    }
  }
  
  private void constructSplit_0(IntCfgItem item)
  {
    this.value = item.value;
    this.updata = item.updata;
    this.upfeed = item.upfeed;
    this.valueBean = item.valueBean;
  }
  
  private void writeSplit_0(ExpandableBuffer buffer)
  {
    buffer.putInt("value".hashCode());
    // Writing sets the field itself to nil, so as called after write copies the text nil rather
    // than null.
    if (this.value == null) {
      this.value = "nil";
    }
    byte[] bytes = this.value.getBytes();
    buffer.putInt(bytes.length);
    buffer.putBytes(bytes);
    buffer.putInt("updata".hashCode());
    buffer.putInt(this.updata ? 1 : 0);
    buffer.putInt("upfeed".hashCode());
    buffer.putInt(this.upfeed ? 1 : 0);
    buffer.putInt("valueBean".hashCode());
    if (this.valueBean == null) {
      // As with value, the field now holds -2147483648, so as called after write copies that
      // number rather than null.
      this.valueBean = Integer.valueOf(-2147483648);
    }
    buffer.putInt(this.valueBean.intValue());
  }
}
