/*
 * Turns a publish guide bean (skipUrl, title, digest) into a flat binary form and back into a
 * plain bean. The constructor copies a source bean's fields. write() emits a start marker, the
 * three fields and an end marker. read() checks both markers around the fields and throws
 * SerializerByNIOException if either differs. as() builds a fresh bean from whatever was copied or
 * read.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class YueDuJiaPublishGuideBean$Porxy
  extends YueDuJiaPublishGuide.YueDuJiaPublishGuideBean
  implements ISerializer
{
  static final long serialVersionUID = 8291393123005267254L;
  private String digest;
  private String skipUrl;
  private String title;
  
  /**
   * A null bean leaves all three fields null, which write() later stores as "nil".
   */
  public YueDuJiaPublishGuideBean$Porxy(YueDuJiaPublishGuide.YueDuJiaPublishGuideBean bean)
  {
    if (bean == null) {
      return;
    }
    constructSplit_0(bean);
  }
  
  public YueDuJiaPublishGuideBean$Porxy() {}
  
  /**
   * Copies the field references into a new bean; after a write(), any field that was null holds
   * the string "nil" and comes through here that way.
   */
  public YueDuJiaPublishGuide.YueDuJiaPublishGuideBean as()
  {
    YueDuJiaPublishGuide.YueDuJiaPublishGuideBean bean = new YueDuJiaPublishGuide.YueDuJiaPublishGuideBean();
    bean.skipUrl = this.skipUrl;
    bean.title = this.title;
    bean.digest = this.digest;
    return bean;
  }
  
  @Override
  public void read(ByteBuffer buffer)
  {
    byte[] startMarker = new byte[ISerializer.START_MARKER.length];
    // The marker is read at the current position; a buffer with too few bytes left throws
    // BufferUnderflowException from get, not the serializer exception.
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
  
  // Each field is stored as its name's hash, then its length and bytes; "nil" stands for null.
  private void readSplit_0(ByteBuffer buffer, byte[] startMarker)
  {
    ((Buffer) buffer).mark();
    try {
      // The mark sits before the hash, so on a mismatch or any thrown error reset rewinds to the
      // field start and the field stays null; the next field check then reads the same four bytes.
      // Fields must therefore be read in the order writeSplit_0 writes them.
      if (buffer.getInt() == "skipUrl".hashCode()) {
        byte[] data = new byte[buffer.getInt()];
        buffer.get(data, 0, data.length);
        // Bytes decode with the platform default charset, as getBytes() encodes them in
        // writeSplit_0; a stored "nil" is treated as absent, so a real value "nil" reads back as
        // null.
        String text = new String(data);
        if (!text.equals("nil")) {
          this.skipUrl = text;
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
      if (buffer.getInt() == "title".hashCode()) {
        byte[] data = new byte[buffer.getInt()];
        buffer.get(data, 0, data.length);
        String text = new String(data);
        if (!text.equals("nil")) {
          this.title = text;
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
      if (buffer.getInt() == "digest".hashCode()) {
        byte[] data = new byte[buffer.getInt()];
        buffer.get(data, 0, data.length);
        String text = new String(data);
        if (!text.equals("nil")) {
          this.digest = text;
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
  }
  
  private void constructSplit_0(YueDuJiaPublishGuide.YueDuJiaPublishGuideBean bean)
  {
    this.skipUrl = bean.skipUrl;
    this.title = bean.title;
    this.digest = bean.digest;
  }
  
  /**
   * Example: title "Hi" writes its hash (4 bytes), length 2 (4 bytes) and 2 bytes, 10 in all; a
   * null title writes "nil", 11 bytes. Null fields are set to "nil" on this object itself.
   */
  private void writeSplit_0(ExpandableBuffer out)
  {
    out.putInt("skipUrl".hashCode());
    if (this.skipUrl == null) {
      this.skipUrl = "nil";
    }
    byte[] skipUrlBytes = this.skipUrl.getBytes();
    out.putInt(skipUrlBytes.length);
    out.putBytes(skipUrlBytes);
    out.putInt("title".hashCode());
    if (this.title == null) {
      this.title = "nil";
    }
    byte[] titleBytes = this.title.getBytes();
    out.putInt(titleBytes.length);
    out.putBytes(titleBytes);
    out.putInt("digest".hashCode());
    if (this.digest == null) {
      this.digest = "nil";
    }
    byte[] digestBytes = this.digest.getBytes();
    out.putInt(digestBytes.length);
    out.putBytes(digestBytes);
  }
}
