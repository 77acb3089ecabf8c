/*
 * Serializes the two strings of a VideoDomainBean, regex then value, into a marker-framed binary
 * block and restores them. Each string goes out as the int hash of its field name, an int byte
 * length and the bytes. read expects the same order, and as() copies both strings into a new
 * VideoDomainBean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoDomainBean$Porxy extends VideoDomainCfgItem.VideoDomainBean implements ISerializer {
	static final long serialVersionUID = -136016252201479377L;
	private String regex;
	private String value;

	public VideoDomainBean$Porxy(){
	}
	/**
	 * A null source leaves both strings null, and write then emits each of them as nil.
	 */
	public VideoDomainBean$Porxy(VideoDomainCfgItem.VideoDomainBean source){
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

	public VideoDomainCfgItem.VideoDomainBean as() {
		final VideoDomainCfgItem.VideoDomainBean ret = new VideoDomainCfgItem.VideoDomainBean();
		ret.regex = this.regex;
		ret.value = this.value;
		return ret;
	}

	/**
	 * regex must precede value. A tag that does not match regex is reset and retried as value. An
	 * exception such as a length larger than the remaining bytes is printed, and the position
	 * returns to the buffer's mark, leaving that string unset.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		int hashCode;
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "regex".hashCode()){
				buffer.reset();
				}else{
				final int length = buffer.getInt();
				final byte[] bytes = new byte[length];
				buffer.get(bytes, 0, bytes.length);
				final String result = new String(bytes);
				// An empty string survives: length 0 gives an empty array and an empty string,
				// which is not nil. Only nil itself is read as null.
				if(!result.equals("nil"))
					this.regex = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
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
				if(!result.equals("nil"))
					this.value = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}
	private void constructSplit_0(VideoDomainCfgItem.VideoDomainBean source) {
			this.regex = source.regex;
			this.value = source.value;
	}
	/**
	 * For regex null and value a.b the body is tag, 3, nil, tag, 3, a.b: 4+4+3+4+4+3 = 22 bytes.
	 * The second array is named bytes_ because both encodings share one scope.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("regex".hashCode());
		// The null regex is overwritten with nil on the field itself, and likewise for value
		// below.
		if(this.regex == null)
			this.regex = "nil";
		final byte[] bytes = this.regex.getBytes();
		buffer.putInt(bytes.length);
		buffer.putBytes(bytes);
		buffer.putInt("value".hashCode());
		if(this.value == null)
			this.value = "nil";
		final byte[] bytes_ = this.value.getBytes();
		buffer.putInt(bytes_.length);
		buffer.putBytes(bytes_);
	}
}
