/*
 * Carries a ResidentCfgItem.ResidentCfgInfoBean, which holds one string, one flag and two ints,
 * through a tagged binary form. The copy constructor copies the bean's fields into this instance.
 * write() frames them between the start and end markers, read() checks those markers and fills the
 * fields from a buffer, and as() builds a new bean from what is held. Each field is an int tag
 * taken from the hash of its name, followed by a length-prefixed string or a four-byte int, and
 * read() expects the tags in the order write() produces them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ResidentCfgInfoBean$Porxy extends ResidentCfgItem.ResidentCfgInfoBean implements ISerializer {

	static final long serialVersionUID = 4566339676216314898L;

	private java.lang.String id;
	private boolean isEnable;
	private int maxCloseTimes;
	private int requestDuration;

	/**
	 * With a null source, id stays null, isEnable false and both ints 0.
	 */
	public ResidentCfgInfoBean$Porxy(ResidentCfgItem.ResidentCfgInfoBean c) {
		if (null == c) return ;

constructSplit_0(c);
}

	public ResidentCfgInfoBean$Porxy() {
	}

	@Override
	public void read(ByteBuffer byteBuffer) {
		byte[] start = new byte[START_MARKER.length];
		byteBuffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
			readSplit_0(byteBuffer, start);
		
		// Any bytes after the four field blocks that are not the end marker make read() throw,
		// even though the fields have already been set by then.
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

	public ResidentCfgItem.ResidentCfgInfoBean as() {
		ResidentCfgItem.ResidentCfgInfoBean r = new ResidentCfgItem.ResidentCfgInfoBean();
		r.id = this.id;
r.isEnable = this.isEnable;
r.maxCloseTimes = this.maxCloseTimes;
r.requestDuration = this.requestDuration;

		return r;
	}


/**
 * Each block rewinds to its mark on a tag mismatch or any exception, so a bad or missing field is
 * skipped and the next block re-reads those bytes as its own tag.
 */
private void readSplit_0(java.nio.ByteBuffer byteBuffer, byte[] start) {
 
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		// The tag for id is "id".hashCode(), which is 105 * 31 + 100 = 3355.
		if (tag == "id".hashCode()) {
						int length = byteBuffer.getInt();
						byte[] bytes = new byte[length];
						byteBuffer.get(bytes, 0, bytes.length);
						// Decoded with the platform default charset, the same one getBytes() uses
						// in writeSplit_0.
						String s = new String(bytes);
						// A "nil" payload stands for a null id and leaves the field untouched.
						if (!s.equals("nil")) {
							this.id = s;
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
		if (tag == "isEnable".hashCode()) {
						int b = byteBuffer.getInt();
						// Only 1 maps to true; any other stored int reads as false.
						this.isEnable = b == 1 ? true : false;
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
		if (tag == "maxCloseTimes".hashCode()) {
						int b = byteBuffer.getInt();
						// Integer.MIN_VALUE is skipped as unset; any other int, including 0 and
						// negatives, overwrites maxCloseTimes.
						if (b != Integer.MIN_VALUE) {
							this.maxCloseTimes = b;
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
		if (tag == "requestDuration".hashCode()) {
						int b = byteBuffer.getInt();
						if (b != Integer.MIN_VALUE) {
							this.requestDuration = b;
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

private void constructSplit_0(ResidentCfgItem.ResidentCfgInfoBean c) {
this.id = c.id;
this.isEnable = c.isEnable;
this.maxCloseTimes = c.maxCloseTimes;
this.requestDuration = c.requestDuration;
}

private void writeSplit_0(ExpandableBuffer expandableBuffer) {
 
{
				{
					int tag = "id".hashCode();
					expandableBuffer.putInt(tag);
					// The "nil" placeholder is also stored in the field, so after write() the
					// instance no longer holds null.
					if (this.id == null){
						this.id = "nil";
					}
					// Example: id "r1" gives tag 3355, length 2, then two bytes; an empty id gives
					// length 0 and no bytes.
					byte[] bytes = this.id.getBytes();
					expandableBuffer.putInt(bytes.length);
					expandableBuffer.putBytes(bytes);
				}
			}
{
				{
					int tag = "isEnable".hashCode();
					expandableBuffer.putInt(tag);
					// true becomes the int 1 and false the int 0.
					expandableBuffer.putInt(this.isEnable == true ? 1 : 0);
				}
			}
{
				{
					int tag = "maxCloseTimes".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.maxCloseTimes);
				}
			}
{
				{
					int tag = "requestDuration".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.requestDuration);
				}
			}
}

}
