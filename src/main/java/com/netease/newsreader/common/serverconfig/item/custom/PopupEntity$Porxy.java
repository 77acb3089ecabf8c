/*
 * Converts a popup entity to and from the same tagged binary layout: a start marker, then a
 * name-hash tag plus payload for each field, then an end marker. The twelve fields are split
 * across two read helpers and two write helpers, and read must call them in write's order, or
 * every later tag check would miss. Strings go as length-prefixed bytes with "nil" for null, ints
 * as raw values and booleans as 1 or 0. as turns the proxy back into a plain PopupEntity.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Shadows every PopupEntity field with a private copy, so the proxy's state stays apart from the
 * inherited fields until as copies it out.
 */
public class PopupEntity$Porxy extends com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity implements ISerializer {
	static final long serialVersionUID = -2055011317479837053L;

	private String min_version;
	private int version;
	private String start;
	private String end;
	private int realTime;
	private int style;
	private String image;
	private String content;
	private String entryText;
	private String skipTo;
	private boolean isForceInMain;
	private boolean urlMacroReplace;


	/**
	 * A null source leaves all twelve fields at default; otherwise constructSplit_0 copies each
	 * one.
	 */
	public PopupEntity$Porxy(com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity src) {
		if (src == null) return;
		constructSplit_0(src);
	}

	public PopupEntity$Porxy() {
	}

	/**
	 * A marker mismatch at either end throws SerializerByNIOException. Failures inside the split
	 * helpers do not throw; the field is rewound and skipped.
	 */
	@Override
	public void read(ByteBuffer in) {
		byte[] m = new byte[ISerializer.START_MARKER.length];
		in.get(m, 0, ISerializer.START_MARKER.length);
		if (!Arrays.equals(m, ISerializer.START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		// readSplit_0 covers min_version through skipTo and readSplit_1 the two booleans, matching
		// writeSplit_0 then writeSplit_1.
		readSplit_0(in, m);
		readSplit_1(in, m);
		m = new byte[ISerializer.END_MARKER.length];
		in.get(m, 0, m.length);
		if (!Arrays.equals(m, ISerializer.END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer out) {
		out.putBytes(ISerializer.START_MARKER);
		writeSplit_0(out);
		writeSplit_1(out);
		out.putBytes(ISerializer.END_MARKER);
	}

	/**
	 * Copies every field one to one; there is no nested object to convert.
	 */
	public com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity as() {
		com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity dest = new com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity();
		dest.min_version = min_version;
		dest.version = version;
		dest.start = start;
		dest.end = end;
		dest.realTime = realTime;
		dest.style = style;
		dest.image = image;
		dest.content = content;
		dest.entryText = entryText;
		dest.skipTo = skipTo;
		dest.isForceInMain = isForceInMain;
		dest.urlMacroReplace = urlMacroReplace;
		return dest;
	}

	/**
	 * Reads the ten string and int fields. Each starts from a mark, so an absent or unexpected tag
	 * rewinds four bytes and lets the next field test the same int.
	 */
	private void readSplit_0(ByteBuffer in, byte[] m) {
		boolean read;

		((Buffer) in).mark();
		try {
			read = in.getInt() == "min_version".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				// Reading "nil" keeps min_version at its current value, which is null on a fresh
				// proxy.
				if (!ret.equals("nil")) {
					min_version = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			// The exception is printed and the position returns to the mark taken before this
			// field's tag, leaving the field as it was.
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "version".hashCode();
			if (read) {
				int ret = in.getInt();
				// Integer.MIN_VALUE is taken as no value, although write sends it unchanged. A
				// written Integer.MIN_VALUE therefore reads back as the receiving proxy's existing
				// value, 0 when the proxy is fresh.
				if (ret != Integer.MIN_VALUE) {
					version = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "start".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					start = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "end".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					end = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "realTime".hashCode();
			if (read) {
				int ret = in.getInt();
				if (ret != Integer.MIN_VALUE) {
					realTime = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "style".hashCode();
			if (read) {
				int ret = in.getInt();
				if (ret != Integer.MIN_VALUE) {
					style = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "image".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					image = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "content".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					content = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "entryText".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					entryText = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "skipTo".hashCode();
			if (read) {
				int len = in.getInt();
				byte[] b = new byte[len];
				in.get(b, 0, b.length);
				String ret = new String(b);
				if (!ret.equals("nil")) {
					skipTo = ret;
				}
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
	}

	/**
	 * Copies each field as is; the strings are shared references, since String is immutable.
	 */
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem.PopupEntity src) {
		min_version = src.min_version;
		version = src.version;
		start = src.start;
		end = src.end;
		realTime = src.realTime;
		style = src.style;
		image = src.image;
		content = src.content;
		entryText = src.entryText;
		skipTo = src.skipTo;
		isForceInMain = src.isForceInMain;
		urlMacroReplace = src.urlMacroReplace;
	}

	/**
	 * Handles isForceInMain and urlMacroReplace, the last two fields that write emits.
	 */
	private void readSplit_1(ByteBuffer in, byte[] m) {
		boolean read;

		((Buffer) in).mark();
		try {
			read = in.getInt() == "isForceInMain".hashCode();
			if (read) {
				// Only an int equal to 1 reads as true.
				isForceInMain = in.getInt() == 1;
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
		((Buffer) in).mark();
		try {
			read = in.getInt() == "urlMacroReplace".hashCode();
			if (read) {
				urlMacroReplace = in.getInt() == 1;
			} else {
				((Buffer) in).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) in).reset();
		}
	}

	/**
	 * Must run after writeSplit_0 so the booleans follow skipTo, as readSplit_1 expects.
	 */
	private void writeSplit_1(ExpandableBuffer out) {
		out.putInt("isForceInMain".hashCode());
		out.putInt(isForceInMain ? 1 : 0);
		out.putInt("urlMacroReplace".hashCode());
		out.putInt(urlMacroReplace ? 1 : 0);
	}

	/**
	 * Emits the ten fields in the order readSplit_0 checks them. For start = "12" it writes the
	 * tag, then 2, then the two bytes, ten bytes in all.
	 */
	private void writeSplit_0(ExpandableBuffer out) {
		out.putInt("min_version".hashCode());
		// Replacing null writes "nil" into the field itself, so after a write this proxy holds
		// "nil" and as would copy "nil" rather than null.
		if (min_version == null) min_version = "nil";
		byte[] bb = min_version.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("version".hashCode());
		out.putInt(version);
		out.putInt("start".hashCode());
		if (start == null) start = "nil";
		bb = start.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("end".hashCode());
		if (end == null) end = "nil";
		bb = end.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("realTime".hashCode());
		out.putInt(realTime);
		out.putInt("style".hashCode());
		out.putInt(style);
		out.putInt("image".hashCode());
		if (image == null) image = "nil";
		bb = image.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("content".hashCode());
		if (content == null) content = "nil";
		bb = content.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("entryText".hashCode());
		if (entryText == null) entryText = "nil";
		bb = entryText.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
		out.putInt("skipTo".hashCode());
		if (skipTo == null) skipTo = "nil";
		bb = skipTo.getBytes();
		out.putInt(bb.length);
		out.putBytes(bb);
	}
}
