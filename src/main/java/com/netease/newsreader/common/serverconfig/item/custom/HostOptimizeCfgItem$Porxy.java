/*
 * Turns a host-optimize config item into a tagged binary record and back: the string value, two
 * boolean flags and a nested HostOptimizeBean$Porxy holding the bean maps. The copy constructor
 * snapshots an item, write lays the fields out in a fixed order, read restores them field by field
 * and skips any tag that does not match, and as() rebuilds a plain HostOptimizeCfgItem. The nested
 * bean is written inside this record with its own markers.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class HostOptimizeCfgItem$Porxy extends HostOptimizeCfgItem implements ISerializer {
	/**
	 * With a null item all fields keep their defaults and valueBean stays null, so write emits no
	 * bean section.
	 */
	public HostOptimizeCfgItem$Porxy(com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem item) {
		if (item == null) {
			return;
		}
		this.constructSplit_0(item);
	}

	public HostOptimizeCfgItem$Porxy() {
	}

	@Override
	public void read(ByteBuffer buffer) {
		byte[] headbytes = new byte[START_MARKER.length];
		buffer.get(headbytes, 0, START_MARKER.length);
		if (!Arrays.equals(headbytes, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		this.readSplit_0(buffer, headbytes);
		byte[] endbytes = new byte[END_MARKER.length];
		buffer.get(endbytes, 0, endbytes.length);
		if (!Arrays.equals(endbytes, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		this.writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	/**
	 * Scalars are copied directly. The nested bean is converted in asSplit_0.
	 */
	public HostOptimizeCfgItem as() {
		HostOptimizeCfgItem ret = new HostOptimizeCfgItem();
		ret.value = value;
		ret.updata = updata;
		ret.upfeed = upfeed;
		this.asSplit_0(ret);
		return ret;
	}

	static final long serialVersionUID = 4289370826210211877L;

	/**
	 * The proxy keeps its own private copies of these fields. They are filled by constructSplit_0
	 * or readSplit_0 and copied out by as().
	 */
	private String value;
	private boolean updata;
	private boolean upfeed;
	private HostOptimizeBean$Porxy valueBean;

	private void readSplit_0(ByteBuffer buffer, byte[] headbytes) {
		{
			buffer.mark();
			try {
				int tag_value = buffer.getInt();
				if (tag_value == "value".hashCode()) {
					int value_length = buffer.getInt();
					byte[] value_bytes = new byte[value_length];
					buffer.get(value_bytes, 0, value_bytes.length);
												String _value= new String(value_bytes);
					// "nil" marks a null value written by writeSplit_0, so a stored string equal
					// to "nil" leaves value null.
					if(!_value.equals("nil"))
					value = _value;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
		{
			buffer.mark();
			try {
				int tag_updata = buffer.getInt();
				if (tag_updata == "updata".hashCode()) {
					int value_length = buffer.getInt();
					// The int after the tag is the flag, not a length. Only exactly 1 reads as
					// true.
					updata = value_length==1;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
		{
			buffer.mark();
			try {
				int tag_upfeed = buffer.getInt();
				if (tag_upfeed == "upfeed".hashCode()) {
					int value_length = buffer.getInt();
					upfeed = value_length==1;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
		{
			buffer.mark();
			try {
				int tag_valueBean = buffer.getInt();
				// The nested read checks its own markers. If it throws, the catch below rewinds to
				// this tag and valueBean keeps its previous value.
				if (tag_valueBean == "valueBean".hashCode()) {
					HostOptimizeBean$Porxy value_valueBean = new HostOptimizeBean$Porxy();
					value_valueBean.read(buffer);
					valueBean = value_valueBean;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
	}

	private void asSplit_0(HostOptimizeCfgItem ret) {
		// A null valueBean leaves ret.valueBean unset.
		if (valueBean != null) {
			ret.valueBean = valueBean.as();
		}
	}

	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem item) {
		value = item.value;
		updata = item.updata;
		upfeed = item.upfeed;
		// A proxy is created even when item.valueBean is null. It then has null maps, writes only
		// its markers, and as() turns it into a bean with null maps rather than null.
		valueBean = new HostOptimizeBean$Porxy(item.valueBean);
	}

	private void writeSplit_0(ExpandableBuffer buffer) {
		// Write order must match readSplit_0: value, updata, upfeed, then valueBean.
		buffer.putInt("value".hashCode());
		String _value = value;
		if (_value == null) {
			_value = "nil";
		}
		byte[] value_bytes = _value.getBytes();
		buffer.putInt(value_bytes.length);
		buffer.putBytes(value_bytes);
		buffer.putInt("updata".hashCode());
		buffer.putInt(updata?1:0);
		buffer.putInt("upfeed".hashCode());
		buffer.putInt(upfeed?1:0);
		// After the copy constructor this is always non-null. It is null only on an instance made
		// with the no-argument constructor whose read found no bean.
		if (valueBean != null) {
			buffer.putInt("valueBean".hashCode());
			valueBean.write(buffer);
		}
	}
}
