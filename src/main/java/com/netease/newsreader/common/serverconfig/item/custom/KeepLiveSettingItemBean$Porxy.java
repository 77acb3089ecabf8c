/*
 * Serializes one KeepLiveSettingItemBean (type, enable, interval) to and from a marker-framed
 * block of tagged fields. The copy constructor and as() move the three fields between the plain
 * bean and this proxy. write0 emits each field as a name-hash tag plus its data. read0 expects the
 * same order and rewinds to its mark whenever a tag is absent or parsing fails.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem.KeepLiveSettingBean.KeepLiveSettingItemBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class KeepLiveSettingItemBean$Porxy extends KeepLiveSettingItemBean implements ISerializer {
	static final long serialVersionUID = 7235729485853170340L;

	private String type;

	private boolean enable;

	private int interval;

	public KeepLiveSettingItemBean$Porxy(){
	}


	public KeepLiveSettingItemBean$Porxy(KeepLiveSettingItemBean v){
		if(null == v){
			return ;
		}

		construct0(v);
	}


	@Override
	public void read(ByteBuffer buf) {
		byte[] start = new byte[START_MARKER.length];
		buf.get(start, 0, START_MARKER.length);
		if(!Arrays.equals(start, START_MARKER)){
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		read0(buf, start);
		byte[] end = new byte[END_MARKER.length];
		buf.get(end, 0, end.length);
		if(!Arrays.equals(end, END_MARKER)){
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buf) {
		buf.putBytes(START_MARKER);
		write0(buf);
		buf.putBytes(END_MARKER);
	}

	/**
	 * The returned bean holds only primitives and a String, so later changes to this proxy's
	 * fields do not reach it.
	 */
	public KeepLiveSettingItemBean as(){
		KeepLiveSettingItemBean v = new KeepLiveSettingItemBean();

		    v.type = this.type;

		    v.enable = this.enable;

		    v.interval = this.interval;

		return v;
	}

	 private void read0(ByteBuffer buf, byte[] start){
		 buf.mark();
		 try{
		     if(buf.getInt() == "type".hashCode()){
		         // The string is stored as a length int followed by its bytes. A length beyond the
		         // remaining data, or a negative one, throws; the catch then rewinds and type
		         // stays unset.
		         int len0 = buf.getInt();
		         byte[] src0 = new byte[len0];
		         buf.get(src0, 0, src0.length);
		         String v = new String(src0);
		         if(!v.equals("nil")){
				      type = v;
	             }
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }


		 buf.mark();
		 try{
		     if(buf.getInt() == "enable".hashCode()){
		           // write0 stores 1 or 0, and any other int decodes as false.
		           enable = buf.getInt() == 1;
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }


		 buf.mark();
		 try{
		     if(buf.getInt() == "interval".hashCode()){
		         int v = buf.getInt();
		         // Integer.MIN_VALUE leaves interval at its current value; every other int,
		         // including 0 and negatives, is taken as is.
		         if(v != Integer.MIN_VALUE){
		              interval = v;
		         }
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }

	 }

	 private void construct0(KeepLiveSettingItemBean v){
		    this.type= v.type;

		    this.enable= v.enable;

		    this.interval= v.interval;

	 }

    private void write0(ExpandableBuffer buf) {
		    buf.putInt("type".hashCode());
	        // Null goes out as "nil", and type itself is left as it is.
	        String type0 = this.type == null ? "nil" : this.type;
		    byte[] dst0 = type0.getBytes();
            buf.putInt(dst0.length);
	        buf.putBytes(dst0);

		    buf.putInt("enable".hashCode());
		    buf.putInt(this.enable ?  1 :  0);

		    buf.putInt("interval".hashCode());
		    buf.putInt(this.interval);
    }
}
