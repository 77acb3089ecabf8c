/*
 * Converts a VideoConfigCfgItem to and from a tagged binary form, and back into a plain item. The
 * copy constructor takes value, updata, upfeed and valueBean from a source item. write emits them
 * between START_MARKER and END_MARKER, read parses that layout back into this proxy's fields, and
 * as() builds a fresh VideoConfigCfgItem from them. Each field goes out as the int hash of its
 * name followed by its payload, and VideoConfigBean$Porxy handles the nested valueBean with the
 * same scheme.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoConfigCfgItem$Porxy extends VideoConfigCfgItem implements ISerializer {
	static final long serialVersionUID = 1574456792353806093L;
	private String value;
	private boolean updata;
	private boolean upfeed;
	private VideoConfigBean$Porxy valueBean;

	public VideoConfigCfgItem$Porxy(){
	}
	/**
	 * A null source leaves every field at its default, so a later write emits value as nil, both
	 * flags as 0 and no valueBean tag.
	 */
	public VideoConfigCfgItem$Porxy(VideoConfigCfgItem source){
		if(source == null)
			return;
		constructSplit_0(source);
	}
	/**
	 * Only a marker mismatch throws SerializerByNIOException here. readSplit_0 catches failures
	 * inside it per field, so one bad field does not abort the whole read.
	 */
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

	/**
	 * The three scalars are copied directly; asSplit_0 fills valueBean only when this proxy holds
	 * one.
	 */
	public VideoConfigCfgItem as() {
		final VideoConfigCfgItem ret = new VideoConfigCfgItem();
		ret.value = this.value;
		ret.updata = this.updata;
		ret.upfeed = this.upfeed;
		asSplit_0(ret);
		return ret;
	}

	/**
	 * Fields are matched strictly in write order. Each step marks the position and reads a tag; on
	 * a mismatch it resets, so the same int is offered to the next field. An absent field keeps
	 * its default, but a tag that fits no later field is never consumed and is left in front of
	 * the end-marker check in read. Any exception, such as a short buffer or a negative length, is
	 * printed and the position is reset to the buffer's mark.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		int hashCode;
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "value".hashCode()){
				buffer.reset();
				}else{
				final int length = buffer.getInt();
				final byte[] bytes = new byte[length];
				buffer.get(bytes, 0, bytes.length);
				final String result = new String(bytes);
				// The writer encodes null as nil, so any nil read here, including a real string
				// nil, leaves value unset.
				if(!result.equals("nil"))
					this.value = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "updata".hashCode()){
				buffer.reset();
				}else{
				hashCode = buffer.getInt();
				// Only the int 1 gives true; 0 or any other value gives false.
				updata = hashCode == 1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "upfeed".hashCode()){
				buffer.reset();
				}else{
				hashCode = buffer.getInt();
				upfeed = hashCode == 1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "valueBean".hashCode()){
				buffer.reset();
			}else {
				final VideoConfigBean$Porxy result = new VideoConfigBean$Porxy();
				result.read(buffer);
				this.valueBean = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}
	private void asSplit_0(VideoConfigCfgItem ret) {
		if(this.valueBean != null)
			ret.valueBean = this.valueBean.as();
	}
	private void constructSplit_0(VideoConfigCfgItem source) {
			this.value = source.value;
			this.updata = source.updata;
			this.upfeed = source.upfeed;
		// A null source.valueBean stays null, so writeSplit_0 then omits the valueBean tag.
		if(source.valueBean != null)
			this.valueBean = new VideoConfigBean$Porxy(source.valueBean);
	}
	/**
	 * For value abc, updata true, upfeed false and no bean the body is tag, 3, three bytes, tag,
	 * 1, tag, 0: 4+4+3+8+8 = 27 bytes. getBytes() here and new String(bytes) on read both use the
	 * platform default charset.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("value".hashCode());
		if(this.value == null)
			this.value = "nil";
		final byte[] bytes = this.value.getBytes();
		buffer.putInt(bytes.length);
		buffer.putBytes(bytes);
		buffer.putInt("updata".hashCode());
		buffer.putInt(this.updata ? 1 : 0);
		buffer.putInt("upfeed".hashCode());
		buffer.putInt(this.upfeed ? 1 : 0);
		if(this.valueBean != null){
			buffer.putInt("valueBean".hashCode());
			this.valueBean.write(buffer);
		}
	}
}
