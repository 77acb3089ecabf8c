/*
 * Serializes a NaHttpDNSBean's host list and ttl to tagged binary and back. The constructor copies
 * a bean into a fresh list of string copies. write emits the hosts block only when the list has
 * entries, then always writes the ttl. read probes both tags in that order, rewinding on a
 * mismatch or error, and as() hands back a plain bean that shares this proxy's list.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem.NaHttpDNSBean;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NaHttpDNSBean$Porxy extends NaHttpDNSBean implements ISerializer {

	private List<String> hosts;
	/**
	 * Starts at 0, not the bean's 300, when the proxy is built empty and no ttl is read.
	 */
	private int ttl;

	public NaHttpDNSBean$Porxy() {
	}

	public NaHttpDNSBean$Porxy(final NaHttpDNSBean naHttpDNSBean) {
		if (naHttpDNSBean == null) {
			return;
		}
		constructSplit_0(naHttpDNSBean);
	}
	
	@Override
	public void read(ByteBuffer buffer) {
		byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		readSplit_0(buffer, start);
		byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	public NaHttpDNSBean as() {
		NaHttpDNSBean naHttpDNSBean = new NaHttpDNSBean();
		asSplit_0(naHttpDNSBean);
		naHttpDNSBean.ttl = this.ttl;
		return naHttpDNSBean;
	}

	private void asSplit_0(final NaHttpDNSBean naHttpDNSBean) {
		naHttpDNSBean.hosts =  this.hosts;
	}

	private void constructSplit_0(final NaHttpDNSBean naHttpDNSBean) {
		// A null or empty list leaves hosts null.
		if (naHttpDNSBean.hosts != null && naHttpDNSBean.hosts.size() > 0) {
			List<String> hs = new ArrayList<String>();
			for (int i = 0; i < naHttpDNSBean.hosts.size(); i++) {
				// Entries must be non-null, since new String(null) throws a NullPointerException.
				hs.add(new String(naHttpDNSBean.hosts.get(i)));
			}
			this.hosts = hs;
		}
		ttl = naHttpDNSBean.ttl;
	}
	
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			// The count is read before the tag is checked, and a mismatch rewinds past both ints.
			final int size = buffer.getInt();
			// Each entry is a length followed by bytes in the default charset; a count of zero or
			// less keeps the current hosts. Example: ["a"] is stored as tag, 1, 1, a.
			if (hash == "hosts".hashCode() && size > 0) {
				List<String> vm = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					final int numb = buffer.getInt();
					byte[] _b = new byte[numb];
					buffer.get(_b, 0, _b.length);
					String _v = new String(_b);
					vm.add(_v);
				}
				this.hosts = vm;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			int hash = buffer.getInt();
			if (hash == "ttl".hashCode()) {
				final int ss = buffer.getInt();
				// Integer.MIN_VALUE means no value and leaves ttl unchanged.
				if (ss != Integer.MIN_VALUE) {
					this.ttl = ss;
				}
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}
		
	}

	private void writeSplit_0(ExpandableBuffer buffer) {
		if (this.hosts != null && this.hosts.size() > 0) {
			buffer.putInt("hosts".hashCode());
			buffer.putInt(this.hosts.size());
			for (int i = 0; i < this.hosts.size(); i++) {
				String s = this.hosts.get(i);
				// A null host is written with length 0 and reads back as an empty string.
				if (s == null) {
					s = "";
				}
				byte[] sbyte = s.getBytes();
				int slength = sbyte.length;
				buffer.putInt(slength);
				buffer.putBytes(sbyte);
			}
		}
		buffer.putInt("ttl".hashCode());
		buffer.putInt(this.ttl);
	}


	 static final long serialVersionUID = 4906470873479443912L;

}
