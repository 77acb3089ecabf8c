/*
 * Serializes the three integer settings of a VideoEndAdCfgBean, duration, intervalTime and
 * showNumber, as tag-value pairs between START_MARKER and END_MARKER. as() rebuilds a plain bean
 * from them. Every field is written unconditionally as its name's hash followed by the raw int, so
 * each write produces exactly three pairs.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoEndAdCfgBean$Porxy extends VideoEndAdCfgItem.VideoEndAdCfgBean implements ISerializer {
	static final long serialVersionUID = -302688141867927336L;
	private int duration;
	private int intervalTime;
	private int showNumber;

	public VideoEndAdCfgBean$Porxy(){
	}
	/**
	 * A null source leaves all three ints at 0, which write emits as zeros.
	 */
	public VideoEndAdCfgBean$Porxy(VideoEndAdCfgItem.VideoEndAdCfgBean source){
		if(source == null)
			return;
		constructSplit_0(source);
	}
	@Override
	public void read(ByteBuffer buffer) {
		final byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER))
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		readSplit_0(buffer, start);
		final byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER))
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	public VideoEndAdCfgItem.VideoEndAdCfgBean as() {
		final VideoEndAdCfgItem.VideoEndAdCfgBean ret = new VideoEndAdCfgItem.VideoEndAdCfgBean();
		ret.duration = this.duration;
		ret.intervalTime = this.intervalTime;
		ret.showNumber = this.showNumber;
		return ret;
	}

	/**
	 * Each step marks, checks its tag and reads one int, resetting on a mismatch or an exception.
	 * A missing or damaged field therefore keeps its current value, 0 on a fresh proxy.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		int hashCode;
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "duration".hashCode()){
				buffer.reset();
				}else{
				hashCode = buffer.getInt();
				// Integer.MIN_VALUE counts as no value. Duration 15 reads back as 15, but
				// Integer.MIN_VALUE written out reads back as 0 on a fresh proxy.
				if(hashCode != Integer.MIN_VALUE)
					this.duration = hashCode;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "intervalTime".hashCode()){
				buffer.reset();
				}else{
				hashCode = buffer.getInt();
				if(hashCode != Integer.MIN_VALUE)
					this.intervalTime = hashCode;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "showNumber".hashCode()){
				buffer.reset();
				}else{
				hashCode = buffer.getInt();
				if(hashCode != Integer.MIN_VALUE)
					this.showNumber = hashCode;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}
	private void constructSplit_0(VideoEndAdCfgItem.VideoEndAdCfgBean source) {
			this.duration = source.duration;
			this.intervalTime = source.intervalTime;
			this.showNumber = source.showNumber;
	}
	/**
	 * Each pair is two 4-byte ints, so the body between the markers is always 24 bytes.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("duration".hashCode());
		buffer.putInt(this.duration);
		buffer.putInt("intervalTime".hashCode());
		buffer.putInt(this.intervalTime);
		buffer.putInt("showNumber".hashCode());
		buffer.putInt(this.showNumber);
	}
}
