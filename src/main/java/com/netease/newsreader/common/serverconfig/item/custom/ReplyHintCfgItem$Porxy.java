/*
 * Moves a ReplyHintCfgItem's value, updata and upfeed fields and its nested ReplyHintCfgBean into
 * a tagged binary block, and back out. The copy constructor copies the fields from a source item.
 * write() frames them between the start and end markers, and read() parses such a frame into a
 * fresh instance. as() builds a new ReplyHintCfgItem from the held state, with the bean converted
 * through ReplyHintCfgBean$Porxy. Each field is an int tag, the hash of its name, followed by its
 * payload, and read() looks for the tags only in the order write() emits them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ReplyHintCfgItem$Porxy extends ReplyHintCfgItem implements ISerializer {

	static final long serialVersionUID = -240361033033033221L;

	/**
	 * These private fields hide the inherited fields of the same names; values pass between the
	 * two sets only through the copy constructor and as().
	 */
	private java.lang.String value;
	private boolean updata;
	private boolean upfeed;
	private com.netease.newsreader.common.serverconfig.item.custom.ReplyHintCfgBean$Porxy valueBean;

	public ReplyHintCfgItem$Porxy(ReplyHintCfgItem c) {
		// A null source copies nothing, leaving null strings and bean and false flags.
		if (null == c) return ;

constructSplit_0(c);
}

	public ReplyHintCfgItem$Porxy() {
	}

	@Override
	public void read(ByteBuffer byteBuffer) {
		// Reads exactly as many bytes as the start marker and throws if they differ, so a frame
		// that starts elsewhere fails before any field is touched.
		byte[] start = new byte[START_MARKER.length];
		byteBuffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER)) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
			readSplit_0(byteBuffer, start);
		
		byte[] end = new byte[END_MARKER.length];
		byteBuffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER)) {
			throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
	}
}

	@Override
	public void write(ExpandableBuffer expandableBuffer) {
		expandableBuffer.putBytes(START_MARKER);
			writeSplit_0(expandableBuffer);

		expandableBuffer.putBytes(END_MARKER);
	}

	public ReplyHintCfgItem as() {
		ReplyHintCfgItem r = new ReplyHintCfgItem();
		r.value = this.value;
r.updata = this.updata;
r.upfeed = this.upfeed;
asSplit_0(r);

		return r;
	}


/**
 * Each block marks the position, reads a four-byte tag and consumes the field only when the tag
 * matches; otherwise it rewinds, so the next block sees the same tag and a field may be absent.
 * Example: with no valueBean written, the last block reads the next four bytes as a tag, finds no
 * match and rewinds before read() checks the end marker.
 */
private void readSplit_0(java.nio.ByteBuffer byteBuffer, byte[] start) {
 
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "value".hashCode()) {
						// A negative length or too few remaining bytes throws here; the catch
						// prints it and rewinds, leaving value unchanged.
						int length = byteBuffer.getInt();
						byte[] bytes = new byte[length];
						byteBuffer.get(bytes, 0, bytes.length);
						String s = new String(bytes);
						// The "nil" placeholder that write() emits for a null value is read back
						// as absent, so the field stays null on a fresh instance.
						if (!s.equals("nil")) {
							this.value = s;
						}
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "updata".hashCode()) {
						int b = byteBuffer.getInt();
						// Only 1 gives true; 0 or any other int, such as 2, gives false.
						this.updata = b == 1 ? true : false;
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "upfeed".hashCode()) {
						int b = byteBuffer.getInt();
						this.upfeed = b == 1 ? true : false;
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
{
	((Buffer) byteBuffer).mark();
	try{
		int tag = byteBuffer.getInt();
		if (tag == "valueBean".hashCode()) {
						// The nested bean parses its own marker-framed block from the current
						// position; if it throws, the error is printed and valueBean stays unset.
						ReplyHintCfgBean$Porxy p = new ReplyHintCfgBean$Porxy();
						p.read(byteBuffer);
						this.valueBean = p;
					} else {
						((Buffer) byteBuffer).reset();
					}
			} catch (Throwable t) {
					t.printStackTrace();
					((Buffer) byteBuffer).reset();
				}
			}
}

private void asSplit_0(ReplyHintCfgItem item) {
 
{
	if (this.valueBean != null)
		item.valueBean = this.valueBean.as();
}
}

private void constructSplit_0(ReplyHintCfgItem c) {
this.value = c.value;
this.updata = c.updata;
this.upfeed = c.upfeed;
// A null c.valueBean stays null, so write emits no tag and as() leaves valueBean null.
if (c.valueBean != null)
	this.valueBean = new ReplyHintCfgBean$Porxy(c.valueBean);
}

private void writeSplit_0(ExpandableBuffer expandableBuffer) {
 
{
				{
					int tag = "value".hashCode();
					expandableBuffer.putInt(tag);
					// The swap is stored in the field itself, so after write() this instance holds
					// "nil" rather than null.
					if (this.value == null){
						this.value = "nil";
					}
					// Example: value "ab" writes the tag, then length 2, then the two bytes, using
					// the platform default charset.
					byte[] bytes = this.value.getBytes();
					expandableBuffer.putInt(bytes.length);
					expandableBuffer.putBytes(bytes);
				}
			}
{
				{
					int tag = "updata".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.updata == true ? 1 : 0);
				}
			}
{
				{
					int tag = "upfeed".hashCode();
					expandableBuffer.putInt(tag);
					expandableBuffer.putInt(this.upfeed == true ? 1 : 0);
				}
			}
{
				// A null bean writes nothing at all, not even its tag; readSplit_0 copes with this
				// through its rewind.
				if (this.valueBean != null){
					int tag = "valueBean".hashCode();
					expandableBuffer.putInt(tag);
					this.valueBean.write(expandableBuffer);
				}
			}
}

}
