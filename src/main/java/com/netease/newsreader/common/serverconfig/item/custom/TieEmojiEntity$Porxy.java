/*
 * Converts a TieEmojiEntity, a checksum, a version and a URL, to and from a tagged binary form.
 * write puts the three strings between START_MARKER and END_MARKER, each as its name-hash tag,
 * byte length and bytes, with null sent as "nil". read checks both markers and uses readSplit_0,
 * which rewinds whenever the expected tag is not next, so fields are matched in write order. The
 * copy constructor and as() move values between a plain entity and this proxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem.TieEmojiEntity;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TieEmojiEntity$Porxy extends TieEmojiEntity implements ISerializer
{
	/**
	 * A null item leaves all three fields null.
	 */
	public TieEmojiEntity$Porxy(TieEmojiEntity item) {
		if(item==null) {
			return;
		}
		constructSplit_0(item);
	}

    public TieEmojiEntity$Porxy() {
    }

	static final long serialVersionUID=-481301998290928954L;

	/**
	 * These private fields hide the parent's fields of the same names; read and write use them,
	 * and as() copies them out.
	 */
	private String checksum;
	private String version;
	private String url;

	@Override
	public void read(ByteBuffer buff) {
		byte[] start=new byte[START_MARKER.length];
		buff.get(start,0,START_MARKER.length);
		// Both marker checks throw SerializerByNIOException rather than returning a partly read
		// entity.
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

	public TieEmojiItem.TieEmojiEntity as() {
		TieEmojiItem.TieEmojiEntity temp=new TieEmojiItem.TieEmojiEntity();
		temp.checksum=checksum;
		temp.version=version;
		temp.url=url;
		return temp;
	}

	// Each field is tagged with the hash of its name; a missing tag rolls the buffer back.
	private void readSplit_0(ByteBuffer buff,byte[] start) {
		buff.mark();
		int splitLength;
		try{
			 splitLength= buff.getInt();
			// A tag other than "checksum".hashCode() rewinds to the mark, and the version block
			// reads that same int.
			if(splitLength==Integer.valueOf("checksum".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				// "nil" stands for a null that was written, so checksum keeps its prior value.
				if(!tempValue.equals("nil")){
					checksum=tempValue;
				}
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			// A truncated length or body is logged and the position rewinds to the tag, keeping
			// the fields already read.
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("version".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					version=tempValue;
				}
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
			// The url tag is "url".hashCode() = 116079.
			if(splitLength==Integer.valueOf("url".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					url=tempValue;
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
	private void constructSplit_0(TieEmojiEntity item) {
	checksum = item.checksum;
	version = item.version;
	url = item.url;
	}
	// A null string is written as "nil".
	private void writeSplit_0(ExpandableBuffer buffer) {
	buffer.putInt("checksum".hashCode());
	// The field itself becomes "nil"; for example a checksum "x1" is written as its tag, 2, then 2
	// bytes.
	if(checksum==null) {
		checksum="nil";
	}
	byte[] tempBytes =checksum.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("version".hashCode());
	if(version==null) {
		version="nil";
	}
	tempBytes =version.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	// url is written last, matching the read order after checksum and version.
	buffer.putInt("url".hashCode());
	if(url==null) {
		url="nil";
	}
	tempBytes =url.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	}
}
