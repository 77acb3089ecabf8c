/*
 * Converts a host-optimize bean with two String-to-String maps, normal and video, to and from a
 * tagged binary record inside a start marker and an end marker. The copy constructor takes a
 * snapshot of a bean's maps, write emits them, read restores them from a ByteBuffer, and as()
 * builds a plain bean again. Each map is written only when it is non-empty, and the reader treats
 * each section as optional. Both sides must keep the same order: normal first, then video.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import android.text.TextUtils;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HostOptimizeBean$Porxy extends HostOptimizeCfgItem.HostOptimizeBean implements ISerializer {
	
	/**
	 * A null bean leaves both maps null, so write emits only the two markers.
	 */
	public HostOptimizeBean$Porxy(com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem.HostOptimizeBean bean) {
		if (bean == null) {
			return;
		}
		this.constructSplit_0(bean);
	}
	
	public HostOptimizeBean$Porxy() {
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
	 * The returned bean shares this proxy's maps by reference instead of copying them.
	 */
	public HostOptimizeCfgItem.HostOptimizeBean as() {
		HostOptimizeCfgItem.HostOptimizeBean ret = new HostOptimizeCfgItem.HostOptimizeBean();
		this.asSplit_0(ret);
		return ret;
	}
	
	static final long serialVersionUID = -6932374620524780797L;
	
	/**
	 * Each map stays null when its section was absent, empty or unreadable, because writeSplit_0
	 * skips empty maps and readSplit_0 keeps only fully read ones.
	 */
	private Map<String, String> normal;
	private Map<String, String> video;

	private void readSplit_0(ByteBuffer buffer, byte[] headbytes) {
		{
			// The mark lets the reader rewind to the start of this section when the tag does not
			// match or a read fails, so the next section or the end marker is read from the right
			// place.
			buffer.mark();
			try {
				int tag_normal = buffer.getInt();
				int size_normal = buffer.getInt();
				// Both the tag and the count are read before the check, so a mismatch needs the
				// reset below. A count of zero or less is also treated as no section.
				if (tag_normal == "normal".hashCode() && size_normal > 0) {
					Map<String, String> vale_normal = new HashMap<>();
					for (int i = 0; i < size_normal; i++) {
						int key_length = buffer.getInt();
						byte[] key_bytes = new byte[key_length];
						buffer.get(key_bytes, 0, key_bytes.length);
						// Decoding with the default charset matches the getBytes call in
						// writeSplit_0.
						String key_value = new String(key_bytes);
						int value_length = buffer.getInt();
						byte[] value_bytes = new byte[value_length];
						buffer.get(value_bytes, 0, value_bytes.length);
						String value_value = new String(value_bytes);
						vale_normal.put(key_value, value_value);
					}
					normal = vale_normal;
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
				int tag_video = buffer.getInt();
				int size_video = buffer.getInt();
				// Same layout as normal, read only after the normal section has been consumed or
				// rewound.
				if (tag_video == "video".hashCode() && size_video > 0) {
					Map<String, String> vale_video = new HashMap<>();
					for (int i = 0; i < size_video; i++) {
						int key_length = buffer.getInt();
						byte[] key_bytes = new byte[key_length];
						buffer.get(key_bytes, 0, key_bytes.length);
						String key_value = new String(key_bytes);
						int value_length = buffer.getInt();
						byte[] value_bytes = new byte[value_length];
						buffer.get(value_bytes, 0, value_bytes.length);
						String value_value = new String(value_bytes);
						vale_video.put(key_value, value_value);
					}
					video = vale_video;
				} else {
					buffer.reset();
				}

			} catch (Throwable ex) {
				ex.printStackTrace();
				buffer.reset();
			}
		}
	}

	private void asSplit_0(HostOptimizeCfgItem.HostOptimizeBean ret) {
		// The maps are assigned, not copied, so later changes to either object's maps show in
		// both.
		ret.normal = normal;
		ret.video = video;
	}

	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem.HostOptimizeBean bean) {
		// The entries go into a fresh HashMap, so changes to the source bean's map later do not
		// reach the proxy. An empty source map leaves normal null.
		if (bean.normal != null && bean.normal.size() > 0) {
			Map<String, String> val_normal = new HashMap<>();
			java.util.Iterator<Map.Entry<String, String>> key_iter_normal = bean.normal.entrySet().iterator();
			while (key_iter_normal != null && key_iter_normal.hasNext()) {
				Map.Entry<String, String> key_entry = key_iter_normal.next();

				String key_key = key_entry.getKey();
				String key_value = new String(key_entry.getValue());
				val_normal.put(key_key, key_value);
			}
			normal = val_normal;
		}
		if (bean.video != null && bean.video.size() > 0) {
			Map<String, String> val_video = new HashMap<>();
			java.util.Iterator<Map.Entry<String, String>> key_iter_video = bean.video.entrySet().iterator();
			while (key_iter_video != null && key_iter_video.hasNext()) {
				Map.Entry<String, String> key_entry = key_iter_video.next();

				String key_key = key_entry.getKey();
				String key_value = new String(key_entry.getValue());
				val_video.put(key_key, key_value);
			}
			video = val_video;
		}

	}

	private void writeSplit_0(ExpandableBuffer buffer) {
		// Layout for {"a":"bc"}: the tag int, then 1, then 1 and the byte 'a', then 2 and the
		// bytes 'b' and 'c', with every length given in bytes.
		if (normal != null && normal.size() > 0) {
			buffer.putInt("normal".hashCode());
			buffer.putInt(normal.size());
			java.util.Iterator<Map.Entry<String, String>> key_iter_normal = normal.entrySet().iterator();
			while (key_iter_normal != null && key_iter_normal.hasNext()) {
				Map.Entry<String, String> key_entry = key_iter_normal.next();

				String obj_key = key_entry.getKey();
				// A null or empty key is written as a zero-length string, so a null reads back as
				// "".
				if (TextUtils.isEmpty(obj_key)) {
					obj_key = "";
				}
				byte[] obj_key_bytes = obj_key.getBytes();
				buffer.putInt(obj_key_bytes.length);
				buffer.putBytes(obj_key_bytes);
				String obj_value = key_entry.getValue();
				// Values get the same treatment, so a null value becomes "" after a round trip.
				if (TextUtils.isEmpty(obj_value)) {
					obj_value = "";
				}
				byte[] obj_value_bytes = obj_value.getBytes();
				buffer.putInt(obj_value_bytes.length);
				buffer.putBytes(obj_value_bytes);
			}
		}
		// The video section follows normal and is written only when it has entries, mirroring the
		// read order.
		if (video != null && video.size() > 0) {
			buffer.putInt("video".hashCode());
			buffer.putInt(video.size());
			java.util.Iterator<Map.Entry<String, String>> key_iter_video = video.entrySet().iterator();
			while (key_iter_video != null && key_iter_video.hasNext()) {
				Map.Entry<String, String> key_entry = key_iter_video.next();

				String obj_key = key_entry.getKey();
				if (TextUtils.isEmpty(obj_key)) {
					obj_key = "";
				}
				byte[] obj_key_bytes = obj_key.getBytes();
				buffer.putInt(obj_key_bytes.length);
				buffer.putBytes(obj_key_bytes);
				String obj_value = key_entry.getValue();
				if (TextUtils.isEmpty(obj_value)) {
					obj_value = "";
				}
				byte[] obj_value_bytes = obj_value.getBytes();
				buffer.putInt(obj_value_bytes.length);
				buffer.putBytes(obj_value_bytes);
			}
		}
	}

}
