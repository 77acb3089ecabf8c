/*
 * Converts a VideoConfigBean's prefetchConfigs list into a tagged binary record and back. Each
 * element passes through a PrefetchConfig$Porxy: the constructor wraps every entry, write emits a
 * count and then each element's own marked record, read rebuilds the proxies, and as() turns them
 * back into PrefetchConfig objects. An empty or null list is neither written nor restored.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoConfigBean$Porxy extends VideoConfigCfgItem.VideoConfigBean implements com.netease.newsreader.support.serializer.ISerializer {

	static final long serialVersionUID = -4148224021191211544L;

	private List<PrefetchConfig$Porxy> prefetchConfigs;

	@Override
	public void read(ByteBuffer buffer) {
		final byte[] st = new byte[ISerializer.START_MARKER.length];
		buffer.get(st, 0, ISerializer.START_MARKER.length);
		if (!Arrays.equals(st, ISerializer.START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + (this.getClass().getName()));
		}
		readSplit_0(buffer, st);
		final byte[] ed = new byte[ISerializer.END_MARKER.length];
		buffer.get(ed, 0, ed.length);
		if (!Arrays.equals(ed, ISerializer.END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + (this.getClass().getName()));
		}

	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(ISerializer.START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(ISerializer.END_MARKER);
	}


	public VideoConfigBean$Porxy(VideoConfigCfgItem.VideoConfigBean origin) {
		if (origin == null) {
			return;
		}
		this.constructSplit_0(origin);
	}

	public VideoConfigBean$Porxy() {
	}

	@SuppressWarnings("unchecked")
	public VideoConfigCfgItem.VideoConfigBean as() {

		VideoConfigCfgItem.VideoConfigBean origin = new VideoConfigCfgItem.VideoConfigBean();

		// The list is the only field. When the proxy has no entries, the returned bean's
		// prefetchConfigs is whatever a new VideoConfigBean holds.
		asSplit_0(origin);
		return origin;
	}

	private void readSplit_0(ByteBuffer buffer, byte[] st) {
		//List<PrefetchConfig> prefetchConfigs
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				// The count is read together with the key, before either is checked. Both reads
				// are undone by reset when the key differs or the count is zero or negative.
				int len = buffer.getInt();
				if (key == "prefetchConfigs".hashCode() && len > 0) {
					List<PrefetchConfig$Porxy> temp = new ArrayList<PrefetchConfig$Porxy>();
					// Each element consumes its own start and end markers. If any element throws,
					// the catch rewinds past the key and count, and the whole list keeps its
					// earlier value.
					for (int i = 0; i < len; i++) {
						PrefetchConfig$Porxy ins = new PrefetchConfig$Porxy();
						ins.read(buffer);
						temp.add(ins);
					}
					this.prefetchConfigs = temp;
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

	}

	private void asSplit_0(VideoConfigCfgItem.VideoConfigBean origin) {
		if (this.prefetchConfigs != null && this.prefetchConfigs.size() > 0) {
			ArrayList<VideoConfigCfgItem.PrefetchConfig> temp = new ArrayList<VideoConfigCfgItem.PrefetchConfig>();
			for (int i = 0; i < this.prefetchConfigs.size(); i++) {
				VideoConfigCfgItem.PrefetchConfig ins = prefetchConfigs.get(i).as();
				// Elements whose as() returns null are dropped, so the result can be shorter than
				// the proxy list.
				if (ins != null) {
					temp.add(ins);
				}
			}
			origin.prefetchConfigs = temp;
		}
	}

	private void constructSplit_0(VideoConfigCfgItem.VideoConfigBean origin) {
		// Null entries are still wrapped, and the PrefetchConfig$Porxy constructor leaves its
		// fields at defaults when given null.
		if (origin.prefetchConfigs != null && origin.prefetchConfigs.size() > 0) {
			List<PrefetchConfig$Porxy> temp = new ArrayList<PrefetchConfig$Porxy>();
			for (int i = 0; i < origin.prefetchConfigs.size(); i++) {
				temp.add(new PrefetchConfig$Porxy(origin.prefetchConfigs.get(i)));
			}
			this.prefetchConfigs = temp;
		}
	}

	private void writeSplit_0(ExpandableBuffer buffer) {

		{
			// An empty list is skipped just like null, so a bean with zero entries round-trips
			// with prefetchConfigs left unset.
			if (prefetchConfigs != null && prefetchConfigs.size() > 0) {
				buffer.putInt("prefetchConfigs".hashCode());
				buffer.putInt(prefetchConfigs.size());
				for (int i = 0; i < prefetchConfigs.size(); i++) {
					PrefetchConfig$Porxy ins = prefetchConfigs.get(i);
					// A null element is written as a default proxy, which keeps the element count
					// in step with what read expects.
					if (ins == null) {
						ins = new PrefetchConfig$Porxy();
					}
					ins.write(buffer);
				}
			}
		}

	}
}
