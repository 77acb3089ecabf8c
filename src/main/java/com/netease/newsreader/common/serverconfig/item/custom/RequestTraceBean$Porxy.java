/*
 * Serializes the three int settings of a RequestTraceCfgItem.RequestTraceBean into a
 * marker-framed, tagged binary block and back. The copy constructor copies the bean's fields.
 * write() emits each field as a name-hash tag followed by a four-byte value, and read() checks the
 * markers and fills the fields from a buffer. as() returns a new bean with the held values. Fields
 * must be read in the order write() emits them, because each read block looks at the next tag only
 * once.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RequestTraceBean$Porxy extends RequestTraceCfgItem.RequestTraceBean implements ISerializer {

	static final long serialVersionUID = 7760431169139860206L;

	private int rate;
	private int timeout;
	private int enable;

	/**
	 * With a null source all three ints stay 0, and write() then emits those zeros.
	 */
	public RequestTraceBean$Porxy(RequestTraceCfgItem.RequestTraceBean c) {
		if (null == c) return ;

constructSplit_0(c);
}

	public RequestTraceBean$Porxy() {
	}

	@Override
	public void read(ByteBuffer byteBuffer) {
		// Throws before any field is read if the leading bytes differ from the start marker.
		byte[] start = new byte[START_MARKER.length];
		byteBuffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
			readSplit_0(byteBuffer, start);
		
		byte[] end = new byte[END_MARKER.length];
		byteBuffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
	}
}

	@Override
	public void write(ExpandableBuffer expandableBuffer) {
		expandableBuffer.putBytes(START_MARKER);
			writeSplit_0(expandableBuffer);

		expandableBuffer.putBytes(END_MARKER);
	}

	public RequestTraceCfgItem.RequestTraceBean as() {
		RequestTraceCfgItem.RequestTraceBean r = new RequestTraceCfgItem.RequestTraceBean();
		r.rate = this.rate;
r.timeout = this.timeout;
r.enable = this.enable;

		return r;
	}


/**
 * A mismatched tag rewinds to the mark so the following block can test the same bytes; a missing
 * field therefore keeps its current value.
 */
private void readSplit_0(java.nio.ByteBuffer byteBuffer, byte[] start) {
 
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "rate".hashCode()) {
						int b = byteBuffer.getInt();
						// Integer.MIN_VALUE counts as unset: reading it leaves rate as it was, 0
						// on a fresh instance, while any other int, including negatives such as
						// -1, is stored.
						if (b != Integer.MIN_VALUE) {
							this.rate = b;
						}
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "timeout".hashCode()) {
						int b = byteBuffer.getInt();
						if (b != Integer.MIN_VALUE) {
							this.timeout = b;
						}
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "enable".hashCode()) {
						int b = byteBuffer.getInt();
						if (b != Integer.MIN_VALUE) {
							this.enable = b;
						}
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
}

private void constructSplit_0(RequestTraceCfgItem.RequestTraceBean c) {
this.rate = c.rate;
this.timeout = c.timeout;
this.enable = c.enable;
}

/**
 * All three fields are written every time, each as a four-byte tag plus a four-byte int, so the
 * body between the markers is always 24 bytes. Example: rate 50 becomes the hash of "rate"
 * followed by the int 50.
 */
private void writeSplit_0(ExpandableBuffer expandableBuffer) {
 
{
				{
					int tag = "rate".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.rate);
				}
			}
{
				{
					int tag = "timeout".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.timeout);
				}
			}
{
				{
					int tag = "enable".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.enable);
				}
			}
}

}
