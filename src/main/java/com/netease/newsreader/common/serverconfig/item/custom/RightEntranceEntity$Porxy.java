/*
 * Serializes the id and name of a RightEntranceItem.RightEntranceEntity as two length-prefixed
 * strings inside a marker-framed block, and rebuilds a plain entity from them. The copy
 * constructor copies both strings. write() emits the start marker, an id block, a name block and
 * the end marker, and read() parses that same sequence. as() returns a new entity holding the
 * current strings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RightEntranceEntity$Porxy extends RightEntranceItem.RightEntranceEntity implements ISerializer {

	static final long serialVersionUID = -2704185701240515621L;

	private java.lang.String id;
	private java.lang.String name;

	public RightEntranceEntity$Porxy(RightEntranceItem.RightEntranceEntity c) {
		// A null source leaves id and name null, which write() then emits as "nil".
		if (null == c) return ;

constructSplit_0(c);
}

	public RightEntranceEntity$Porxy() {
	}

	@Override
	public void read(ByteBuffer byteBuffer) {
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

	public RightEntranceItem.RightEntranceEntity as() {
		RightEntranceItem.RightEntranceEntity r = new RightEntranceItem.RightEntranceEntity();
		r.id = this.id;
r.name = this.name;

		return r;
	}


/**
 * Both blocks follow one pattern: mark, read a tag, consume a length-prefixed string on a match,
 * otherwise rewind so the name block can test the same bytes.
 */
private void readSplit_0(java.nio.ByteBuffer byteBuffer, byte[] start) {
 
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "id".hashCode()) {
						int length = byteBuffer.getInt();
						byte[] bytes = new byte[length];
						byteBuffer.get(bytes, 0, bytes.length);
						// Uses the platform default charset, the same one getBytes() uses when
						// writing.
						String s = new String(bytes);
						// A "nil" payload leaves id as it was, which is null on a fresh instance.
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
		if (tag == "name".hashCode()) {
						int length = byteBuffer.getInt();
						byte[] bytes = new byte[length];
						byteBuffer.get(bytes, 0, bytes.length);
						String s = new String(bytes);
						if (!s.equals("nil")) {
							this.name = s;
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

private void constructSplit_0(RightEntranceItem.RightEntranceEntity c) {
this.id = c.id;
this.name = c.name;
}

/**
 * Example: id "7" with a null name writes tag 3355, length 1 and the byte for "7", then the name
 * tag, length 3 and the three bytes of "nil".
 */
private void writeSplit_0(ExpandableBuffer expandableBuffer) {
 
{
				{
					int tag = "id".hashCode();
					expandableBuffer.putInt(tag);
					// Because "nil" is assigned to the field, a later as() returns an entity whose
					// id is "nil" rather than null.
					if (this.id == null){
						this.id = "nil";
					}
					byte[] bytes = this.id.getBytes();
					expandableBuffer.putInt(bytes.length);
					expandableBuffer.putBytes(bytes);
				}
			}
{
				{
					int tag = "name".hashCode();
					expandableBuffer.putInt(tag);
					if (this.name == null){
						this.name = "nil";
					}
					byte[] bytes = this.name.getBytes();
					expandableBuffer.putInt(bytes.length);
					expandableBuffer.putBytes(bytes);
				}
			}
}

}
