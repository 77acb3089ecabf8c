/*
 * Moves one activity item's five text fields between a plain bean and a tagged binary form. Write
 * frames the fields with start and end markers and emits each one as the hash of its name, a byte
 * length and the string bytes. The fields go in the fixed order title, digest, digestfontColor,
 * backgroundColor, url. Read walks the same order and takes a field only when the next tag
 * matches, so a missing field is skipped but a field placed out of order is not found. The copy
 * constructor and as() copy the five fields across.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ActivityItemBean$Porxy extends ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean implements ISerializer {


    static final long serialVersionUID = -6079598486581893680L;

    public ActivityItemBean$Porxy(ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean ce) {
        if(ce == null){
            return;
        }constructSplit_0(ce);
    }

    public ActivityItemBean$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] head = new byte[START_MARKER.length];
        buffer.get(head, 0, START_MARKER.length);
        // Only marker mismatches escape as exceptions; field-level failures are swallowed inside
        // readSplit_0.
        if (!Arrays.equals(head, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        readSplit_0(buffer,head);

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

    public ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean as() {
        ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean ce = new ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean();
ce.title = this.title;
ce.digest = this.digest;
ce.digestfontColor = this.digestfontColor;
ce.backgroundColor = this.backgroundColor;
ce.url = this.url;
        return ce;
    }
private void readSplit_0(ByteBuffer buffer, byte[] headProve_0) {
	// Each field block marks first, so a mismatched tag rewinds four bytes for the next block to
	// test. If only title and url were written, the digest, digestfontColor and backgroundColor
	// blocks each read the url tag and rewind, and the url block finally takes it.
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			if (proveCode == ("title").hashCode()) {
				int len = buffer.getInt();
				// A negative length, or one larger than the remaining bytes, throws here or in
				// get. The catch then rewinds to before the tag and leaves the field unchanged.
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				// The text "nil" stands for null on the wire and leaves the field at its current
				// value, so a stored string equal to "nil" also reads back as unset.
				if (!value.equals("nil")) {
					title = value;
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
			if (proveCode == ("digest").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				if (!value.equals("nil")) {
					digest = value;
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
			if (proveCode == ("digestfontColor").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				if (!value.equals("nil")) {
					digestfontColor = value;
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
			if (proveCode == ("backgroundColor").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				if (!value.equals("nil")) {
					backgroundColor = value;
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
			if (proveCode == ("url").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				if (!value.equals("nil")) {
					url = value;
				}
			}else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
}
private void constructSplit_0 (ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean ce){
this.title = ce.title;
this.digest = ce.digest;
this.digestfontColor = ce.digestfontColor;
this.backgroundColor = ce.backgroundColor;
this.url = ce.url;
}
private void writeSplit_0 (ExpandableBuffer buffer){
// Each string field costs 8 bytes plus its byte length. A null title, for example, writes its tag,
// the length 3, then the three bytes of "nil".
buffer.putInt(("title").hashCode());
if( title == null){
// The null is replaced on this object itself, so after write this field holds "nil" and a later
// as() copies "nil" rather than null.
title = "nil";
}
// getBytes here and new String in read both use the platform default charset, so non-ASCII text
// round-trips only when both sides share that default.
byte[] tmp = this.title.getBytes();
buffer.putInt(tmp.length);
buffer.putBytes(tmp);
buffer.putInt(("digest").hashCode());
if( digest == null){
digest = "nil";
}
byte[] tmp1 = this.digest.getBytes();
buffer.putInt(tmp1.length);
buffer.putBytes(tmp1);
buffer.putInt(("digestfontColor").hashCode());
if( digestfontColor == null){
digestfontColor = "nil";
}
byte[] tmp2 = this.digestfontColor.getBytes();
buffer.putInt(tmp2.length);
buffer.putBytes(tmp2);
buffer.putInt(("backgroundColor").hashCode());
if( backgroundColor == null){
backgroundColor = "nil";
}
byte[] tmp3 = this.backgroundColor.getBytes();
buffer.putInt(tmp3.length);
buffer.putBytes(tmp3);
buffer.putInt(("url").hashCode());
if( url == null){
url = "nil";
}
byte[] tmp4 = this.url.getBytes();
buffer.putInt(tmp4.length);
buffer.putBytes(tmp4);
}

     private String backgroundColor;
     private String digest;
     private String digestfontColor;
     private String title;
     private String url;
}
