/*
 * Converts a VideoCoEntranceCfgItem into a tagged binary record and back. value, updata and upfeed
 * are copied between the item and private fields, and the nested valueBean goes through a
 * VideoCoEntranceBean$Porxy. write emits the fields between the markers, with valueBean's own
 * marked record embedded after its key. read restores the fields in that order, and as() rebuilds
 * a VideoCoEntranceCfgItem, converting valueBean back through its proxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoCoEntranceCfgItem$Porxy extends VideoCoEntranceCfgItem implements com.netease.newsreader.support.serializer.ISerializer {

	static final long serialVersionUID = -9128226708455682414L;

	private String value;
	private boolean updata;
	private boolean upfeed;
	/**
	 * Holds the nested bean as a proxy so that both read and write can delegate to it. It stays
	 * null when the source item has no bean.
	 */
	private VideoCoEntranceBean$Porxy valueBean;

	@Override
	public void read(ByteBuffer buffer) {
		final byte[] st = new byte[ISerializer.START_MARKER.length];
		buffer.get(st, 0, ISerializer.START_MARKER.length);
		if (!Arrays.equals(st, ISerializer.START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + (this.getClass().getName()));
		}
		readSplit_0(buffer, st);
		final byte[] ed = new byte[ISerializer.END_MARKER.length];
		buffer.get(ed, 0, ed.length);
		if (!Arrays.equals(ed, ISerializer.END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + (this.getClass().getName()));
		}

	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(ISerializer.START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(ISerializer.END_MARKER);
	}


	/**
	 * A null origin leaves value and valueBean null and both flags false.
	 */
	public VideoCoEntranceCfgItem$Porxy(VideoCoEntranceCfgItem origin) {
		if (origin == null) {
			return;
		}
		this.constructSplit_0(origin);
	}

	public VideoCoEntranceCfgItem$Porxy() {
	}

	@SuppressWarnings("unchecked")
	public VideoCoEntranceCfgItem as() {

		// Plain fields are set directly. The nested bean is converted separately by asSplit_0,
		// which only sets it when a proxy exists.
		VideoCoEntranceCfgItem origin = new VideoCoEntranceCfgItem();

		origin.value = value;
		origin.updata = updata;
		origin.upfeed = upfeed;
		asSplit_0(origin);
		return origin;
	}

	private void readSplit_0(ByteBuffer buffer, byte[] st) {
		//String value
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "value".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.value = newname;
					}
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

		//boolean updata
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "updata".hashCode()) {
					// Any stored int other than 1 reads as false. For example, 0 and 2 both give
					// false.
					int b = buffer.getInt();
					this.updata = b == 1;
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

		//boolean upfeed
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "upfeed".hashCode()) {
					int b = buffer.getInt();
					this.upfeed = b == 1; 
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

		//VideoCoEntranceBean valueBean
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				// When the key matches, the nested proxy reads its own markers and two fields. If
				// it throws, the catch rewinds to before the key and valueBean stays as it was.
				if (key == "valueBean".hashCode()) {
					VideoCoEntranceBean$Porxy newvalueBean = new VideoCoEntranceBean$Porxy();
					newvalueBean.read(buffer);
					this.valueBean = newvalueBean;
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

	}

	private void asSplit_0(VideoCoEntranceCfgItem origin) {
		// With no nested proxy, origin.valueBean keeps whatever the new VideoCoEntranceCfgItem was
		// constructed with.
		if (valueBean != null) {
			origin.valueBean = valueBean.as();
		}
	}

	private void constructSplit_0(VideoCoEntranceCfgItem origin) {
		this.value = origin.value;
		this.updata = origin.updata;
		this.upfeed = origin.upfeed;
		// Creates a proxy only when origin.valueBean is set, so a null bean writes no block.
		if (origin.valueBean != null) {
			this.valueBean = new VideoCoEntranceBean$Porxy(origin.valueBean);
		}
	}

	private void writeSplit_0(ExpandableBuffer buffer) {

		{
			buffer.putInt("value".hashCode());
			if (value == null) {
				// A null value is rewritten to "nil" in the field, and read turns "nil" back into
				// an unchanged field.
				value = "nil";
			}
			byte[] bytes = value.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("updata".hashCode());
			// Booleans are written as the int 1 or 0 after the key, matching the b == 1 test in
			// readSplit_0.
			buffer.putInt((updata ? 1 : 0));
		}

		{
			buffer.putInt("upfeed".hashCode());
			buffer.putInt((upfeed ? 1 : 0));
		}

		{
			// When valueBean is null, no key is written at all. read then finds END_MARKER bytes
			// where it expects the key, the key does not match, and it rewinds so the end-marker
			// check succeeds.
			if (valueBean != null) {
				buffer.putInt("valueBean".hashCode());
				valueBean.write(buffer);
			}
		}

	}
}
