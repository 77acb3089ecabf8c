/*
 * Converts an InvokeAppCfgItem to and from a binary form. The copy constructor loads the item's
 * fields into this proxy. write frames them between START_MARKER and END_MARKER, read parses that
 * frame back into the proxy's fields, and as() builds a fresh InvokeAppCfgItem from them. Each
 * field is stored as the int hashCode of its name followed by its data, so read0 must meet the
 * tags in the order write0 emits them: value, updata, upfeed, then valueBean. A tag that does not
 * match is skipped by rewinding, and that field keeps its default.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class InvokeAppCfgItem$Porxy extends InvokeAppCfgItem implements ISerializer {
	static final long serialVersionUID = -2200893222461360834L;

	private String value;

	private boolean updata;

	private boolean upfeed;

	private InvokeAppBean$Porxy valueBean;


	public InvokeAppCfgItem$Porxy(){
	}


	/**
	 * A null source leaves every field at its default, the same as the no-arg constructor.
	 */
	public InvokeAppCfgItem$Porxy(InvokeAppCfgItem v){
		if(null == v){
			return ;
		}

		construct0(v);
	}


	@Override
	public void read(ByteBuffer buf) {
		byte[] start = new byte[START_MARKER.length];
		buf.get(start, 0, START_MARKER.length);
		// The start marker is checked strictly and a mismatch throws, while fields inside the
		// frame are optional and fall back silently.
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

	public InvokeAppCfgItem as(){
		InvokeAppCfgItem v = new InvokeAppCfgItem();

		    v.value = this.value;

		    v.updata = this.updata;

		    v.upfeed = this.upfeed;

		as0(v);
		return v;
	}

	 /**
	  * Each block marks the buffer before its tag, so a foreign tag or a thrown error such as a
	  * BufferUnderflowException rewinds to that mark, and the next block tries the same bytes.
	  */
	 private void read0(ByteBuffer buf, byte[] start){
		 buf.mark();
		 try{
		     if(buf.getInt() == "value".hashCode()){
		         int len0 = buf.getInt();
		         byte[] src0 = new byte[len0];
		         buf.get(src0, 0, src0.length);
		         // Bytes are decoded with the platform default charset, matching getBytes in
		         // write0; a stored "nil" stands for null, so the field keeps its previous value.
		         String v = new String(src0);
		         if(!v.equals("nil")){
				      value = v;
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
		     if(buf.getInt() == "updata".hashCode()){
		           // write0 stores 1 or 0, and any other stored int reads as false.
		           updata = buf.getInt() == 1;
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }


		 buf.mark();
		 try{
		     if(buf.getInt() == "upfeed".hashCode()){
		           upfeed = buf.getInt() == 1;
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }


		 buf.mark();
		 try{
		     if(buf.getInt() == "valueBean".hashCode()){
		         InvokeAppBean$Porxy v = new InvokeAppBean$Porxy();
		         v.read(buf);
		         valueBean = v;
		     }else{
		         buf.reset();
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.reset();
		 }

	 }

	 private void as0(InvokeAppCfgItem v){
		    if(null != valueBean){
		        v.valueBean = this.valueBean.as();
	         }

	 }

	 private void construct0(InvokeAppCfgItem v){
		    this.value= v.value;

		    this.updata= v.updata;

		    this.upfeed= v.upfeed;

		    this.valueBean= new InvokeAppBean$Porxy(v.valueBean);

	 }

    private void write0(ExpandableBuffer buf) {
		    buf.putInt("value".hashCode());
	        // A null value is replaced by "nil" in the field itself before encoding, so after
	        // writing the proxy holds "nil" rather than null.
	        if(this.value == null){value = "nil";}
		    byte[] dst0 = this.value.getBytes();
            buf.putInt(dst0.length);
	        buf.putBytes(dst0);

		    buf.putInt("updata".hashCode());
		    buf.putInt(this.updata ?  1 :  0);

		    buf.putInt("upfeed".hashCode());
		    buf.putInt(this.upfeed ?  1 :  0);

            // valueBean is emitted only when present; when it is absent, read0 reads a
            // non-matching int where its tag would be and rewinds.
            if(this.valueBean != null){
		    buf.putInt("valueBean".hashCode());
            this.valueBean.write(buf);
            }
    }
}
