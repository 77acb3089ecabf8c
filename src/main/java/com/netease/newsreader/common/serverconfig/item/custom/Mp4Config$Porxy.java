/*
 * Serializes a Mp4Config's size and rangeRequest as tagged ints between start and end markers, and
 * copies both fields to and from a plain Mp4Config. read probes each tag in write order. On a
 * mismatch or an error it rewinds to the mark, so an absent field keeps its current value.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem.Mp4Config;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Mp4Config$Porxy extends Mp4Config implements ISerializer {

	private boolean rangeRequest;
	private int size;

	public Mp4Config$Porxy() {
	}

	/**
	 * A null source leaves size at 0 and rangeRequest false.
	 */
	public Mp4Config$Porxy(final Mp4Config mp4config) {
		if (mp4config == null) {
			return;
		}
		constructSplit_0(mp4config);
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

	public Mp4Config as() {
		Mp4Config mp4config = new Mp4Config();
		mp4config.size = this.size;
		mp4config.rangeRequest = this.rangeRequest;
		return mp4config;
	}

	private void constructSplit_0(final Mp4Config mp4config) {
		size = mp4config.size;
		rangeRequest = mp4config.rangeRequest;
	}
	
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			if (hash == "size".hashCode()) {
				final int s = buffer.getInt();
				// Integer.MIN_VALUE is treated as no value, so size keeps its previous number; any
				// other int, negatives included, is taken.
				if (s != Integer.MIN_VALUE) {
					size = s;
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
			if (hash == "rangeRequest".hashCode()) {
				final int n = buffer.getInt();
				// Only 1 reads as true.
				rangeRequest = (n == 1) ? true : false;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}
	}

	/**
	 * Both fields are always written, with the boolean as 1 or 0, in the order readSplit_0 probes
	 * them. Example: size 0 with rangeRequest true gives tag, 0, tag, 1.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("size".hashCode());
		buffer.putInt(this.size);
		buffer.putInt("rangeRequest".hashCode());
		buffer.putInt(this.rangeRequest?1:0);
	}
	
	 static final long serialVersionUID = -8702570312926476162L;

}
