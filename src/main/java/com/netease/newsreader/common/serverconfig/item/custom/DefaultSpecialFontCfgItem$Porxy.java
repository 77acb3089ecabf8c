/*
 * Serializes a DefaultSpecialFontCfgItem as START_MARKER, the tagged fields value, updata, upfeed
 * and, when set, valueBean, then END_MARKER, and read parses them back in that order. A tag is the
 * int hashCode of the field name; read compares it before each payload and rewinds on a mismatch,
 * so a missing field keeps its default.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Serializable mirror of DefaultSpecialFontCfgItem. Its private value, updata, upfeed and valueBean fields hide the
 * same-named inherited ones, and as() and the constructor copy between the two sets.
 */
public class DefaultSpecialFontCfgItem$Porxy extends DefaultSpecialFontCfgItem implements ISerializer {

    /**
     * With a null source the fields stay null and false.
     */
    public DefaultSpecialFontCfgItem$Porxy(DefaultSpecialFontCfgItem ce) {
        if(ce == null){
            return;
        }constructSplit_0(ce);
    }

    public DefaultSpecialFontCfgItem$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] head = new byte[START_MARKER.length];
        buffer.get(head, 0, START_MARKER.length);
        if (!Arrays.equals(head, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        readSplit_0(buffer,head);

        // Because field sections rewind instead of throwing, any field bytes they left unread are
        // what this check compares.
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

    public DefaultSpecialFontCfgItem as() {
        DefaultSpecialFontCfgItem ce = new DefaultSpecialFontCfgItem();
ce.value = this.value;
ce.updata = this.updata;
ce.upfeed = this.upfeed;
asSplit_0(ce);
        return ce;
    }
/**
 * Each section follows mark, read tag, compare, reset on mismatch; as each runs once, read depends
 * on writeSplit_0 keeping the same field order.
 */
private void readSplit_0(ByteBuffer buffer, byte[] headProve_0) {
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			if (proveCode == ("value").hashCode()) {
				int len = buffer.getInt();
				// A negative len throws NegativeArraySizeException and one beyond the remaining
				// bytes fails in get; both are caught and the buffer rewound to the mark.
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				// nil means null was written, so the field is left as it was, null on a fresh
				// instance.
				if (!value.equals("nil")) {
					this.value = value;
				}
			}else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			if (proveCode == ("updata").hashCode()) {
				int boo = buffer.getInt();
				// Written as 1 or 0; any int other than 1 reads as false.
				updata = 1 == boo ? true : false;
			}else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			if (proveCode == ("upfeed").hashCode()) {
				int boo = buffer.getInt();
				upfeed = 1 == boo ? true : false;
			}else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			// The nested record carries its own markers, so it has no length prefix.
			if (proveCode == ("valueBean").hashCode()) {
DefaultSpecialFontBean$Porxy tmpType = new DefaultSpecialFontBean$Porxy();
tmpType.read(buffer);
this.valueBean = tmpType;
            }else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
}
private void asSplit_0 (DefaultSpecialFontCfgItem ce){
if(this.valueBean != null){
ce.valueBean = this.valueBean.as();
}
}
private void constructSplit_0 (DefaultSpecialFontCfgItem ce){
this.value = ce.value;
this.updata = ce.updata;
this.upfeed = ce.upfeed;
if(ce.valueBean != null){
// Wrapped in the nested proxy so writeSplit_0 can call its write.
this.valueBean = new DefaultSpecialFontBean$Porxy( ce.valueBean );
}
}
private void writeSplit_0 (ExpandableBuffer buffer){
buffer.putInt(("value").hashCode());
// The substitution lands in the field, so after write value is nil, not null. Example: null is
// emitted as tag, 3, then the bytes of nil.
if( value == null){
value = "nil";
}
byte[] tmp = this.value.getBytes();
buffer.putInt(tmp.length);
buffer.putBytes(tmp);
buffer.putInt(("updata").hashCode());
buffer.putInt(this.updata ? 1 : 0);
buffer.putInt(("upfeed").hashCode());
buffer.putInt(this.upfeed ? 1 : 0);
// A null valueBean gets no tag; read's last section relies on the END_MARKER bytes not matching
// and resets them.
if(valueBean!= null){
buffer.putInt(("valueBean").hashCode());
valueBean.write(buffer);
}
}

     private String value;
     private boolean updata;
     private boolean upfeed;
     private DefaultSpecialFontBean$Porxy valueBean;
}
