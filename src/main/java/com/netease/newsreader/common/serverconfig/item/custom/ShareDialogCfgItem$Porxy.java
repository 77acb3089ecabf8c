/*
 * Serializes a share-dialog config item to and from a tagged binary layout, and converts between
 * that form and ShareDialogCfgItem. The copy constructor copies the item's string value, two flags
 * and optional nested bean into private fields. write emits a start marker, the tagged fields and
 * an end marker. read checks both markers and fills whichever tagged fields it recognises. as
 * builds a fresh ShareDialogCfgItem from the fields and turns the nested bean proxy back into a
 * plain bean through its own as.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ShareDialogCfgItem$Porxy extends ShareDialogCfgItem implements ISerializer {
	static final long serialVersionUID = 7981753497830113930L;
	private boolean updata;
	private boolean upfeed;
	private String value;
	private ShareSettingBean$Porxy valueBean;

	/**
	 * With a null origin every field keeps its default, so a later write stores "nil" for value, 0
	 * for both flags and no bean block.
	 */
	public ShareDialogCfgItem$Porxy(ShareDialogCfgItem origin) {
		if(origin == null){
			return;
		}
		constructSplit_0(origin);
	}

	public ShareDialogCfgItem$Porxy() {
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

	public ShareDialogCfgItem as(){
		ShareDialogCfgItem origin = new ShareDialogCfgItem();
		origin.value = this.value;
		origin.updata = this.updata;
		origin.upfeed = this.upfeed;
		asSplit_0( origin );
		return origin;
	}

	/**
	 * Reads fields in the order writeSplit_0 writes them. Each block marks the position, reads a
	 * tag int and compares it with the field name's String.hashCode. On a mismatch or any thrown
	 * error it resets to the mark, so the field keeps its prior value and the same bytes go to the
	 * next block. For example, when no bean was written, the valueBean block reads an int where
	 * the end marker begins, finds no match and rewinds, so read then checks the end marker from
	 * there.
	 */
	private void readSplit_0(ByteBuffer data, byte[] start){
		{
			((Buffer) data).mark();
			try{
				final int check = data.getInt();
				if (check == "value".hashCode()) {
					int length = data.getInt();
					// The length comes straight from the stream. A negative value makes the
					// allocation throw, and the catch rewinds, leaving value unset.
					byte[] bytes = new byte[length];
					data.get(bytes, 0, bytes.length);
					String string = new String(bytes);
					// "nil" is what writeSplit_0 stores for a null value, so reading it leaves the
					// field null.
					if(!string.equals("nil")){
						this.value = string;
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
				if (check == "updata".hashCode()) {
					// Only the exact int 1 reads as true; writeSplit_0 stores true as 1 and false
					// as 0.
					this.updata = data.getInt() == 1;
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
				if (check == "upfeed".hashCode()) {
					this.upfeed = data.getInt() == 1;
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
				if (check == "valueBean".hashCode()) {
					// The nested proxy checks its own start and end markers. If they fail, the
					// catch rewinds to before the tag and valueBean stays unset.
					ShareSettingBean$Porxy localbean = new ShareSettingBean$Porxy();
					localbean.read(data);
					this.valueBean = localbean;
				} else {
					((Buffer) data).reset();
				}
			} catch (Throwable error) {
				error.printStackTrace();
				((Buffer) data).reset();
			}
		}


	}

	private void asSplit_0( ShareDialogCfgItem origin ){
		if (this.valueBean != null) {
			origin.valueBean = this.valueBean.as();
		}
	}

	private void constructSplit_0(ShareDialogCfgItem origin){
		this.value = origin.value;
		this.updata = origin.updata;
		this.upfeed = origin.upfeed;
		// A null origin bean stays null, so write then omits the bean block.
		if (origin.valueBean != null) {
			this.valueBean = new ShareSettingBean$Porxy(origin.valueBean);
		}
	}

	/**
	 * Each field is written as a 4-byte tag equal to the name's hashCode, then its payload. The
	 * payload is a length-prefixed byte array for value, 1 or 0 for each flag, and the bean's own
	 * marked block. Both this method and readSplit_0 use the platform default charset.
	 */
	private void writeSplit_0(ExpandableBuffer buffer){
		buffer.putInt("value".hashCode());
		if(this.value == null){
			this.value = "nil";
		}
		byte[] bytes_0 = this.value.getBytes();
		buffer.putInt(bytes_0.length);
		buffer.putBytes(bytes_0);
		buffer.putInt("updata".hashCode());
		buffer.putInt(this.updata?1:0);
		buffer.putInt("upfeed".hashCode());
		buffer.putInt(this.upfeed?1:0);
		if (this.valueBean != null) {
			buffer.putInt("valueBean".hashCode());
			this.valueBean.write(buffer);
		}
	}
}
