/*
 * Serializes a PromoEntity's four strings into the tagged binary layout and reads them back. The
 * proxy is filled from a bean by the copy constructor or from a buffer by read, and as() returns a
 * new plain bean holding the same four references. Each field is written as the hash of its name,
 * a byte length and the string bytes, in the fixed order text, url, icon, end, between the start
 * and end markers. read walks the same order and skips a field whose key does not match.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PromoEntity$Porxy extends PromoCfgItem.PromoEntity implements ISerializer {
	static final long serialVersionUID = 144155249144221351L;
	
	
	public PromoEntity$Porxy () {}

	/**
	 * With a null source all four fields stay null and are later written as nil.
	 */
	public PromoEntity$Porxy (PromoCfgItem.PromoEntity as) {
		if (as == null) return;
		constructSplit_0(as);
	}
	public PromoCfgItem.PromoEntity as() {
		PromoCfgItem.PromoEntity as = new PromoCfgItem.PromoEntity();
		as.promo_text = promo_text;
		as.promo_url = promo_url;
		as.promo_icon = promo_icon;
		as.promo_end = promo_end;
		return as;
	}
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		// The marker bytes are consumed before the check, so on a mismatch the buffer position has
		// already moved past them.
		if (Arrays.equals(start, START_MARKER) == false) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
		readSplit_0(buffer, start);
		byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (Arrays.equals(end, END_MARKER) == false) {
			throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
		}
	}
	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}
	/**
	 * These hide PromoEntity's public fields of the same names, so a proxy's values reach a plain
	 * bean only through as().
	 */
	private String promo_text;
	private String promo_url;
	private String promo_icon;
	private String promo_end;
	//----------------------------split line--------------------------------
	private void readSplit_0 (ByteBuffer buffer, byte[] start) {
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// Example: a buffer holding only the text and end blocks sets those two fields. At
				// the url check the end key mismatches and the position rewinds, the icon check
				// rewinds again, and the end block then matches.
				if (__hash_k == "promo_text".hashCode()) {
					int length = buffer.getInt();
					// A negative length makes this allocation throw, and a length past the
					// remaining bytes makes the get below throw; either way the catch rewinds and
					// this field is skipped.
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					// nil is the writer's placeholder for null, so it never overwrites the field.
					if (__s.equals("nil") == false) {
						this.promo_text = __s;
					}
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				// After the rewind the next block tries its key at this same position, so one bad
				// field does not shift the reads that follow.
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				if (__hash_k == "promo_url".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					if (__s.equals("nil") == false) {
						this.promo_url = __s;
					}
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				if (__hash_k == "promo_icon".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					if (__s.equals("nil") == false) {
						this.promo_icon = __s;
					}
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				if (__hash_k == "promo_end".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					if (__s.equals("nil") == false) {
						this.promo_end = __s;
					}
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
	}
	/**
	 * Copies references only, so the strings are shared with the source bean.
	 */
	private void constructSplit_0 (PromoCfgItem.PromoEntity as) {
		this.promo_text = as.promo_text;
		this.promo_url = as.promo_url;
		this.promo_icon = as.promo_icon;
		this.promo_end = as.promo_end;
	}
	private void writeSplit_0 (ExpandableBuffer buffer) {
		buffer.putInt("promo_text".hashCode());
		// Null is replaced by nil in the proxy before writing, so all four blocks are always
		// present and the reader sees a fixed key order.
		if (this.promo_text == null) {
			this.promo_text = "nil";
		}
		// The length prefix counts bytes in the platform default charset, which read also uses to
		// decode.
		byte[] __byte_var = this.promo_text.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
		buffer.putInt("promo_url".hashCode());
		if (this.promo_url == null) {
			this.promo_url = "nil";
		}
		__byte_var = this.promo_url.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
		buffer.putInt("promo_icon".hashCode());
		if (this.promo_icon == null) {
			this.promo_icon = "nil";
		}
		__byte_var = this.promo_icon.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
		buffer.putInt("promo_end".hashCode());
		if (this.promo_end == null) {
			this.promo_end = "nil";
		}
		__byte_var = this.promo_end.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
	}
}
