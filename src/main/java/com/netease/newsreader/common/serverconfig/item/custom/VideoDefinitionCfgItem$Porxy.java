/*
 * Converts a VideoDefinitionCfgItem to and from a tagged binary form, and builds a plain copy.
 * Construction copies value, updata and upfeed and wraps valueBean in a VideoDefinitionBean$Porxy.
 * write emits the fields in a fixed order between START_MARKER and END_MARKER, and read parses the
 * same order back. as() turns the proxy fields into a new VideoDefinitionCfgItem, converting the
 * nested bean through its own as().
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoDefinitionCfgItem$Porxy extends VideoDefinitionCfgItem implements ISerializer {
	static final long serialVersionUID = 5226715358470973455L;
	private String value;
	private boolean updata;
	private boolean upfeed;
	private VideoDefinitionBean$Porxy valueBean;

	public VideoDefinitionCfgItem$Porxy(){
	}
	/**
	 * With a null source every field keeps its default: value null, both flags false and no
	 * valueBean.
	 */
	public VideoDefinitionCfgItem$Porxy(VideoDefinitionCfgItem source){
		if(source == null)
			return;
		constructSplit_0(source);
	}
	/**
	 * Markers are verified on both sides of readSplit_0, and a mismatch throws; errors inside a
	 * single field do not, because readSplit_0 catches them.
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
	 * The scalars are copied straight across; valueBean is set only by asSplit_0 and only when
	 * present.
	 */
	public VideoDefinitionCfgItem as() {
		final VideoDefinitionCfgItem ret = new VideoDefinitionCfgItem();
		ret.value = this.value;
		ret.updata = this.updata;
		ret.upfeed = this.upfeed;
		asSplit_0(ret);
		return ret;
	}

	/**
	 * Tags are compared in write order: value, updata, upfeed, valueBean. A step whose tag does
	 * not match resets to its mark and passes the same int to the next step, so an omitted field
	 * is tolerated but an unexpected one is not consumed. Any exception, such as running out of
	 * bytes, is printed and the position is reset.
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
				// nil is the writer's encoding of null, so reading it leaves value unset; a
				// genuine string nil comes back the same way.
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
				// The flag is true only for the int 1.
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
				// The nested read checks its own markers and may throw, but the catch below
				// handles that, and valueBean is assigned only after the read succeeds, so a
				// damaged bean leaves the field null.
				final VideoDefinitionBean$Porxy result = new VideoDefinitionBean$Porxy();
				result.read(buffer);
				this.valueBean = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}
	private void asSplit_0(VideoDefinitionCfgItem ret) {
		if(this.valueBean != null)
			ret.valueBean = this.valueBean.as();
	}
	private void constructSplit_0(VideoDefinitionCfgItem source) {
			this.value = source.value;
			this.updata = source.updata;
			this.upfeed = source.upfeed;
		// A null source.valueBean stays null, so as() then returns a copy with a null valueBean.
		if(source.valueBean != null)
			this.valueBean = new VideoDefinitionBean$Porxy(source.valueBean);
	}
	/**
	 * For value null, both flags false and a valueBean holding only video, the body is tag, 3,
	 * nil's three bytes, tag, 0, tag, 0, then the valueBean tag followed by the bean's
	 * marker-framed block.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		buffer.putInt("value".hashCode());
		// A null value is replaced on the field itself by nil before it is written.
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
