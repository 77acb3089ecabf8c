/*
 * Moves an app-info bean's two text fields and two int fields between a plain bean and a tagged
 * binary form. Write frames deeplink, packageName, versionCode and close with start and end
 * markers, each field led by the hash of its name. Strings carry a byte length and their bytes,
 * while ints carry four bytes. Read checks the markers and takes each field in that same order
 * only when its tag is next, rewinding otherwise. The copy constructor and as() copy the four
 * fields directly.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AppInfoBean$Porxy extends InvokeAppCfgItem.AppInfoBean implements ISerializer {


    static final long serialVersionUID = -5874346398391561208L;

    public AppInfoBean$Porxy(InvokeAppCfgItem.AppInfoBean ce) {
        if(ce == null){
            return;
        }constructSplit_0(ce);
    }

    public AppInfoBean$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] head = new byte[START_MARKER.length];
        buffer.get(head, 0, START_MARKER.length);
        // A marker mismatch throws, while any error inside readSplit_0 is caught and rewound
        // instead.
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

    public InvokeAppCfgItem.AppInfoBean as() {
        InvokeAppCfgItem.AppInfoBean ce = new InvokeAppCfgItem.AppInfoBean();
ce.deeplink = this.deeplink;
ce.packageName = this.packageName;
ce.versionCode = this.versionCode;
ce.close = this.close;
        return ce;
    }
private void readSplit_0(ByteBuffer buffer, byte[] headProve_0) {
	// The mark lets a mismatched tag or a failed read rewind to before the tag, so the next block
	// tests the same four bytes.
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			if (proveCode == ("deeplink").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				// "nil" marks a null string, so the field keeps its current value, which is null
				// on a fresh proxy.
				if (!value.equals("nil")) {
					deeplink = value;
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
			if (proveCode == ("packageName").hashCode()) {
				int len = buffer.getInt();
				byte[] tmp = new byte[len];
				buffer.get(tmp, 0, tmp.length);
				String value = new String(tmp);
				if (!value.equals("nil")) {
					packageName = value;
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
			if (proveCode == ("versionCode").hashCode()) {
				// Int fields have no length prefix: the tag and the value take 8 bytes in all.
				int value0 = buffer.getInt();
				// Integer.MIN_VALUE is treated as no value and leaves versionCode at its prior
				// value, 0 on a fresh proxy. Write never maps anything to it, so a stored
				// MIN_VALUE reads back as unset.
				if (value0 != Integer.MIN_VALUE) {
					versionCode = value0;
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
			if (proveCode == ("close").hashCode()) {
				int value0 = buffer.getInt();
				// The same sentinel rule applies to close: MIN_VALUE is skipped, and any other
				// int, including 0, is taken.
				if (value0 != Integer.MIN_VALUE) {
					close = value0;
				}
			}else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
}
private void constructSplit_0 (InvokeAppCfgItem.AppInfoBean ce){
this.deeplink = ce.deeplink;
this.packageName = ce.packageName;
this.versionCode = ce.versionCode;
this.close = ce.close;
}
private void writeSplit_0 (ExpandableBuffer buffer){
buffer.putInt(("deeplink").hashCode());
if( deeplink == null){
// The null is replaced on this object itself, so deeplink holds "nil" once write has run.
deeplink = "nil";
}
byte[] tmp = this.deeplink.getBytes();
buffer.putInt(tmp.length);
buffer.putBytes(tmp);
buffer.putInt(("packageName").hashCode());
if( packageName == null){
packageName = "nil";
}
byte[] tmp1 = this.packageName.getBytes();
buffer.putInt(tmp1.length);
buffer.putBytes(tmp1);
buffer.putInt(("versionCode").hashCode());
// Ints are written unchanged, so 0 and negative values other than MIN_VALUE round-trip as is.
buffer.putInt(this.versionCode);
buffer.putInt(("close").hashCode());
buffer.putInt(this.close);
}

     private int close;
     private String deeplink;
     private String packageName;
     private int versionCode;
}
