/*
 * Serializes the recommendation string list of a refresh-document bean. The copy constructor
 * copies a non-empty list element by element, read rebuilds the list from the buffer, and as()
 * hands the proxy's list to a new plain bean. The list block is a name-hash key, an element count
 * and, for each element, a byte length and its bytes. The block is written only for a non-empty
 * list.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefreshDocumentBean$Porxy extends YuedujiaRefreshDocumentItem.RefreshDocumentBean implements ISerializer {
	static final long serialVersionUID = 6519684869935275068L;
	
	
	public RefreshDocumentBean$Porxy () {}

	public RefreshDocumentBean$Porxy (YuedujiaRefreshDocumentItem.RefreshDocumentBean as) {
		if (as == null) return;
		constructSplit_0(as);
	}
	public YuedujiaRefreshDocumentItem.RefreshDocumentBean as() {
		YuedujiaRefreshDocumentItem.RefreshDocumentBean as = new YuedujiaRefreshDocumentItem.RefreshDocumentBean();
		asSplit_0(as);
		return as;
	}
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (Arrays.equals(start, START_MARKER) == false) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
		readSplit_0(buffer, start);
		byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (Arrays.equals(end, END_MARKER) == false) {
			throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
		}
	}
	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}
	private List<String> recomlist;
	//----------------------------split line--------------------------------
	private void readSplit_0 (ByteBuffer buffer, byte[] start) {
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// Key and count are both read before either is checked, so a mismatch rewinds past
				// both; a count of zero or less also rewinds and leaves the list unset.
				int size = buffer.getInt();
				if (__hash_k == "recomlist".hashCode() && size > 0) {
					List<String> recomlist = new ArrayList<String>();
					// Example: a count of 2 with elements of 3 and 5 bytes takes 4+4+(4+3)+(4+5) =
					// 24 bytes, counting the key and the count.
					for (int i_lazy = 0; i_lazy < size; i_lazy++) {
						int length = buffer.getInt();
						byte[] __byte_s = new byte[length];
						buffer.get(__byte_s, 0, __byte_s.length);
						recomlist.add(new String(__byte_s));
					}
					// The list is assigned only after every element is read, so a failure partway
					// keeps the previous list.
					this.recomlist = recomlist;
				}
				else {
					((Buffer) buffer).reset();
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				((Buffer) buffer).reset();
			}
		}
	}
	private void asSplit_0 (YuedujiaRefreshDocumentItem.RefreshDocumentBean as) {
		// Shares the same list object, so later changes made through either bean show in the
		// other.
		as.recomlist = recomlist;
	}
	private void constructSplit_0 (YuedujiaRefreshDocumentItem.RefreshDocumentBean as) {
		{
			// A null or empty source list leaves recomlist null, and write then skips the block.
			if (as.recomlist != null) {
				if (as.recomlist.size() > 0) {
					List<String> recomlist = new ArrayList<String>();
					for (int i_lazy = 0; i_lazy < as.recomlist.size(); i_lazy++) {
						recomlist.add(new String(as.recomlist.get(i_lazy)));
					}
					this.recomlist = recomlist;
				}
			}
		}
	}
	private void writeSplit_0 (ExpandableBuffer buffer) {
		// An empty list writes nothing, so it reads back as null rather than empty.
		if (recomlist != null && recomlist.size() > 0) {
			buffer.putInt("recomlist".hashCode());
			buffer.putInt(recomlist.size());
			for (int i_ITR_0 = 0; i_ITR_0 < recomlist.size(); i_ITR_0++) {
				String  __s = recomlist.get(i_ITR_0);
				// Null elements are written as empty strings, so they come back as empty strings,
				// not null.
				if (__s == null) {
					__s = "";
				}
				byte[] __byte_var = __s.getBytes();
				buffer.putInt(__byte_var.length);
				buffer.putBytes(__byte_var);
			}
		}
	}
}
