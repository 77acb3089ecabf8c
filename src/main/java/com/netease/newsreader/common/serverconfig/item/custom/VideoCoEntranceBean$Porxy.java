/*
 * Converts a VideoCoEntranceBean's two int fields into a tagged binary record and back. The
 * constructor copies display_start and display_duration from a bean, write emits them between
 * ISerializer.START_MARKER and END_MARKER, read restores them in the same order, and as() copies
 * them onto a new bean. VideoCoEntranceCfgItem$Porxy nests this record inside its own output.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoCoEntranceBean$Porxy extends VideoCoEntranceCfgItem.VideoCoEntranceBean implements com.netease.newsreader.support.serializer.ISerializer {

	static final long serialVersionUID = 2478931558428063929L;

	private int display_start;
	private int display_duration;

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


	/**
	 * A null origin leaves both fields at 0.
	 */
	public VideoCoEntranceBean$Porxy(VideoCoEntranceCfgItem.VideoCoEntranceBean origin) {
		if (origin == null) {
			return;
		}
		this.constructSplit_0(origin);
	}

	public VideoCoEntranceBean$Porxy() {
	}

	@SuppressWarnings("unchecked")
	public VideoCoEntranceCfgItem.VideoCoEntranceBean as() {

		VideoCoEntranceCfgItem.VideoCoEntranceBean origin = new VideoCoEntranceCfgItem.VideoCoEntranceBean();

		origin.display_start = display_start;
		origin.display_duration = display_duration;
		return origin;
	}

	private void readSplit_0(ByteBuffer buffer, byte[] st) {
		//int display_start
		_buffer_mark:
		{
			// Rewinding to this mark on a key mismatch or a failure lets the display_duration
			// block try the same bytes. Example: a record that holds only display_duration skips
			// this block and still fills that field.
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "display_start".hashCode()) {
					int newdisplay_start = buffer.getInt();
					// Integer.MIN_VALUE is treated as no value and leaves display_start unchanged;
					// write does not filter it out.
					if (newdisplay_start != Integer.MIN_VALUE) {
						this.display_start = newdisplay_start;
					}
				} else {
					buffer.reset();
					break _buffer_mark;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				buffer.reset();
			}
		}

		//int display_duration
		_buffer_mark:
		{
			buffer.mark();
			try {
				int key = buffer.getInt();
				if (key == "display_duration".hashCode()) {
					int newdisplay_duration = buffer.getInt();
					if (newdisplay_duration != Integer.MIN_VALUE) {
						this.display_duration = newdisplay_duration;
					}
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

	private void constructSplit_0(VideoCoEntranceCfgItem.VideoCoEntranceBean origin) {
		this.display_start = origin.display_start;
		this.display_duration = origin.display_duration;
	}

	private void writeSplit_0(ExpandableBuffer buffer) {

		{
			// Each int field takes 8 bytes: a 4-byte name hash followed by the 4-byte value. With
			// both markers, the body between them is 16 bytes.
			buffer.putInt("display_start".hashCode());
			buffer.putInt(this.display_start);
		}

		{
			buffer.putInt("display_duration".hashCode());
			buffer.putInt(this.display_duration);
		}

	}
}
