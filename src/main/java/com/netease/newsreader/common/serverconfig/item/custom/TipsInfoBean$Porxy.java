/*
 * Converts a TipsInfoBean into a tagged binary record and back. The constructor copies ename,
 * expiredInterval and content from a bean into private fields. write emits those fields between
 * ISerializer.START_MARKER and END_MARKER, read parses that layout back into the same fields, and
 * as() copies them onto a fresh TipsInfoBean. Each field is stored as the String.hashCode of its
 * name followed by its value, and read expects the fields in the order write produces them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TipsInfoBean$Porxy extends TabPopBubbleCfgItem.TipsInfoBean implements com.netease.newsreader.support.serializer.ISerializer {

	static final long serialVersionUID = -532512123320931273L;

	private String ename;
	private int expiredInterval;
	private String content;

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
	 * A null origin leaves every field at its Java default: ename and content null,
	 * expiredInterval 0.
	 */
	public TipsInfoBean$Porxy(TabPopBubbleCfgItem.TipsInfoBean origin) {
		if (origin == null) {
			return;
		}
		this.constructSplit_0(origin);
	}

	public TipsInfoBean$Porxy() {
	}

	@SuppressWarnings("unchecked")
	public TabPopBubbleCfgItem.TipsInfoBean as() {

		TabPopBubbleCfgItem.TipsInfoBean origin = new TabPopBubbleCfgItem.TipsInfoBean();

		origin.ename = ename;
		origin.expiredInterval = expiredInterval;
		origin.content = content;
		return origin;
	}

	private void readSplit_0(ByteBuffer buffer, byte[] st) {
		//String ename
		_buffer_mark:
		{
			// The mark is taken before the key is read. A mismatched key or a thrown read then
			// rewinds to it, so the next block retries the same bytes and this field keeps its
			// previous value.
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "ename".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					// write encodes a null ename as "nil", so a decoded "nil" leaves the field
					// untouched; a genuine "nil" string therefore also comes back as unset.
					if (!newname.equals("nil")) {
						this.ename = newname;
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

		//int expiredInterval
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "expiredInterval".hashCode()) {
					int newexpiredInterval = buffer.getInt();
					// A stored Integer.MIN_VALUE is ignored and leaves expiredInterval unchanged,
					// even though write stores that value like any other.
					if (newexpiredInterval != Integer.MIN_VALUE) {
						this.expiredInterval = newexpiredInterval;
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

		//String content
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "content".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.content = newname;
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

	}

	private void constructSplit_0(TabPopBubbleCfgItem.TipsInfoBean origin) {
		this.ename = origin.ename;
		this.expiredInterval = origin.expiredInterval;
		this.content = origin.content;
	}

	private void writeSplit_0(ExpandableBuffer buffer) {

		{
			buffer.putInt("ename".hashCode());
			// Null is replaced in the field itself, so after write this proxy holds "nil" instead
			// of null. Example: ename "abc" takes 4 key bytes, 4 length bytes and 3 data bytes, 11
			// in all, encoded with the platform default charset.
			if (ename == null) {
				ename = "nil";
			}
			byte[] bytes = ename.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("expiredInterval".hashCode());
			buffer.putInt(this.expiredInterval);
		}

		{
			buffer.putInt("content".hashCode());
			if (content == null) {
				content = "nil";
			}
			byte[] bytes = content.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

	}
}
