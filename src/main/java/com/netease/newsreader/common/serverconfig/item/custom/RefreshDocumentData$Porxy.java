/*
 * Wraps the refresh-document bean inside its data holder for the tagged binary layout. Its one
 * field, refreshDocument, is itself a RefreshDocumentBean$Porxy, so write and read pass that
 * field's contents to the nested proxy inside this proxy's own start and end markers. as()
 * converts the nested proxy back to a plain bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RefreshDocumentData$Porxy extends YuedujiaRefreshDocumentItem.RefreshDocumentData implements ISerializer {
	static final long serialVersionUID = 1239489695266244777L;
	
	
	public RefreshDocumentData$Porxy () {}

	public RefreshDocumentData$Porxy (YuedujiaRefreshDocumentItem.RefreshDocumentData as) {
		if (as == null) return;
		constructSplit_0(as);
	}
	public YuedujiaRefreshDocumentItem.RefreshDocumentData as() {
		YuedujiaRefreshDocumentItem.RefreshDocumentData as = new YuedujiaRefreshDocumentItem.RefreshDocumentData();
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
	private RefreshDocumentBean$Porxy refreshDocument;
	//----------------------------split line--------------------------------
	private void readSplit_0 (ByteBuffer buffer, byte[] start) {
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// The nested read checks its own markers; an exception there is caught below and
				// rewinds to before the key, leaving the field unchanged.
				if (__hash_k == "refreshDocument".hashCode()) {
					RefreshDocumentBean$Porxy refreshDocument = new RefreshDocumentBean$Porxy();
					refreshDocument.read(buffer);
					this.refreshDocument = refreshDocument;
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
	private void asSplit_0 (YuedujiaRefreshDocumentItem.RefreshDocumentData as) {
		if (refreshDocument != null) {
			// With no nested proxy, the new data object keeps refreshDocument as its constructor
			// set it.
			as.refreshDocument = refreshDocument.as();
		}
	}
	private void constructSplit_0 (YuedujiaRefreshDocumentItem.RefreshDocumentData as) {
		// A proxy is created even when the source bean is null; it holds a null list, so write
		// still emits the key and a nested block containing only its markers.
		this.refreshDocument = new RefreshDocumentBean$Porxy(as.refreshDocument);
	}
	private void writeSplit_0 (ExpandableBuffer buffer) {
		// refreshDocument is null only after the no-argument constructor, a null source, or a read
		// that found no matching key.
		if (refreshDocument != null) {
			buffer.putInt("refreshDocument".hashCode());
			refreshDocument.write(buffer);
		}
	}
}
