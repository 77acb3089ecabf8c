/*
 * Converts a tab ad setting bean to and from a tagged binary layout. The constructor copies a
 * TabAdCfgItem.TabAdSettingBean into this object, write() appends the fields to an
 * ExpandableBuffer, read() fills the fields from a ByteBuffer, and as() copies them back into a
 * new plain bean. Each field is written as an int tag taken from the field name's
 * String.hashCode(), followed by its payload. The whole record sits between START_MARKER and
 * END_MARKER. read() must see the fields in the same order that write() emits them.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Redeclares the bean's fields as private copies, so values reach the parent type only through the
 * copy constructor and as().
 */
public class TabAdSettingBean$Porxy extends TabAdCfgItem.TabAdSettingBean implements ISerializer{

    // 廣告開始時間
    private String startTime;

    // 廣告結束時間
    private String endTime;

    // 跳轉地址
    private String skipUrl;

    // 獨一id
    private String id;

    //校驗碼
    private String checksum;

    //版本號
    private String version;

    // 動畫地址
    private String animationUrl;

    // 表示地址內是否有宏替換字段，0表示沒有，1表示有
    private boolean urlMacroReplace;

    static final long serialVersionUID = -8566173242940440068L;

    public TabAdSettingBean$Porxy(){

    }

    /**
     * A null source leaves every string null and urlMacroReplace false, so a later write() emits
     * "nil" for each string.
     */
    public TabAdSettingBean$Porxy(TabAdCfgItem.TabAdSettingBean val){
        if(val == null){
          return;
        }
        this.startTime = val.startTime;
        this.endTime = val.endTime;
        this.skipUrl = val.skipUrl;
        this.id = val.id;
        this.checksum = val.checksum;
        this.version = val.version;
        this.animationUrl = val.animationUrl;
        this.urlMacroReplace = val.urlMacroReplace;
    }

    @Override
    public void read(ByteBuffer byteBuffer) {

        // Exactly START_MARKER.length bytes are consumed and compared, and a mismatch aborts
        // before any field is read.
        byte[] startData = new byte[START_MARKER.length];
        byteBuffer.get(startData, 0, START_MARKER.length);

        if (!Arrays.equals(startData, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        ((Buffer) byteBuffer).mark();

        try {

            // If the tag does not match, reset() moves back to the mark, so the next block reads
            // the same int as its own tag. A missing field is therefore skipped without consuming
            // bytes. A field that is out of order is never matched, and its bytes then fail the
            // end-marker check.
            if (byteBuffer.getInt() == "startTime".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                // new String(data) decodes with the platform default charset, the same charset
                // that getBytes() uses in write().
                String s = new String(data);

                // "nil" is the encoding of null, so on that payload the field keeps its current
                // value, which is null on a freshly built instance.
                if (!s.equals("nil")) {
                    this.startTime = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           // A failure such as a length larger than the remaining bytes (BufferUnderflowException)
           // is logged and rewound to the mark. The field keeps its value and the next block
           // retries from that same position.
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "endTime".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.endTime = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "skipUrl".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.skipUrl = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            // Tags are plain name hashes. For example, "id".hashCode() is 105*31 + 100 = 3355, so
            // the int 3355 selects this block.
            if (byteBuffer.getInt() == "id".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.id = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "checksum".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.checksum = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "version".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.version = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "animationUrl".hashCode()) {
                int len = byteBuffer.getInt();
                byte[] data = new byte[len];

                byteBuffer.get(data, 0, data.length);
                String s = new String(data);

                if (!s.equals("nil")) {
                    this.animationUrl = s;
                }

            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();

        try {

            if (byteBuffer.getInt() == "urlMacroReplace".hashCode()) {
                // The flag is stored as an int with no length prefix. Only the value 1 reads as
                // true, and any other int reads as false.
                this.urlMacroReplace = byteBuffer.getInt() == 1;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }

        // After the last field the next bytes must be END_MARKER. Leftover or unread field bytes
        // make this check throw.
        byte[] endData = new byte[END_MARKER.length];
        byteBuffer.get(endData, 0, endData.length);
        if (!Arrays.equals(endData, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer expandableBuffer) {
        // Each string is laid out as the tag int, then the byte-length int, then the raw bytes, in
        // the same order that read() expects.
        expandableBuffer.putBytes(START_MARKER);

                // The null check assigns "nil" to the field itself. After write() this object
                // holds "nil" instead of null, and a following as() copies "nil" into the bean.
                if (startTime == null) {
             startTime = "nil";
        }
        expandableBuffer.putInt("startTime".hashCode());
        byte[] startTimedata = startTime.getBytes();
        expandableBuffer.putInt(startTimedata.length);
        expandableBuffer.putBytes(startTimedata);

                    if (endTime == null) {
             endTime = "nil";
        }
        expandableBuffer.putInt("endTime".hashCode());
        byte[] endTimedata = endTime.getBytes();
        expandableBuffer.putInt(endTimedata.length);
        expandableBuffer.putBytes(endTimedata);

                    if (skipUrl == null) {
             skipUrl = "nil";
        }
        expandableBuffer.putInt("skipUrl".hashCode());
        byte[] skipUrldata = skipUrl.getBytes();
        expandableBuffer.putInt(skipUrldata.length);
        expandableBuffer.putBytes(skipUrldata);

                    if (id == null) {
             id = "nil";
        }
        expandableBuffer.putInt("id".hashCode());
        byte[] iddata = id.getBytes();
        expandableBuffer.putInt(iddata.length);
        expandableBuffer.putBytes(iddata);

                    if (checksum == null) {
             checksum = "nil";
        }
        expandableBuffer.putInt("checksum".hashCode());
        byte[] checksumdata = checksum.getBytes();
        expandableBuffer.putInt(checksumdata.length);
        expandableBuffer.putBytes(checksumdata);

                    if (version == null) {
             version = "nil";
        }
        expandableBuffer.putInt("version".hashCode());
        byte[] versiondata = version.getBytes();
        expandableBuffer.putInt(versiondata.length);
        expandableBuffer.putBytes(versiondata);

                    if (animationUrl == null) {
             animationUrl = "nil";
        }
        expandableBuffer.putInt("animationUrl".hashCode());
        byte[] animationUrldata = animationUrl.getBytes();
        expandableBuffer.putInt(animationUrldata.length);
        expandableBuffer.putBytes(animationUrldata);

            // The boolean is written as 1 or 0 right after its tag, with no length prefix.
            expandableBuffer.putInt("urlMacroReplace".hashCode());
        expandableBuffer.putInt(this.urlMacroReplace ? 1 : 0);
        expandableBuffer.putBytes(END_MARKER);
    }

    /**
     * Copies each field into a fresh TabAdSettingBean. String references are shared rather than
     * duplicated.
     */
    public TabAdCfgItem.TabAdSettingBean as(){
        TabAdCfgItem.TabAdSettingBean bean = new TabAdCfgItem.TabAdSettingBean();
                bean.startTime = this.startTime;

                bean.endTime = this.endTime;

                bean.skipUrl = this.skipUrl;

                bean.id = this.id;

                bean.checksum = this.checksum;

                bean.version = this.version;

                bean.animationUrl = this.animationUrl;

                bean.urlMacroReplace = this.urlMacroReplace;
        return bean;
    }

}
