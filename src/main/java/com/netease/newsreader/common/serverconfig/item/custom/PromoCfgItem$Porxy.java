/*
 * Converts a promotion config item to a tagged binary layout, reads it back, and rebuilds a plain
 * PromoCfgItem. A proxy is filled either from an existing item through the copy constructor or
 * from a buffer through read. as() then builds a new item from the proxy's state, and the nested
 * bean goes through PromoEntity$Porxy in both directions. write emits the start marker, one block
 * per field keyed by the hash code of the field name, and then the end marker; read expects that
 * same order.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PromoCfgItem$Porxy extends PromoCfgItem implements ISerializer {
	static final long serialVersionUID = 1047627189371634366L;
	
	
	public PromoCfgItem$Porxy () {}

	/**
	 * A null source leaves every field at its default, so the proxy then writes nil for value, two
	 * false flags and no valueBean block.
	 */
	public PromoCfgItem$Porxy (PromoCfgItem as) {
		if (as == null) return;
		constructSplit_0(as);
	}
	public PromoCfgItem as() {
		PromoCfgItem as = new PromoCfgItem();
		as.value = value;
		as.updata = updata;
		as.upfeed = upfeed;
		asSplit_0(as);
		return as;
	}
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		// A missing start marker throws before any field is touched, but the end check below
		// throws after fields were already set, so a failed read can leave the proxy partly
		// filled.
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
	 * These private fields hide the inherited ones of the same name, so read and write work on the
	 * proxy's own values, and as() is what moves them into a plain item.
	 */
	private String value;
	private boolean updata;
	private boolean upfeed;
	private PromoEntity$Porxy valueBean;
	//----------------------------split line--------------------------------
	private void asSplit_0 (PromoCfgItem as) {
		if (valueBean != null) {
			as.valueBean = valueBean.as();
		}
	}
	private void readSplit_0 (ByteBuffer buffer, byte[] start) {
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// On a key mismatch the position goes back to the mark, so an absent block leaves
				// the field unchanged and the next block sees the same bytes.
				if (__hash_k == "value".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					// The writer stores null as nil, so nil leaves the field as it was (null on a
					// fresh proxy); a real string equal to nil therefore also comes back as null.
					if (__s.equals("nil") == false) {
						this.value = __s;
					}
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				// Any failure inside the block, such as a buffer too short for the length, is
				// printed and rewound, so the following blocks still start from this block's key.
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				if (__hash_k == "updata".hashCode()) {
					// Flags travel as a four-byte int; only 1 means true, so 0 or any other value
					// gives false.
					this.updata = buffer.getInt() == 1 ? true : false;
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
				if (__hash_k == "upfeed".hashCode()) {
					this.upfeed = buffer.getInt() == 1 ? true : false;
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
				if (__hash_k == "valueBean".hashCode()) {
					PromoEntity$Porxy valueBean = new PromoEntity$Porxy();
					// The nested read checks its own markers; if it throws, the catch rewinds to
					// before this key and valueBean keeps its previous value.
					valueBean.read(buffer);
					this.valueBean = valueBean;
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
	private void constructSplit_0 (PromoCfgItem as) {
		this.value = as.value;
		this.updata = as.updata;
		this.upfeed = as.upfeed;
		// The proxy is built only when as.valueBean is set, so a null bean writes no valueBean
		// block.
		if (as.valueBean != null) {
			this.valueBean = new PromoEntity$Porxy(as.valueBean);
		}
	}
	private void writeSplit_0 (ExpandableBuffer buffer) {
		buffer.putInt("value".hashCode());
		// Writing replaces a null value with nil in the proxy itself, so after write the field
		// holds nil rather than null.
		if (this.value == null) {
			this.value = "nil";
		}
		// getBytes and the new String in read both use the platform default charset, so the length
		// prefix counts bytes in that charset, not characters.
		byte[] __byte_var = this.value.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
		buffer.putInt("updata".hashCode());
		buffer.putInt(this.updata ? 1 : 0);
		buffer.putInt("upfeed".hashCode());
		buffer.putInt(this.upfeed ? 1 : 0);
		// Unlike value, a null bean writes nothing at all rather than a placeholder, so the
		// reader's key check for valueBean then meets the end marker and rewinds.
		if (this.valueBean != null) {
			buffer.putInt("valueBean".hashCode());
			this.valueBean.write(buffer);
		}
	}
}
