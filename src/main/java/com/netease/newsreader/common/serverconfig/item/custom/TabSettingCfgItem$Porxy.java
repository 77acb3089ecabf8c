/*
 * Converts a TabSettingCfgItem to and from a tagged binary form and back to a plain item. write
 * puts the fields between START_MARKER and END_MARKER, and read checks both markers around
 * readSplit_0, which takes each field only when its tag is the next int. The copy constructor
 * fills this proxy from an item, and as() builds a fresh item from the proxy. The nested bean goes
 * through TabSettingBean$Porxy on each of these paths.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TabSettingCfgItem$Porxy extends TabSettingCfgItem implements ISerializer {

	/**
	 * A null item leaves every field at its default, the same as the no-arg constructor.
	 */
	public TabSettingCfgItem$Porxy(TabSettingCfgItem item) {
		if(item==null) {
			return;
		}
		constructSplit_0(item);
	}

    public TabSettingCfgItem$Porxy() {
    }

	static final long serialVersionUID=-4986858904000366874L;

	/**
	 * These private fields are what read and write work on; as() is how their values reach a plain
	 * item.
	 */
	private String value;
	private boolean updata;
	private boolean upfeed;
	private TabSettingBean$Porxy valueBean;

	@Override
	public void read(ByteBuffer buff) {
		byte[] start=new byte[START_MARKER.length];
		buff.get(start,0,START_MARKER.length);
		if(!Arrays.equals(start,START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
		}
		readSplit_0(buff,start);
		// The end check fails with SerializerByNIOException whenever the field blocks leave the
		// position anywhere but at END_MARKER.
		byte[] end=new byte[END_MARKER.length];
		buff.get(end,0,end.length);
		if(!Arrays.equals(end,END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	public TabSettingCfgItem as() {
		TabSettingCfgItem temp=new TabSettingCfgItem();
		temp.value=value;
		temp.updata=updata;
		temp.upfeed=upfeed;
		// The nested bean is converted on its own and stays null when none was read.
		asSplit_0(temp);
		return temp;
	}

	// Each field is tagged with the hash of its name; a missing tag rolls the buffer back.
	private void readSplit_0(ByteBuffer buff,byte[] start) {
		buff.mark();
		int splitLength;
		try{
			 // The tag is String.hashCode of the field name; on a mismatch reset rewinds to the
			 // mark so the next block sees the same int. Fields therefore match only in write
			 // order, and an absent one is skipped.
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("value".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				// The writer stores null as "nil", so that text leaves value unchanged.
				if(!tempValue.equals("nil")){
					value=tempValue;
				}
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			// A truncated or malformed field is logged, and the position rewinds to its tag;
			// fields read before it are kept.
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("updata".hashCode())){
				int tempValue;
				tempValue= buff.getInt();
				// Booleans are stored as ints, so 1 reads as true and any other value as false.
				updata=tempValue==1;
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("upfeed".hashCode())){
				int tempValue;
				tempValue= buff.getInt();
				upfeed=tempValue==1;
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("valueBean".hashCode())){
				TabSettingBean$Porxy proxyBean = new TabSettingBean$Porxy();
				// The nested proxy checks its own start and end markers inside this field.
				proxyBean.read(buff);
				valueBean = proxyBean;
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			e.printStackTrace();
			buff.reset();
		}
	}
	private void asSplit_0(TabSettingCfgItem temp) {
	if(valueBean!=null) {
	temp.valueBean = valueBean.as();
	}
	}
	private void constructSplit_0(TabSettingCfgItem item) {
	value = item.value;
	updata = item.updata;
	upfeed = item.upfeed;
	valueBean = new TabSettingBean$Porxy(item.valueBean);
	}
	// A null string is written as "nil".
	private void writeSplit_0(ExpandableBuffer buffer) {
	buffer.putInt("value".hashCode());
	// The field itself becomes "nil", so after a write it is no longer null; "ab" goes out as the
	// tag, 2, then its 2 bytes in the default charset.
	if(value==null) {
		value="nil";
	}
	byte[] tempBytes =value.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("updata".hashCode());
	buffer.putInt(updata?1:0);
	buffer.putInt("upfeed".hashCode());
	buffer.putInt(upfeed?1:0);
	// With no bean the tag is omitted, and read skips the field by resetting.
	if(valueBean!=null) {
		buffer.putInt("valueBean".hashCode());
		valueBean.write(buffer);
	}
	}
}
