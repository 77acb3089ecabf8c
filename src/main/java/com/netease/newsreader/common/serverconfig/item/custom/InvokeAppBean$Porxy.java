/*
 * Converts an invoke-app bean holding a white list and a black list of app entries to and from a
 * binary record between start and end markers. Each list element is wrapped as an
 * AppInfoBean$Porxy, which writes and reads its own nested record. The copy constructor wraps the
 * bean's elements, write emits each non-empty list as a tag, a count and that many nested records,
 * read rebuilds the lists, and as() unwraps them into plain AppInfoBean lists. The white list is
 * always handled before the black list.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvokeAppBean$Porxy extends InvokeAppCfgItem.InvokeAppBean implements ISerializer {
	
	/**
	 * A null bean leaves both lists null, so only the markers are written.
	 */
	public InvokeAppBean$Porxy(com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem.InvokeAppBean bean) {
		if (bean == null) {
			return;
		}
		this.constructSplit_0(bean);
	}
	
	public InvokeAppBean$Porxy() {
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
	 * Lists that are null or empty here leave the matching field of ret unset.
	 */
	public InvokeAppCfgItem.InvokeAppBean as() {
		InvokeAppCfgItem.InvokeAppBean ret = new InvokeAppCfgItem.InvokeAppBean();
		this.asSplit_0(ret);
		return ret;
	}
	
	static final long serialVersionUID = 6089903907207835574L;
	
	/**
	 * A list stays null when it was absent, empty or any of its elements failed to read.
	 */
	private List<AppInfoBean$Porxy> appWhiteList;
	private List<AppInfoBean$Porxy> appBlackList;

	private void readSplit_0(ByteBuffer buffer, byte[] headbytes) {
		{
			buffer.mark();
			try {
				int tag_appWhiteList = buffer.getInt();
				int size_appWhiteList = buffer.getInt();
				// Tag and count are both read before the check, so a mismatch or a non-positive
				// count rewinds past both ints.
				if (tag_appWhiteList == "appWhiteList".hashCode() && size_appWhiteList > 0) {
					List<AppInfoBean$Porxy> vale_appWhiteList = new ArrayList<AppInfoBean$Porxy>();
					for (int i = 0; i < size_appWhiteList; i++) {
						AppInfoBean$Porxy value_appWhiteList = new AppInfoBean$Porxy();
						// Each element's read checks its own markers, so one corrupt element
						// throws and sends control to the catch.
						value_appWhiteList.read(buffer);
						vale_appWhiteList.add(value_appWhiteList);
					}
					appWhiteList = vale_appWhiteList;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				// The whole partial list is dropped and the position returns to the tag, so the
				// black list section or the end marker is read next.
				ex.printStackTrace();
				buffer.reset();
			}
		}
		{
			buffer.mark();
			try {
				int tag_appBlackList = buffer.getInt();
				int size_appBlackList = buffer.getInt();
				// Same layout as the white list, read only after it has been consumed or rewound.
				if (tag_appBlackList == "appBlackList".hashCode() && size_appBlackList > 0) {
					List<AppInfoBean$Porxy> vale_appBlackList = new ArrayList<AppInfoBean$Porxy>();
					for (int i = 0; i < size_appBlackList; i++) {
						AppInfoBean$Porxy value_appBlackList = new AppInfoBean$Porxy();
						value_appBlackList.read(buffer);
						vale_appBlackList.add(value_appBlackList);
					}
					appBlackList = vale_appBlackList;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
	}
	
	private void asSplit_0(InvokeAppCfgItem.InvokeAppBean ret) {
		if (appWhiteList != null && appWhiteList.size() > 0) {
			List<InvokeAppCfgItem.AppInfoBean> val_appWhiteList = new ArrayList<>();
			for (int i_appWhiteList = 0; i_appWhiteList < appWhiteList.size(); i_appWhiteList++) {
				InvokeAppCfgItem.AppInfoBean value_appWhiteList = appWhiteList.get(i_appWhiteList).as();
				// Null results from as() are dropped, so the returned list can be shorter than the
				// stored one.
				if (value_appWhiteList != null) {
					val_appWhiteList.add(value_appWhiteList);
				}
			}
			ret.appWhiteList = val_appWhiteList;
		}
		if (appBlackList != null && appBlackList.size() > 0) {
			List<InvokeAppCfgItem.AppInfoBean> val_appBlackList = new ArrayList<>();
			for (int i_appBlackList = 0; i_appBlackList < appBlackList.size(); i_appBlackList++) {
				InvokeAppCfgItem.AppInfoBean value_appBlackList = appBlackList.get(i_appBlackList).as();
				if (value_appBlackList != null) {
					val_appBlackList.add(value_appBlackList);
				}
			}
			ret.appBlackList = val_appBlackList;
		}
	}
	
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem.InvokeAppBean bean) {
		// Every source element is wrapped in a new AppInfoBean$Porxy, keeping the list's order and
		// size.
		if (bean.appWhiteList != null && bean.appWhiteList.size() > 0) {
			List<AppInfoBean$Porxy> val_appWhiteList = new ArrayList<>();
			for (int i_appWhiteList = 0; i_appWhiteList < bean.appWhiteList.size(); i_appWhiteList++) {
				AppInfoBean$Porxy value_appWhiteList = new AppInfoBean$Porxy(bean.appWhiteList.get(i_appWhiteList));
				val_appWhiteList.add(value_appWhiteList);
			}
			appWhiteList = val_appWhiteList;
		}
		if (bean.appBlackList != null && bean.appBlackList.size() > 0) {
			List<AppInfoBean$Porxy> val_appBlackList = new ArrayList<>();
			for (int i_appBlackList = 0; i_appBlackList < bean.appBlackList.size(); i_appBlackList++) {
				AppInfoBean$Porxy value_appBlackList = new AppInfoBean$Porxy(bean.appBlackList.get(i_appBlackList));
				val_appBlackList.add(value_appBlackList);
			}
			appBlackList = val_appBlackList;
		}
		
	}
	
	private void writeSplit_0(ExpandableBuffer buffer) {
		if (appWhiteList != null && appWhiteList.size() > 0) {
			buffer.putInt("appWhiteList".hashCode());
			buffer.putInt(appWhiteList.size());
			for (int i_appWhiteList = 0; i_appWhiteList < appWhiteList.size(); i_appWhiteList++) {
				AppInfoBean$Porxy obj_appWhiteList = appWhiteList.get(i_appWhiteList);
				// A null slot is written as an empty record so the number of records matches the
				// count written above. Otherwise the reader would take the next section's bytes as
				// an element.
				if (obj_appWhiteList == null) {
					obj_appWhiteList = new AppInfoBean$Porxy();
				}
				obj_appWhiteList.write(buffer);
			}
		}
		// Written after the white list to match the read order.
		if (appBlackList != null && appBlackList.size() > 0) {
			buffer.putInt("appBlackList".hashCode());
			buffer.putInt(appBlackList.size());
			for (int i_appBlackList = 0; i_appBlackList < appBlackList.size(); i_appBlackList++) {
				AppInfoBean$Porxy obj_appBlackList = appBlackList.get(i_appBlackList);
				if (obj_appBlackList == null) {
					obj_appBlackList = new AppInfoBean$Porxy();
				}
				obj_appBlackList.write(buffer);
			}
		}
	}
	
}
