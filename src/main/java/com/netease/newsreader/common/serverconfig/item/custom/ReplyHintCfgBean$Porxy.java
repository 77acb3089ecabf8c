/*
 * Serializes two reply hint strings, one for comments and one for the reader, into the tagged
 * binary layout and reads them back. The copy constructor or read fills the proxy, and as() copies
 * both strings into a new plain bean. write emits both blocks between the start and end markers,
 * always in the order comment hint then reader hint.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ReplyHintCfgBean$Porxy extends ReplyHintCfgItem.ReplyHintCfgBean implements ISerializer {
	static final long serialVersionUID = 1334734114493774217L;
	
	
	public ReplyHintCfgBean$Porxy () {}

	/**
	 * A null source leaves both hints null, which write turns into nil placeholders.
	 */
	public ReplyHintCfgBean$Porxy (ReplyHintCfgItem.ReplyHintCfgBean as) {
		if (as == null) return;
		constructSplit_0(as);
	}
	public ReplyHintCfgItem.ReplyHintCfgBean as() {
		ReplyHintCfgItem.ReplyHintCfgBean as = new ReplyHintCfgItem.ReplyHintCfgBean();
		as.commentReplyHint = commentReplyHint;
		as.readerReplyHint = readerReplyHint;
		return as;
	}
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		// A buffer with fewer bytes than the start marker throws from get before the comparison
		// runs.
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
	/**
	 * These hide the superclass fields of the same names, so values reach a plain bean only
	 * through as().
	 */
	private String commentReplyHint;
	private String readerReplyHint;
	//----------------------------split line--------------------------------
	private void readSplit_0 (ByteBuffer buffer, byte[] start) {
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// Example: hint text of 6 bytes is stored as the key, the length 6, then the 6
				// bytes; any other key rewinds and leaves commentReplyHint unchanged.
				if (__hash_k == "commentReplyHint".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					// nil is the writer's placeholder for null, so it never overwrites the field.
					if (__s.equals("nil") == false) {
						this.commentReplyHint = __s;
					}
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
		{
			((Buffer) buffer).mark();
			try {
				int  __hash_k = buffer.getInt();
				// This block starts where the previous one left the position, so if the comment
				// block was absent or rewound, the reader key is still found here.
				if (__hash_k == "readerReplyHint".hashCode()) {
					int length = buffer.getInt();
					byte[] __byte_k = new byte[length];
					buffer.get(__byte_k, 0, __byte_k.length);
					String __s = new String(__byte_k);
					if (__s.equals("nil") == false) {
						this.readerReplyHint = __s;
					}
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
	private void constructSplit_0 (ReplyHintCfgItem.ReplyHintCfgBean as) {
		this.commentReplyHint = as.commentReplyHint;
		this.readerReplyHint = as.readerReplyHint;
	}
	private void writeSplit_0 (ExpandableBuffer buffer) {
		buffer.putInt("commentReplyHint".hashCode());
		// Null becomes nil on the proxy itself, so the proxy's field no longer holds null after
		// write.
		if (this.commentReplyHint == null) {
			this.commentReplyHint = "nil";
		}
		// The length written is the byte count in the platform default charset, which read also
		// uses to decode.
		byte[] __byte_var = this.commentReplyHint.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
		buffer.putInt("readerReplyHint".hashCode());
		if (this.readerReplyHint == null) {
			this.readerReplyHint = "nil";
		}
		__byte_var = this.readerReplyHint.getBytes();
		buffer.putInt(__byte_var.length);
		buffer.putBytes(__byte_var);
	}
}
