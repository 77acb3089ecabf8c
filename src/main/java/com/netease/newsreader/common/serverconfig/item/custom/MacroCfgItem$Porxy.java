/*
 * Converts a MacroCfgItem to and from a compact tagged binary form. A proxy is filled either by
 * copying an item through the constructor or by read, and as() builds a plain item back from it.
 * write emits the start marker, then four fields each preceded by the int hashCode of its name,
 * then the end marker. read expects that same order and probes each tag, rewinding when it does
 * not match, so a field that was not written is skipped and keeps its current value.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import android.text.TextUtils;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MacroCfgItem$Porxy extends MacroCfgItem implements ISerializer {

	/**
	 * Private fields that hide the inherited fields of the same names; read, write and as() work
	 * only through these.
	 */
	private boolean updata;
	private boolean upfeed;
	private String value;
	private Map<String, String> valueBean;

	public MacroCfgItem$Porxy() {
	}

	/**
	 * A null source leaves every field at its default: false for the flags, null for the string
	 * and the map.
	 */
	public MacroCfgItem$Porxy(final MacroCfgItem macrocfgitem) {
		if (macrocfgitem == null) {
			return;
		}
		constructSplit_0(macrocfgitem);
	}
	
	@Override
	public void read(ByteBuffer buffer) {
		// The start marker must come first, and a mismatch throws before any field is touched.
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		readSplit_0(buffer, start);
		// Any field bytes the probes did not consume are still here, so the end-marker check
		// throws.
		byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}
	
	private void asSplit_0(final MacroCfgItem macrocfgitem) {
		// Assigns the same map instance, so later changes made through either object are seen by
		// both.
		macrocfgitem.valueBean = this.valueBean;
	}

	public MacroCfgItem as() {
		final MacroCfgItem macrocfgitem = new MacroCfgItem();
		macrocfgitem.value = value;
		macrocfgitem.updata = updata;
		macrocfgitem.upfeed = upfeed;
		asSplit_0(macrocfgitem);
		return macrocfgitem;
	}

	private void constructSplit_0(final MacroCfgItem macrocfgitem) {
		value = macrocfgitem.value;
		updata = macrocfgitem.updata;
		upfeed = macrocfgitem.upfeed;
		valueBean = macrocfgitem.valueBean;
	}


	/**
	 * Each block marks the position, reads a tag and rewinds to the mark when the tag differs or
	 * anything throws, so the next block retries at the same spot; the blocks must follow
	 * writeSplit_0's order.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			// The string payload is a length followed by that many bytes, decoded with the default
			// charset. The sentinel "nil" leaves value unchanged. Example: "ab" is stored as tag,
			// 2, then two bytes.
			if (hash == "value".hashCode()) {
				final int numb = buffer.getInt();
				byte[] _b = new byte[numb];
				buffer.get(_b, 0, _b.length);
				String _v = new String(_b);
				if (!_v.equals("nil")) {
					this.value = _v;
				}
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			// Only 1 reads as true; 0 or any other int gives false.
			if (hash == "updata".hashCode()) {
				final int numb = buffer.getInt();
				this.updata = ((numb == 1) ? true : false);
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			if (hash == "upfeed".hashCode()) {
				final int numb = buffer.getInt();
				this.upfeed = ((numb == 1) ? true : false);
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			// The count is read before the tag is checked, and on a mismatch the reset also undoes
			// this read.
			final int size = buffer.getInt();
			// A count of zero or less is treated like a missing map, so valueBean stays as it was.
			// Example: {"k":"v"} is stored as tag, 1, 1, k, 1, v.
			if (hash == "valueBean".hashCode() && size > 0) {
				Map<String, String> vm = new HashMap<String, String>();
				for (int i = 0; i < size; i++) {
					final int keynumb = buffer.getInt();
					byte[] _b0 = new byte[keynumb];
					buffer.get(_b0, 0, _b0.length);
					String key = new String(_b0);
					final int numb = buffer.getInt();
					byte[] _b = new byte[numb];
					buffer.get(_b, 0, _b.length);
					String _v = new String(_b);
					vm.put(key, _v);
				}
				// The new HashMap replaces the old map only after every entry has decoded; a
				// failure partway rewinds and keeps the old map.
				this.valueBean = vm;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}
	}

	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("value".hashCode());
		if (this.value == null) {
			// A null value is written as "nil", and this also sets the proxy's own value field to
			// "nil"; read turns "nil" back into no change.
			this.value = "nil";
		}
		byte[] _b = this.value.getBytes();
		int nlength = _b.length;
		buffer.putInt(nlength);
		buffer.putBytes(_b);
		buffer.putInt("updata".hashCode());
		buffer.putInt(this.updata ? 1 : 0);
		buffer.putInt("upfeed".hashCode());
		buffer.putInt(this.upfeed ? 1 : 0);

		// An empty or null map is left out entirely, tag included, so the reader's probe meets the
		// end marker and rewinds.
		if (this.valueBean != null && this.valueBean.size() > 0) {
			buffer.putInt("valueBean".hashCode());
			buffer.putInt(this.valueBean.size());
			Iterator<Map.Entry<String, String>> it = this.valueBean.entrySet().iterator();
			while (it != null && it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				// Null or empty keys and values are written with length 0 and come back as empty
				// strings.
				if (TextUtils.isEmpty(key)) {
					key = "";
				}
				byte[] keybyte = key.getBytes();
				int keylength = keybyte.length;
				buffer.putInt(keylength);
				buffer.putBytes(keybyte);
				
				
				String value = entry.getValue();
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				byte[] valuebyte = value.getBytes();
				int valuelength = valuebyte.length;
				buffer.putInt(valuelength);
				buffer.putBytes(valuebyte);
			}
		}

	}

	 static final long serialVersionUID = 1376620521424499613L;

}
