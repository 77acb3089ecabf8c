/*
 * Copies the six player settings of a PlayerConfigBean into a proxy and back, and serializes them
 * as tagged ints between start and end markers. write always emits selectStrategy, loadBufferMs,
 * continueBufferMs, minBufferMs, maxBufferMs and cache in that order, each preceded by the int
 * hashCode of its name. read probes the same tags in the same order. A tag that does not match, or
 * an error, rewinds to the mark, so that field keeps its current value and the next probe reads
 * from the same place.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem.PlayerConfigBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PlayerConfigBean$Porxy extends PlayerConfigBean implements ISerializer {

	/**
	 * Private fields hiding the bean's fields of the same names; as() and the constructor move
	 * values between the two sets.
	 */
	private boolean cache;
	private int continueBufferMs;
	private int loadBufferMs;
	private int maxBufferMs;
	private int minBufferMs;
	private int selectStrategy;

	public PlayerConfigBean$Porxy() {
	}

	public PlayerConfigBean$Porxy(final PlayerConfigBean PlayerConfigBean) {
		// A null source leaves every setting at 0 and cache false.
		if (PlayerConfigBean == null) {
			return;
		}
		constructSplit_0(PlayerConfigBean);
	}
	
	@Override
	public void read(ByteBuffer buffer) {
		// A missing start marker throws before any setting is read.
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		readSplit_0(buffer, start);
		// Any field bytes the probes did not consume are still here and make the end-marker check
		// throw.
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

	public PlayerConfigBean as() {
		// Builds a fresh bean, leaving the proxy itself unchanged.
		PlayerConfigBean PlayerConfigBean = new PlayerConfigBean();
		PlayerConfigBean.selectStrategy = selectStrategy;
		PlayerConfigBean.loadBufferMs = loadBufferMs;
		PlayerConfigBean.continueBufferMs = continueBufferMs;
		PlayerConfigBean.minBufferMs = minBufferMs;
		PlayerConfigBean.maxBufferMs = maxBufferMs;
		PlayerConfigBean.cache = cache;
		return PlayerConfigBean;
	}
	private void constructSplit_0(final PlayerConfigBean PlayerConfigBean) {
		selectStrategy = PlayerConfigBean.selectStrategy;
		loadBufferMs = PlayerConfigBean.loadBufferMs;
		continueBufferMs = PlayerConfigBean.continueBufferMs;
		minBufferMs = PlayerConfigBean.minBufferMs;
		maxBufferMs = PlayerConfigBean.maxBufferMs;
		cache = PlayerConfigBean.cache;
	}
	
	
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			if (hash == "selectStrategy".hashCode()) {
				final int ss = buffer.getInt();
				// Integer.MIN_VALUE counts as absent, so a stored MIN_VALUE never overrides the
				// current selectStrategy; the four buffer settings below follow the same rule.
				if (ss != Integer.MIN_VALUE) {
					selectStrategy = ss;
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
			if (hash == "loadBufferMs".hashCode()) {
				final int lb = buffer.getInt();
				if (lb != Integer.MIN_VALUE) {
					loadBufferMs = lb;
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
			if (hash == "continueBufferMs".hashCode()) {
				final int cb = buffer.getInt();
				if (cb != Integer.MIN_VALUE) {
					continueBufferMs = cb;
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
			if (hash == "minBufferMs".hashCode()) {
				final int mib = buffer.getInt();
				if (mib != Integer.MIN_VALUE) {
					minBufferMs = mib;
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
			if (hash == "maxBufferMs".hashCode()) {
				final int mab = buffer.getInt();
				if (mab != Integer.MIN_VALUE) {
					maxBufferMs = mab;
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
			// cache is stored as an int, and only 1 reads as true.
			if (hash == "cache".hashCode()) {
				final int numb = buffer.getInt();
				this.cache = ((numb == 1) ? true : false);
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}
	}

	/**
	 * Values are written unchecked, so a setting holding Integer.MIN_VALUE is written but later
	 * ignored by read. Example: cache true with every other setting 0 gives six tag and value
	 * pairs, ending in tag, 1.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("selectStrategy".hashCode());
		buffer.putInt(selectStrategy);
		buffer.putInt("loadBufferMs".hashCode());
		buffer.putInt(loadBufferMs);
		buffer.putInt("continueBufferMs".hashCode());
		buffer.putInt(continueBufferMs);
		buffer.putInt("minBufferMs".hashCode());
		buffer.putInt(minBufferMs);
		buffer.putInt("maxBufferMs".hashCode());
		buffer.putInt(maxBufferMs);
		buffer.putInt("cache".hashCode());
		buffer.putInt(this.cache?1:0);
	}
	
	 static final long serialVersionUID = 777628558115068065L;

}
