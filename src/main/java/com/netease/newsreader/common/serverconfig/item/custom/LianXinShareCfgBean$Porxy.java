/*
 * Serializes the two string fields of a LianXinShareCfgBean, start_time and end_time, into a
 * marker-framed block and back. Each field is a name-hash tag, a byte length and its
 * default-charset bytes, with null encoded as the text "nil". read0 must see the fields in write
 * order and rewinds to its mark for any field it cannot match. The copy constructor and as() copy
 * both fields across unchanged.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem.LianXinShareCfgBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class LianXinShareCfgBean$Porxy extends LianXinShareCfgBean implements ISerializer {
	static final long serialVersionUID = -1264335056727504868L;

	private String start_time;

	private String end_time;

	public LianXinShareCfgBean$Porxy(){
	}


	public LianXinShareCfgBean$Porxy(LianXinShareCfgBean v){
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

	public LianXinShareCfgBean as(){
		LianXinShareCfgBean v = new LianXinShareCfgBean();

		    v.start_time = this.start_time;

		    v.end_time = this.end_time;

		return v;
	}

	 private void read0(ByteBuffer buf, byte[] start){
		 buf.mark();
		 try{
		     // Example: if start_time was null when written, its payload is "nil" with length 3,
		     // and this block leaves start_time null.
		     if(buf.getInt() == "start_time".hashCode()){
		         int len0 = buf.getInt();
		         byte[] src0 = new byte[len0];
		         buf.get(src0, 0, src0.length);
		         String v = new String(src0);
		         if(!v.equals("nil")){
				      start_time = v;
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
		     // This block runs even if the start_time block failed, because its mark is taken
		     // wherever the previous block left or rewound the buffer.
		     if(buf.getInt() == "end_time".hashCode()){
		         int len0 = buf.getInt();
		         byte[] src0 = new byte[len0];
		         buf.get(src0, 0, src0.length);
		         String v = new String(src0);
		         if(!v.equals("nil")){
				      end_time = v;
	             }
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }

	 }

	 private void construct0(LianXinShareCfgBean v){
		    this.start_time= v.start_time;

		    this.end_time= v.end_time;

	 }

    private void write0(ExpandableBuffer buf) {
		    buf.putInt("start_time".hashCode());
	        // A null field is set to "nil" in place before encoding, so after write the proxy
	        // itself holds "nil" rather than null.
	        if(this.start_time == null){start_time = "nil";}
		    byte[] dst0 = this.start_time.getBytes();
            buf.putInt(dst0.length);
	        buf.putBytes(dst0);

		    buf.putInt("end_time".hashCode());
	        // end_time is written directly after start_time, and read0 depends on that order to
	        // match its tags.
	        if(this.end_time == null){end_time = "nil";}
		    byte[] dst1 = this.end_time.getBytes();
            buf.putInt(dst1.length);
	        buf.putBytes(dst1);
    }
}
