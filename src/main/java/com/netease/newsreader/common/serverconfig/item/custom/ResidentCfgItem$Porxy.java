/*
 * Moves a ResidentCfgItem's value, updata and upfeed fields and its nested info bean into a
 * marker-framed, tagged binary block, and back out. The copy constructor copies from a source item
 * and wraps the bean in ResidentCfgInfoBean$Porxy. write() emits the four fields in a fixed order
 * and recurses into that bean. read() reverses this into a fresh instance. as() turns the held
 * state into a new ResidentCfgItem, converting the bean through its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ResidentCfgItem$Porxy extends ResidentCfgItem implements ISerializer {

	static final long serialVersionUID = -6347852093495158734L;

	/**
	 * These private fields hide the item's inherited fields of the same names; state moves between
	 * the two sets only through the copy constructor and as().
	 */
	private java.lang.String value;
	private boolean updata;
	private boolean upfeed;
	private com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgInfoBean$Porxy valueBean;

	public ResidentCfgItem$Porxy(ResidentCfgItem c) {
		// With a null source nothing is copied, so as() later copies a null value and false flags
		// into the new item.
		if (null == c) return ;

constructSplit_0(c);
}

	public ResidentCfgItem$Porxy() {
	}

	@Override
	public void read(ByteBuffer byteBuffer) {
		// The marker check comes first, so a buffer positioned mid-frame throws before any field
		// changes.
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

	public ResidentCfgItem as() {
		ResidentCfgItem r = new ResidentCfgItem();
		r.value = this.value;
r.updata = this.updata;
r.upfeed = this.upfeed;
asSplit_0(r);

		return r;
	}


/**
 * Tags are tried once each, in write() order; a non-matching tag is rewound so the next block sees
 * it, which lets an item written with a null bean still parse through to the end marker.
 */
private void readSplit_0(java.nio.ByteBuffer byteBuffer, byte[] start) {
 
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "value".hashCode()) {
						// A corrupt length, negative or beyond the remaining bytes, throws inside
						// the try; the stack trace is printed, the buffer is rewound and value
						// stays unset.
						int length = byteBuffer.getInt();
						byte[] bytes = new byte[length];
						byteBuffer.get(bytes, 0, bytes.length);
						String s = new String(bytes);
						if (!s.equals("nil")) {
							this.value = s;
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
		if (tag == "updata".hashCode()) {
						int b = byteBuffer.getInt();
						// updata is true only for a stored 1; 0, 2 or any other int gives false.
						this.updata = b == 1 ? true : false;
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
		if (tag == "upfeed".hashCode()) {
						int b = byteBuffer.getInt();
						this.upfeed = b == 1 ? true : false;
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
		if (tag == "valueBean".hashCode()) {
						// The nested bean checks its own start and end markers, so its bytes must
						// follow the valueBean tag directly.
						ResidentCfgInfoBean$Porxy p = new ResidentCfgInfoBean$Porxy();
						p.read(byteBuffer);
						this.valueBean = p;
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
}

/**
 * Converts the held wrapper back to a plain ResidentCfgInfoBean; when no wrapper is held, the new
 * item's bean is never assigned.
 */
private void asSplit_0(ResidentCfgItem item) {
 
{
	if (this.valueBean != null)
		item.valueBean = this.valueBean.as();
}
}

private void constructSplit_0(ResidentCfgItem c) {
this.value = c.value;
this.updata = c.updata;
this.upfeed = c.upfeed;
// A null c.valueBean leaves valueBean null, so as() and write() skip it.
this.valueBean = c.valueBean == null ? null : new ResidentCfgInfoBean$Porxy(c.valueBean);
}

private void writeSplit_0(ExpandableBuffer expandableBuffer) {
 
{
				{
					int tag = "value".hashCode();
					expandableBuffer.putInt(tag);
					// The swap writes into this field, so calling write() changes the held value
					// from null to "nil".
					if (this.value == null){
						this.value = "nil";
					}
					// Example: value "on" yields the tag, then length 2, then the two bytes of
					// "on".
					byte[] bytes = this.value.getBytes();
					expandableBuffer.putInt(bytes.length);
					expandableBuffer.putBytes(bytes);
				}
			}
{
				{
					int tag = "updata".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.updata == true ? 1 : 0);
				}
			}
{
				{
					int tag = "upfeed".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.upfeed == true ? 1 : 0);
				}
			}
{
				// Leaving out the tag for a null bean keeps the block parseable, because
				// readSplit_0 rewinds on the tag that does not match.
				if (this.valueBean != null){
					int tag = "valueBean".hashCode();
					expandableBuffer.putInt(tag);
					this.valueBean.write(expandableBuffer);
				}
			}
}

}
