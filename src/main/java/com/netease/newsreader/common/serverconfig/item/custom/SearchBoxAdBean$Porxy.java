/*
 * Serializes the four strings of a SearchBoxAdBean (startTime, endTime, img and img_night) as
 * tagged, length-prefixed bytes between a start marker and an end marker. The copy constructor
 * copies them from a template into private fields that hide the inherited ones. write emits all
 * four in that order, read parses them back one field at a time, and as returns a new plain
 * SearchBoxAdBean. A null string is sent as the text nil, and on reading that text leaves the
 * field unchanged.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SearchBoxAdBean$Porxy extends SearchBoxAdCfgItem.SearchBoxAdBean implements ISerializer {
    
    private String startTime;

    private String endTime;

    private String img;

    private String img_night;

    /**
     * A null template leaves all four strings null; write then sends each of them as nil.
     */
    public SearchBoxAdBean$Porxy(SearchBoxAdCfgItem.SearchBoxAdBean template) {
        if (template == null) {
            return;
        }

        constructSplit_0(template);
    }

    public SearchBoxAdBean$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        // The start-marker check throws rather than rewinding, so the caller must position the
        // buffer at the start of this record.
        byte[] startBytes = new byte[START_MARKER.length];
        buffer.get(startBytes, 0, START_MARKER.length);
        if (!Arrays.equals(startBytes, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        readSplit_0(buffer, startBytes);

        byte[] endBytes = new byte[END_MARKER.length];
        buffer.get(endBytes, 0, endBytes.length);
        if (!Arrays.equals(endBytes, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer buffer) {
        buffer.putBytes(START_MARKER);

        writeSplit_0(buffer);

        buffer.putBytes(END_MARKER);
    }

    /**
     * The strings are assigned, not copied, into the new bean. After write, a field that was null
     * holds the text nil, and as copies that text.
     */
    public SearchBoxAdCfgItem.SearchBoxAdBean as() {
        SearchBoxAdCfgItem.SearchBoxAdBean template = new SearchBoxAdCfgItem.SearchBoxAdBean();
        template.startTime = startTime;

        template.endTime = endTime;

        template.img = img;

        template.img_night = img_night;

        return template;
    }


    /**
     * Every field follows one pattern. The step marks the position and reads a 4-byte tag; on a
     * hashCode match it reads a 4-byte length and then that many bytes, and otherwise it resets so
     * the next field sees the same tag. A Throwable, such as a negative length or too few
     * remaining bytes, is printed and the buffer is reset to that field's mark. startBytes is not
     * read.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] startBytes) {

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "startTime".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                // The bytes are decoded with the platform default charset. An empty string reads
                // back as empty; only the exact text nil leaves the field unset.
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.startTime = valueTemp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "endTime".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.endTime = valueTemp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "img".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.img = valueTemp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }

        ((Buffer) buffer).mark();
        try{
            // img_night is the last field, so whatever it leaves unread is compared with the end
            // marker in read.
            if (buffer.getInt() == "img_night".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.img_night = valueTemp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    private void constructSplit_0(SearchBoxAdCfgItem.SearchBoxAdBean template) {
        this.startTime = template.startTime;

        this.endTime = template.endTime;

        this.img = template.img;

        this.img_night = template.img_night;
    }

    private void writeSplit_0(ExpandableBuffer buffer) {

        // Each string costs 8 bytes plus its encoded length. With all four strings null, the body
        // is 4 × (4 + 4 + 3) = 44 bytes.
        buffer.putInt("startTime".hashCode());
        // Replacing null with nil changes the field itself, so a second write sees nil rather than
        // null and produces the same bytes.
        if (startTime == null) {
            startTime = "nil";
        }
        byte[] bytesStartTime = startTime.getBytes();
        buffer.putInt(bytesStartTime.length);
        buffer.putBytes(bytesStartTime);

        buffer.putInt("endTime".hashCode());
        if (endTime == null) {
            endTime = "nil";
        }
        byte[] bytesEndTime = endTime.getBytes();
        buffer.putInt(bytesEndTime.length);
        buffer.putBytes(bytesEndTime);

        buffer.putInt("img".hashCode());
        if (img == null) {
            img = "nil";
        }
        byte[] bytesImg = img.getBytes();
        buffer.putInt(bytesImg.length);
        buffer.putBytes(bytesImg);

        buffer.putInt("img_night".hashCode());
        if (img_night == null) {
            img_night = "nil";
        }
        byte[] bytesImgNight = img_night.getBytes();
        buffer.putInt(bytesImgNight.length);
        buffer.putBytes(bytesImgNight);
    }

    static final long serialVersionUID = 3234965662494030333L;
}
