/*
 * Mirrors ShareDialogCfgItem.ShareSettingBean for binary storage, keeping its two int settings in
 * private fields. The copy constructor and as copy the ints between bean and proxy. write emits a
 * start marker, two tagged ints and an end marker. read checks both markers around readSplit_0,
 * which fills each int whose tag matches.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ShareSettingBean$Porxy extends ShareDialogCfgItem.ShareSettingBean implements ISerializer {
	static final long serialVersionUID = -401447173390466882L;
	private int share_dynamic_effect;
	private int share_path;

	/**
	 * With a null origin both ints stay 0, and write then stores them as 0.
	 */
	public ShareSettingBean$Porxy(ShareDialogCfgItem.ShareSettingBean origin) {
		if(origin == null){
			return;
		}
		constructSplit_0(origin);
	}

	public ShareSettingBean$Porxy() {
	}

	@Override
	public void read(ByteBuffer data) {
		byte[] start = new byte[ISerializer.START_MARKER.length];
		data.get(start, 0, ISerializer.START_MARKER.length);
		if (!Arrays.equals(start, ISerializer.START_MARKER)) {
			throw new SerializerByNIOException(
					"illegal read state for start:" + getClass().getName());
		}
		readSplit_0(data, start);
		byte[] end = new byte[ISerializer.END_MARKER.length];
		data.get(end, 0, end.length);
		if (!Arrays.equals(end, ISerializer.END_MARKER)) {
			throw new SerializerByNIOException(
					"illegal read state for end:" + getClass().getName());
		}
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	public ShareDialogCfgItem.ShareSettingBean as(){
		ShareDialogCfgItem.ShareSettingBean origin = new ShareDialogCfgItem.ShareSettingBean();
		origin.share_dynamic_effect = this.share_dynamic_effect;
		origin.share_path = this.share_path;
		return origin;
	}

	/**
	 * Each block marks the position, reads a tag int and compares it with the field name's
	 * hashCode. A mismatch or an exception resets to the mark, so the field keeps its current
	 * value and the next block sees the same bytes. A value equal to Integer.MIN_VALUE is also
	 * ignored: a stored share_path of Integer.MIN_VALUE leaves a fresh proxy's share_path at 0.
	 */
	private void readSplit_0(ByteBuffer data, byte[] start){
		{
			((Buffer) data).mark();
			try{
				final int check = data.getInt();
				if (check == "share_dynamic_effect".hashCode()) {
					int value = data.getInt();
					if(value != Integer.MIN_VALUE){
						this.share_dynamic_effect = value;
					}
				} else {
					((Buffer) data).reset();
				}
			} catch (Throwable error) {
				error.printStackTrace();
				((Buffer) data).reset();
			}
		}

		{
			((Buffer) data).mark();
			try{
				final int check = data.getInt();
				if (check == "share_path".hashCode()) {
					int value = data.getInt();
					if(value != Integer.MIN_VALUE){
						this.share_path = value;
					}
				} else {
					((Buffer) data).reset();
				}
			} catch (Throwable error) {
				error.printStackTrace();
				((Buffer) data).reset();
			}
		}


	}

	private void constructSplit_0(ShareDialogCfgItem.ShareSettingBean origin){
		this.share_dynamic_effect = origin.share_dynamic_effect;
		this.share_path = origin.share_path;
	}

	/**
	 * Writes tags and values in the order readSplit_0 expects. The ints go out unchanged, with no
	 * marker for a missing value.
	 */
	private void writeSplit_0(ExpandableBuffer buffer){
		buffer.putInt("share_dynamic_effect".hashCode());
		buffer.putInt(this.share_dynamic_effect);
		buffer.putInt("share_path".hashCode());
		buffer.putInt(this.share_path);
	}
}
