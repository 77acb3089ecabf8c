/*
 * Serializes the keepLive list of a KeepLiveSettingBean into a marker-framed binary block and
 * back. The copy constructor wraps each KeepLiveSettingItemBean in its own proxy. write0 emits a
 * tag, a count and each element's framed form, and read0 rebuilds the proxy list from them. as()
 * unwraps the list into a new KeepLiveSettingBean. A null or empty list is written as nothing at
 * all, so on reading a missing tag means an absent list.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem.KeepLiveSettingBean;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem.KeepLiveSettingBean.KeepLiveSettingItemBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeepLiveSettingBean$Porxy extends KeepLiveSettingBean implements ISerializer {
	static final long serialVersionUID = 759896809714891331L;

	private List<KeepLiveSettingItemBean$Porxy> keepLive;

	public KeepLiveSettingBean$Porxy(){
	}


	public KeepLiveSettingBean$Porxy(KeepLiveSettingBean v){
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

	public KeepLiveSettingBean as(){
		KeepLiveSettingBean v = new KeepLiveSettingBean();
		as0(v);
		return v;
	}

	 /**
	  * The position is saved in a local rather than with mark(), because each element's read calls
	  * mark() on the same buffer and would overwrite the buffer's single saved mark.
	  */
	 private void read0(ByteBuffer buf, byte[] start){
		 int pos0 = buf.position();
		 try{
		     int ot0 = buf.getInt();
		     int sz0 = buf.getInt();
		     // Both the tag and the count are consumed before the check, so a mismatched tag or a
		     // count of zero or less rewinds all eight bytes and leaves keepLive null.
		     if(ot0 == "keepLive".hashCode() &&  sz0 > 0){
 				   List<KeepLiveSettingItemBean$Porxy> o = new ArrayList<KeepLiveSettingItemBean$Porxy>();
				   // Example: a count of 2 reads two consecutive element frames. If the second one
				   // throws, keepLive is never assigned and the position returns to before the
				   // tag.
				   for( int i = 0; i < sz0; ++i){
					   KeepLiveSettingItemBean$Porxy elm = new KeepLiveSettingItemBean$Porxy();
					   elm.read(buf);
					   o.add(elm);
	            	}
		            keepLive = o;
		     }else{
		         buf.position(pos0);
		     }
		 }catch (Throwable t){
		     t.printStackTrace();
		     buf.position(pos0);
		 }

	 }

	 private void as0(KeepLiveSettingBean v){
		    // An empty list is not copied, so the result's keepLive keeps whatever new
		    // KeepLiveSettingBean() gives it.
		    if(null != keepLive && keepLive.size()>0){
		        ArrayList<KeepLiveSettingItemBean> b = new ArrayList<KeepLiveSettingItemBean>();
			    for(int i = 0; i < keepLive.size(); ++i){
				    KeepLiveSettingItemBean elm = keepLive.get(i).as();
                    if(null != elm){
				        b.add(elm);
                    }
	            }
		        v.keepLive = b;
	         }

	 }

	 private void construct0(KeepLiveSettingBean v){
		    if(null != v.keepLive && v.keepLive.size()>0){
		        List<KeepLiveSettingItemBean$Porxy> b = new ArrayList<KeepLiveSettingItemBean$Porxy>();
			    for(int i = 0; i < v.keepLive.size(); ++i){
				    // Null entries in the source still get a proxy, which holds default fields
				    // because the item proxy's constructor returns early on null.
				    KeepLiveSettingItemBean$Porxy elm = new KeepLiveSettingItemBean$Porxy(v.keepLive.get(i));
                    b.add(elm);
	            }
		        this.keepLive = b;
	         }

	 }

    private void write0(ExpandableBuffer buf) {
            if(null == this.keepLive || this.keepLive.size() <= 0){
            }else{
                buf.putInt("keepLive".hashCode());
                buf.putInt(keepLive.size());
                for(int i = 0; i < keepLive.size(); ++i){
                    KeepLiveSettingItemBean$Porxy elm =  keepLive.get(i);
                    // A null element is written as a default proxy, so the number of frames
                    // written always equals the count that read0 will loop over.
                    if(null == elm){
                        elm = new KeepLiveSettingItemBean$Porxy();
                    }
                    elm.write(buf);
                }
            }
    }
}
