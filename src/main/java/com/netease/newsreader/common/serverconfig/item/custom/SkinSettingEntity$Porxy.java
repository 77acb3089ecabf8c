/*
 * Converts SkinSettingCfgItem.SkinSettingEntity to and from a tagged binary layout through private
 * copies of its eight string fields. The copy constructor fills the copies from an entity. write
 * emits a start marker, eight tagged length-prefixed strings and an end marker. read checks both
 * markers around readSplit_0, and as copies the strings back into a new entity. Reading and
 * writing share one field order: id, name, checksum, url, startTime, endTime, imageThemeColor,
 * imageThemeColorNight.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SkinSettingEntity$Porxy extends SkinSettingCfgItem.SkinSettingEntity implements ISerializer {
	static final long serialVersionUID = -7259891284577998028L;
	private String checksum;
	private String endTime;
	private String id;
	private String imageThemeColor;
	private String imageThemeColorNight;
	private String name;
	private String startTime;
	private String url;

	/**
	 * A null origin leaves all eight strings null. Each is then written as "nil" and read back as
	 * null.
	 */
	public SkinSettingEntity$Porxy(SkinSettingCfgItem.SkinSettingEntity origin) {
		if(origin == null){
			return;
		}
		constructSplit_0(origin);
	}

	public SkinSettingEntity$Porxy() {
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

	/**
	 * Returns a new plain entity, not this proxy, with the eight string references copied over.
	 */
	public SkinSettingCfgItem.SkinSettingEntity as(){
		SkinSettingCfgItem.SkinSettingEntity origin = new SkinSettingCfgItem.SkinSettingEntity();
		origin.id = this.id;
		origin.name = this.name;
		origin.checksum = this.checksum;
		origin.url = this.url;
		origin.startTime = this.startTime;
		origin.endTime = this.endTime;
		origin.imageThemeColor = this.imageThemeColor;
		origin.imageThemeColorNight = this.imageThemeColorNight;
		return origin;
	}

	/**
	 * Every block follows one pattern. It marks the position, reads a tag int and compares it with
	 * the field name's String.hashCode. It then reads a length int and that many bytes, decoded
	 * with the platform default charset. A mismatched tag or any thrown error resets to the mark,
	 * so a missing or damaged field keeps its current value and the next block retries from the
	 * same position. For example, data holding only name and url still fills both: the id block
	 * rewinds, name matches, the checksum block rewinds, and url matches.
	 */
	private void readSplit_0(ByteBuffer data, byte[] start){
		{
			((Buffer) data).mark();
			try{
				final int check = data.getInt();
				if (check == "id".hashCode()) {
					// A negative length makes the allocation throw, and a length beyond the
					// remaining bytes makes get throw. Both are caught and rewound, leaving id
					// unset.
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					// "nil" is the null marker from writeSplit_0, so a stored "nil" leaves id
					// untouched.
					if(!string.equals("nil")){
						this.id = string;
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
				if (check == "name".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.name = string;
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
				if (check == "checksum".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.checksum = string;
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
				if (check == "url".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.url = string;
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
				// The start and end times are kept as raw stored strings; no format check is made
				// here.
				if (check == "startTime".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.startTime = string;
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
				if (check == "endTime".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.endTime = string;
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
				if (check == "imageThemeColor".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.imageThemeColor = string;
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
				if (check == "imageThemeColorNight".hashCode()) {
					int length = data.getInt();
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					if(!string.equals("nil")){
						this.imageThemeColorNight = string;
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

	/**
	 * Copies references only. A null field in origin stays null here and turns into "nil" only
	 * when written.
	 */
	private void constructSplit_0(SkinSettingCfgItem.SkinSettingEntity origin){
		this.id = origin.id;
		this.name = origin.name;
		this.checksum = origin.checksum;
		this.url = origin.url;
		this.startTime = origin.startTime;
		this.endTime = origin.endTime;
		this.imageThemeColor = origin.imageThemeColor;
		this.imageThemeColorNight = origin.imageThemeColorNight;
	}

	/**
	 * Writes the eight fields in readSplit_0's order, each as a hashCode tag, a byte-length int
	 * and the bytes. Null fields are replaced in place with "nil" first, so after a write these
	 * fields hold "nil" rather than null.
	 */
	private void writeSplit_0(ExpandableBuffer buffer){
		buffer.putInt("id".hashCode());
		if(this.id == null){
			this.id = "nil";
		}
		// The length prefix counts encoded bytes, not characters. With a UTF-8 default charset,
		// "café" gives 5, which is exactly what read consumes.
		byte[] bytes_0 = this.id.getBytes();
		buffer.putInt(bytes_0.length);
		buffer.putBytes(bytes_0);
		buffer.putInt("name".hashCode());
		if(this.name == null){
			this.name = "nil";
		}
		byte[] bytes_1 = this.name.getBytes();
		buffer.putInt(bytes_1.length);
		buffer.putBytes(bytes_1);
		buffer.putInt("checksum".hashCode());
		if(this.checksum == null){
			this.checksum = "nil";
		}
		byte[] bytes_2 = this.checksum.getBytes();
		buffer.putInt(bytes_2.length);
		buffer.putBytes(bytes_2);
		buffer.putInt("url".hashCode());
		if(this.url == null){
			this.url = "nil";
		}
		byte[] bytes_3 = this.url.getBytes();
		buffer.putInt(bytes_3.length);
		buffer.putBytes(bytes_3);
		buffer.putInt("startTime".hashCode());
		if(this.startTime == null){
			this.startTime = "nil";
		}
		byte[] bytes_4 = this.startTime.getBytes();
		buffer.putInt(bytes_4.length);
		buffer.putBytes(bytes_4);
		buffer.putInt("endTime".hashCode());
		if(this.endTime == null){
			this.endTime = "nil";
		}
		byte[] bytes_5 = this.endTime.getBytes();
		buffer.putInt(bytes_5.length);
		buffer.putBytes(bytes_5);
		buffer.putInt("imageThemeColor".hashCode());
		if(this.imageThemeColor == null){
			this.imageThemeColor = "nil";
		}
		byte[] bytes_6 = this.imageThemeColor.getBytes();
		buffer.putInt(bytes_6.length);
		buffer.putBytes(bytes_6);
		buffer.putInt("imageThemeColorNight".hashCode());
		if(this.imageThemeColorNight == null){
			this.imageThemeColorNight = "nil";
		}
		byte[] bytes_7 = this.imageThemeColorNight.getBytes();
		buffer.putInt(bytes_7.length);
		buffer.putBytes(bytes_7);
	}
}
