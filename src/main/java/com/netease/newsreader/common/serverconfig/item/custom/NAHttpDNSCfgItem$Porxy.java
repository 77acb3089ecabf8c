/*
 * Serializes a NAHttpDNSCfgItem to tagged binary and back, nesting its NaHttpDNSBean through a
 * NaHttpDNSBean$Porxy. Building from an item wraps its bean in a child proxy. write emits value,
 * updata and upfeed, then a valueBean tag followed by the child's own marker-framed block. read
 * follows the same order and hands the buffer to a fresh child proxy, and as() rebuilds the item,
 * converting the child back with its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NAHttpDNSCfgItem$Porxy extends NAHttpDNSCfgItem implements ISerializer {

	private boolean updata;
	private boolean upfeed;
	private String value;
	private NaHttpDNSBean$Porxy valueBean;

	public NAHttpDNSCfgItem$Porxy() {
	}

	/**
	 * A null source leaves valueBean null, so write omits the nested block.
	 */
	public NAHttpDNSCfgItem$Porxy(final NAHttpDNSCfgItem nahttpdnscfgitem) {
		if (nahttpdnscfgitem == null) {
			return;
		}
		constructSplit_0(nahttpdnscfgitem);
	}
	
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		readSplit_0(buffer, start);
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

	public NAHttpDNSCfgItem as() {
		NAHttpDNSCfgItem nahttpdnscfgitem = new NAHttpDNSCfgItem();
		nahttpdnscfgitem.value = this.value;
		nahttpdnscfgitem.updata = this.updata;
		nahttpdnscfgitem.upfeed = this.upfeed;
		asSplit_0(nahttpdnscfgitem);
		return nahttpdnscfgitem;
	}

	private void asSplit_0(final NAHttpDNSCfgItem nahttpdnscfgitem) {
		if (this.valueBean != null) {
			// A null child leaves the new item's valueBean at its default.
			nahttpdnscfgitem.valueBean = this.valueBean.as();
		}
	}

	private void constructSplit_0(final NAHttpDNSCfgItem nahttpdnscfgitem) {
		value = nahttpdnscfgitem.value;
		updata = nahttpdnscfgitem.updata;
		upfeed = nahttpdnscfgitem.upfeed;
		// A child proxy is always created, even when the source bean is null; that empty child is
		// still written out by writeSplit_0.
		valueBean = new NaHttpDNSBean$Porxy(nahttpdnscfgitem.valueBean);
	}
	
	/**
	 * Every field uses the same mark, probe and rewind pattern, and the fields must be probed in
	 * writeSplit_0's order.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			if (hash == "value".hashCode()) {
				final int numb = buffer.getInt();
				byte[] _b = new byte[numb];
				buffer.get(_b, 0, _b.length);
				String _v = new String(_b);
				// The "nil" sentinel written for a null value leaves value unchanged on read.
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
			if (hash == "valueBean".hashCode()) {
				// The child checks its own markers; if it throws, the catch below rewinds to
				// before the tag and valueBean keeps its previous object.
				NaHttpDNSBean$Porxy item = new NaHttpDNSBean$Porxy();
				item.read(buffer);
				this.valueBean = item;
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
			// Writing a null value also sets this proxy's value field to "nil".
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
		// Without a child the tag is left out, so the reader's probe meets the end marker and
		// rewinds.
		if (this.valueBean != null) {
			buffer.putInt("valueBean".hashCode());
			this.valueBean.write(buffer);
		}
	}


	 static final long serialVersionUID = -2394122351296826305L;

}
