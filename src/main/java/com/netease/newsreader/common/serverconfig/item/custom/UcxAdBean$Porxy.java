/*
 * Converts a UcxAdBean into a tagged binary record and back through this proxy. The constructor
 * copies the six string fields from a bean, write emits them between ISerializer.START_MARKER and
 * END_MARKER, read restores them, and as() builds a new UcxAdBean from them. Every field uses the
 * same layout: the String.hashCode of its name, a byte length, then the bytes. read walks the
 * fields in the same order as write: title, subtitle, url, icon, starttime, endtime. A field whose
 * key is missing is skipped without consuming input.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class UcxAdBean$Porxy extends UcxAdCfgItem.UcxAdBean implements com.netease.newsreader.support.serializer.ISerializer {

	static final long serialVersionUID = 4572478818069982637L;

	private String title;
	private String subtitle;
	private String url;
	private String icon;
	private String starttime;
	private String endtime;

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
	 * With a null origin nothing is copied and all six fields stay null. write would then encode
	 * each of them as "nil".
	 */
	public UcxAdBean$Porxy(UcxAdCfgItem.UcxAdBean origin) {
		if (origin == null) {
			return;
		}
		this.constructSplit_0(origin);
	}

	public UcxAdBean$Porxy() {
	}

	@SuppressWarnings("unchecked")
	public UcxAdCfgItem.UcxAdBean as() {

		UcxAdCfgItem.UcxAdBean origin = new UcxAdCfgItem.UcxAdBean();

		origin.title = title;
		origin.subtitle = subtitle;
		origin.url = url;
		origin.icon = icon;
		origin.starttime = starttime;
		origin.endtime = endtime;
		return origin;
	}

	private void readSplit_0(ByteBuffer buffer, byte[] st) {
		//String title
		_buffer_mark:
		{
			// Each block marks the position before its key. A key that does not match rewinds here
			// and leaves the bytes for the subtitle block, which reads from the same position.
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "title".hashCode()) {
					int len = buffer.getInt();
					// len comes straight from the input. A negative or oversized length makes the
					// allocation or get throw, the catch rewinds to the mark, and title keeps its
					// old value.
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					// "nil" is how write encodes a null title, so decoding it leaves the field as
					// it was.
					if (!newname.equals("nil")) {
						this.title = newname;
					}
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				// A failure is printed and swallowed rather than rethrown. Parsing continues with
				// the next block from the rewound position.
				e.printStackTrace();
				buffer.reset();
			}
		}

		//String subtitle
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "subtitle".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.subtitle = newname;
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

		//String url
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "url".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.url = newname;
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

		//String icon
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "icon".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.icon = newname;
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

		//String starttime
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				// starttime and endtime are read as plain strings; no date parsing happens here.
				if (key == "starttime".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.starttime = newname;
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

		//String endtime
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "endtime".hashCode()) {
					int len = buffer.getInt();
					byte[] b = new byte[len];
					buffer.get(b, 0, b.length);
					String newname = new String(b);
					if (!newname.equals("nil")) {
						this.endtime = newname;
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

	/**
	 * Copies string references only. No field is validated or normalised at this point.
	 */
	private void constructSplit_0(UcxAdCfgItem.UcxAdBean origin) {
		this.title = origin.title;
		this.subtitle = origin.subtitle;
		this.url = origin.url;
		this.icon = origin.icon;
		this.starttime = origin.starttime;
		this.endtime = origin.endtime;
	}

	private void writeSplit_0(ExpandableBuffer buffer) {

		{
			// Null fields become "nil" in place before encoding, so calling write changes this
			// proxy's state. Example: a url of "http" writes its key, the length 4, then 4 bytes
			// in the platform default charset, 12 bytes in total.
			buffer.putInt("title".hashCode());
			if (title == null) {
				title = "nil";
			}
			byte[] bytes = title.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("subtitle".hashCode());
			if (subtitle == null) {
				subtitle = "nil";
			}
			byte[] bytes = subtitle.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("url".hashCode());
			if (url == null) {
				url = "nil";
			}
			byte[] bytes = url.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("icon".hashCode());
			if (icon == null) {
				icon = "nil";
			}
			byte[] bytes = icon.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			buffer.putInt("starttime".hashCode());
			if (starttime == null) {
				starttime = "nil";
			}
			byte[] bytes = starttime.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

		{
			// The endtime block is the last before END_MARKER. Its layout must stay in step with
			// the last block of readSplit_0, or read will fail at the end-marker check.
			buffer.putInt("endtime".hashCode());
			if (endtime == null) {
				endtime = "nil";
			}
			byte[] bytes = endtime.getBytes();
			buffer.putInt(bytes.length);
			buffer.putBytes(bytes);
		}

	}
}
