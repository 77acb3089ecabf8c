/*
 * Converts a single tab entry (TabSettingItemBean) to and from a tagged binary form. write puts
 * seven fields between START_MARKER and END_MARKER: five strings as tag, byte length and bytes,
 * then backtab and urlMacroReplace as tagged ints. read checks the markers and uses readSplit_0,
 * which takes each field only if its tag comes next, so the two sides must keep the same field
 * order. The copy constructor and as() move values between a plain bean and this proxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem.TabSettingBean.TabSettingItemBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TabSettingItemBean$Porxy extends TabSettingItemBean implements ISerializer {

	/**
	 * A null item leaves every field at its default: null strings, 0 and false.
	 */
	public TabSettingItemBean$Porxy(TabSettingItemBean item) {
		if(item==null) {
			return;
		}
		constructSplit_0(item);
	}

    public TabSettingItemBean$Porxy() {
    }

	static final long serialVersionUID=633187593832994983L;

	/**
	 * These private fields hide the parent's public fields of the same names; read fills these, so
	 * call as() to get a plain bean carrying the read values.
	 */
	private String id;
	private String name;
	private String imgurl;
	private String imgurl_night;
	private String url;
	private int backtab;
	private boolean urlMacroReplace;

	@Override
	public void read(ByteBuffer buff) {
		byte[] start=new byte[START_MARKER.length];
		// The start marker must match exactly, or the whole read fails before any field is
		// touched.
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
	 * Each call builds a new bean; the strings are shared references, not copies.
	 */
	public TabSettingItemBean as() {
		TabSettingItemBean temp=new TabSettingItemBean();
		temp.id=id;
		temp.name=name;
		temp.imgurl=imgurl;
		temp.imgurl_night=imgurl_night;
		temp.url=url;
		temp.backtab=backtab;
		temp.urlMacroReplace=urlMacroReplace;
		return temp;
	}

	// Each field is tagged with the hash of its name; a missing tag rolls the buffer back.
	private void readSplit_0(ByteBuffer buff,byte[] start) {
		buff.mark();
		int splitLength;
		try{
			 // The tag for id is "id".hashCode(), 105*31+100 = 3355. Any other int rewinds to the
			 // mark and leaves id unset.
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("id".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					id=tempValue;
				}
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			// A short buffer or bad length is logged and the position rewinds to the tag, so the
			// later blocks see that same tag and skip it too.
			e.printStackTrace();
			buff.reset();
		}
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("name".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					name=tempValue;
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
			if(splitLength==Integer.valueOf("imgurl".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					imgurl=tempValue;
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
			if(splitLength==Integer.valueOf("imgurl_night".hashCode())){
				String tempValue;
				byte[] keyArray = new byte[buff.getInt()];
				buff.get(keyArray, 0, keyArray.length);
				tempValue = new String(keyArray);
				if(!tempValue.equals("nil")){
					imgurl_night=tempValue;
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
			// The url tag is "url".hashCode(): (117*31+114)*31+108 = 116079.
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
		buff.mark();
		try{
			 splitLength= buff.getInt();
			if(splitLength==Integer.valueOf("backtab".hashCode())){
				int tempValue;
				tempValue= buff.getInt();
				// Integer.MIN_VALUE leaves backtab at its current value, the same as if the field
				// were missing.
				if(tempValue!=Integer.MIN_VALUE){
					backtab=tempValue;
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
			if(splitLength==Integer.valueOf("urlMacroReplace".hashCode())){
				int tempValue;
				tempValue= buff.getInt();
				// Only 1 means true; 0 or any other value gives false.
				urlMacroReplace=tempValue==1;
			}
			else{
				buff.reset();
			}
		}catch(Throwable e){
			e.printStackTrace();
			buff.reset();
		}
	}
	private void constructSplit_0(TabSettingItemBean item) {
	id = item.id;
	name = item.name;
	imgurl = item.imgurl;
	imgurl_night = item.imgurl_night;
	url = item.url;
	backtab = item.backtab;
	urlMacroReplace = item.urlMacroReplace;
	}
	// A null string is written as "nil".
	private void writeSplit_0(ExpandableBuffer buffer) {
	buffer.putInt("id".hashCode());
	// The field itself is set to "nil", so after a write it no longer reads as null; the same
	// holds for name, imgurl, imgurl_night and url below.
	if(id==null) {
		id="nil";
	}
	byte[] tempBytes =id.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("name".hashCode());
	if(name==null) {
		name="nil";
	}
	tempBytes =name.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("imgurl".hashCode());
	if(imgurl==null) {
		imgurl="nil";
	}
	tempBytes =imgurl.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("imgurl_night".hashCode());
	if(imgurl_night==null) {
		imgurl_night="nil";
	}
	tempBytes =imgurl_night.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("url".hashCode());
	if(url==null) {
		url="nil";
	}
	tempBytes =url.getBytes();
	buffer.putInt(tempBytes.length);
	buffer.putBytes(tempBytes);
	buffer.putInt("backtab".hashCode());
	buffer.putInt(backtab);
	buffer.putInt("urlMacroReplace".hashCode());
	// The boolean goes out as the int 1 or 0, which read turns back with a test for 1.
	buffer.putInt(urlMacroReplace?1:0);
	}
}
