/*
 * Turns a refresh-document config item into binary form and back: the string value, two flags
 * (updata, upfeed) and an optional nested RefreshDocumentData$Porxy for valueBean. write() frames
 * the fields with start and end markers. read() checks both markers and fills the fields it finds
 * in write order. as() builds a plain item and turns the nested proxy back with that proxy's own
 * as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class YuedujiaRefreshDocumentItem$Porxy
  extends YuedujiaRefreshDocumentItem
  implements ISerializer
{
  static final long serialVersionUID = 425560194751107955L;
  private boolean updata;
  private boolean upfeed;
  private String value;
  private RefreshDocumentData$Porxy valueBean;
  
  /**
   * A null item leaves value null and both flags false.
   */
  public YuedujiaRefreshDocumentItem$Porxy(YuedujiaRefreshDocumentItem item)
  {
    if (item == null) {
      return;
    }
    constructSplit_0(item);
  }
  
  public YuedujiaRefreshDocumentItem$Porxy() {}
  
  public YuedujiaRefreshDocumentItem as()
  {
    YuedujiaRefreshDocumentItem item = new YuedujiaRefreshDocumentItem();
    item.value = this.value;
    item.updata = this.updata;
    item.upfeed = this.upfeed;
    asSplit_0(item);
    return item;
  }
  
  @Override
  public void read(ByteBuffer buffer)
  {
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    buffer.get(startMarker, 0, ISerializer.START_MARKER.length);
    if (!Arrays.equals(startMarker, ISerializer.START_MARKER)) {
      throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
    }
    readSplit_0(buffer, startMarker);
    byte[] endMarker = new byte[ISerializer.END_MARKER.length];
    buffer.get(endMarker, 0, endMarker.length);
    if (!Arrays.equals(endMarker, ISerializer.END_MARKER)) {
      throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
    }
  }
  
  @Override
  public void write(ExpandableBuffer out)
  {
    out.putBytes(ISerializer.START_MARKER);
    writeSplit_0(out);
    out.putBytes(ISerializer.END_MARKER);
  }
  
  // Each field is stored behind its name's hash; a missing field leaves the buffer where it was.
  private void readSplit_0(ByteBuffer buffer, byte[] startMarker)
  {
    ((Buffer) buffer).mark();
    try {
      // Fields must be read in the order write emits them (value, updata, upfeed, valueBean); a
      // field checked out of order is skipped and keeps its default.
      if (buffer.getInt() == "value".hashCode()) {
        byte[] data = new byte[buffer.getInt()];
        buffer.get(data, 0, data.length);
        String text = new String(data);
        if (!text.equals("nil")) {
          this.value = text;
        }
      } else {
        ((Buffer) buffer).reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      ((Buffer) buffer).reset();
    }
    ((Buffer) buffer).mark();
    try {
      if (buffer.getInt() == "updata".hashCode()) {
        // Flags are stored as int 1 or 0, and any value other than 1 reads as false; each flag
        // takes 8 bytes including its hash.
        this.updata = buffer.getInt() == 1;
      } else {
        ((Buffer) buffer).reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      ((Buffer) buffer).reset();
    }
    ((Buffer) buffer).mark();
    try {
      if (buffer.getInt() == "upfeed".hashCode()) {
        this.upfeed = buffer.getInt() == 1;
      } else {
        ((Buffer) buffer).reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      ((Buffer) buffer).reset();
    }
    ((Buffer) buffer).mark();
    try {
      // The nested proxy reads its own data from the same buffer; if it throws partway, reset
      // rewinds to before the hash, and valueBean stays null because it is assigned only after
      // read returns.
      if (buffer.getInt() == "valueBean".hashCode()) {
        RefreshDocumentData$Porxy porxy = new RefreshDocumentData$Porxy();
        porxy.read(buffer);
        this.valueBean = porxy;
      } else {
        ((Buffer) buffer).reset();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      ((Buffer) buffer).reset();
    }
  }
  
  private void asSplit_0(YuedujiaRefreshDocumentItem item)
  {
    // Without a copied or read valueBean, item.valueBean keeps the new item's default.
    if (this.valueBean != null) {
      item.valueBean = this.valueBean.as();
    }
  }
  
  private void constructSplit_0(YuedujiaRefreshDocumentItem item)
  {
    this.value = item.value;
    this.updata = item.updata;
    this.upfeed = item.upfeed;
    // A null item.valueBean stays null, so no valueBean section is written.
    if (item.valueBean != null) {
      this.valueBean = new RefreshDocumentData$Porxy(item.valueBean);
    }
  }
  
  private void writeSplit_0(ExpandableBuffer out)
  {
    // A null value becomes "nil" on this object before its bytes are written, so a later as()
    // returns "nil".
    out.putInt("value".hashCode());
    if (this.value == null) {
      this.value = "nil";
    }
    byte[] valueBytes = this.value.getBytes();
    out.putInt(valueBytes.length);
    out.putBytes(valueBytes);
    out.putInt("updata".hashCode());
    out.putInt(this.updata ? 1 : 0);
    out.putInt("upfeed".hashCode());
    out.putInt(this.upfeed ? 1 : 0);
    // valueBean is the only optional section. When it is absent, read's hash check for it meets
    // the end marker's bytes, or underflows, and rewinds in either case.
    if (this.valueBean != null) {
      out.putInt("valueBean".hashCode());
      this.valueBean.write(out);
    }
  }
}
