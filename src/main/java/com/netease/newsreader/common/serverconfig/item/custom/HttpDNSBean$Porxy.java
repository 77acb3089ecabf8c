/*
 * Converts the HTTP DNS bean, an int open flag and a list of host strings, to and from a binary
 * record between start and end markers. The copy constructor snapshots a bean, write always emits
 * open and emits hosts only when the list is non-empty, read restores each field while tolerating
 * a missing or bad hosts section, and as() builds a plain bean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDNSBean$Porxy extends HttpDNSCfgItem.HttpDNSBean implements ISerializer {
	
	/**
	 * A null bean leaves open at 0 and hosts null.
	 */
	public HttpDNSBean$Porxy(com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem.HttpDNSBean bean) {
		if (bean == null) {
			return;
		}
		this.constructSplit_0(bean);
	}
	
	public HttpDNSBean$Porxy() {
	}
	
	@Override
	public void read(ByteBuffer buffer) {
		byte[] headbytes = new byte[START_MARKER.length];
		buffer.get(headbytes, 0, START_MARKER.length);
		if (!Arrays.equals(headbytes, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		}
		this.readSplit_0(buffer, headbytes);
		byte[] endbytes = new byte[END_MARKER.length];
		buffer.get(endbytes, 0, endbytes.length);
		if (!Arrays.equals(endbytes, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
		}
	}
	
	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		this.writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}
	
	/**
	 * open is copied by value. hosts is passed on by reference in asSplit_0.
	 */
	public HttpDNSCfgItem.HttpDNSBean as() {
		HttpDNSCfgItem.HttpDNSBean ret = new HttpDNSCfgItem.HttpDNSBean();
		ret.open = open;
		this.asSplit_0(ret);
		return ret;
	}
	
	static final long serialVersionUID = -7397951004714802059L;
	
	/**
	 * hosts is null when the list was absent, empty or failed to read.
	 */
	private int open;
	private List<String> hosts;
	
	private void readSplit_0(ByteBuffer buffer, byte[] headbytes) {
		{
			buffer.mark();
			try {
				int tag_open = buffer.getInt();
				if (tag_open == "open".hashCode()) {
					int value_length = buffer.getInt();
					// Integer.MIN_VALUE is not applied, so open keeps its current value, which is
					// 0 on a fresh proxy.
					if(value_length != Integer.MIN_VALUE ){
						open = value_length;
					}
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
		{
			buffer.mark();
			try {
				int tag_hosts = buffer.getInt();
				int size_hosts = buffer.getInt();
				// Tag and count are both consumed before the check, so a mismatch or a count of
				// zero or less rewinds eight bytes.
				if (tag_hosts == "hosts".hashCode() && size_hosts > 0) {
					List<String> vale_hosts = new ArrayList<>();
					for (int i = 0; i < size_hosts; i++) {
						int value_length = buffer.getInt();
						byte[] value_bytes = new byte[value_length];
						buffer.get(value_bytes, 0, value_bytes.length);
						// Decoding with the default charset matches getBytes in writeSplit_0.
						String value_value = new String(value_bytes);
						vale_hosts.add(value_value);
					}
					hosts = vale_hosts;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				// A failed element discards the whole partial list and rewinds to the tag.
				ex.printStackTrace();
				buffer.reset();
			}
		}
	}
	
	private void asSplit_0(HttpDNSCfgItem.HttpDNSBean ret) {
		// The list is shared, not copied, with the returned bean.
		ret.hosts = hosts;
	}
	
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem.HttpDNSBean bean) {
		open = bean.open;
		if (bean.hosts != null && bean.hosts.size() > 0) {
			List<String> val_hosts = new ArrayList<>();
			for (int i_hosts = 0; i_hosts < bean.hosts.size(); i_hosts++) {
				// Null entries are kept as null in the copy, and writeSplit_0 later writes them as
				// empty strings.
				String value_hosts = bean.hosts.get(i_hosts) == null ? null : new String(bean.hosts.get(i_hosts));
				val_hosts.add(value_hosts);
			}
			hosts = val_hosts;
		}
		
	}
	
	private void writeSplit_0(ExpandableBuffer buffer) {
		// open is always written, so its section is present in every record this class writes.
		buffer.putInt("open".hashCode());
		buffer.putInt(open);
		if (hosts != null && hosts.size() > 0) {
			buffer.putInt("hosts".hashCode());
			buffer.putInt(hosts.size());
			for (int i_hosts = 0; i_hosts < hosts.size(); i_hosts++) {
				String obj_hosts = hosts.get(i_hosts);
				// A null host becomes "" so the element count written above still matches the
				// records that follow.
				if (obj_hosts == null) {
					obj_hosts = "";
				}
				byte[] obj_bytes_hosts = obj_hosts.getBytes();
				buffer.putInt(obj_bytes_hosts.length);
				buffer.putBytes(obj_bytes_hosts);
			}
		}
	}
	
}
