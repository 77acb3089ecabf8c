/*
 * Converts a TemplateEntity, a name and a checksum, to and from a tagged binary form. write puts
 * both strings between START_MARKER and END_MARKER as tag, byte length and bytes, with null sent
 * as "nil". read checks the markers and takes each field only when its name-hash tag comes next.
 * The copy constructor and as() move values between a plain entity and this proxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem.TemplateEntity;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TemplateEntity$Porxy extends TemplateEntity implements ISerializer {

	/**
	 * A null item leaves both fields null.
	 */
	public TemplateEntity$Porxy(TemplateEntity item) {
		if(item==null) {
			return;
		}
		constructSplit_0(item);
	}

    public TemplateEntity$Porxy() {
    }

	static final long serialVersionUID=2810859275449829610L;

	private String name;
	private String checksum;

	@Override
	public void read(ByteBuffer buff) {
		byte[] start=new byte[START_MARKER.length];
		// A wrong start marker throws before either field is read.
		buff.get(start,0,START_MARKER.length);
		if(!Arrays.equals(start,START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
		}
		readSplit_0(buff,start);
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

	/**
	 * as() is how the read values reach a plain entity, because these private fields hide the
	 * parent's fields of the same names.
	 */
	public TemplateCfgItem.TemplateEntity as() {
		TemplateCfgItem.TemplateEntity temp=new TemplateCfgItem.TemplateEntity();
		temp.name=name;
		temp.checksum=checksum;
		return temp;
	}

	// Each field is tagged with the hash of its name; a missing tag rolls the buffer back.
	private void readSplit_0(ByteBuffer buff,byte[] start) {
		buff.mark();
		int splitLength;
		try{
			 splitLength= buff.getInt();
			// A tag other than "name".hashCode() rewinds to the mark, so the checksum block reads
			// the same int next.
			if(splitLength==Integer.valueOf("name".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				// "nil" means the value was null when written, so it leaves name unset.
				if(!tempValue.equals("nil")){
					name=tempValue;
				}
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			// On a short buffer the error is logged and the position rewinds to the tag.
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("checksum".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					checksum=tempValue;
				}
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			e.printStackTrace();
			buff.reset();
		}
	}
	private void constructSplit_0(TemplateEntity item) {
	name = item.name;
	checksum = item.checksum;
	}
	// A null string is written as "nil".
	private void writeSplit_0(ExpandableBuffer buffer) {
	buffer.putInt("name".hashCode());
	// The field itself is replaced by "nil", so it stays non-null after the write.
	if(name==null) {
		name="nil";
	}
	byte[] tempBytes =name.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("checksum".hashCode());
	if(checksum==null) {
		checksum="nil";
	}
	// The byte length comes from getBytes in the default charset, so a multi-byte character counts
	// as more than one.
	tempBytes =checksum.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	}
}
