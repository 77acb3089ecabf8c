/*
 * Serializes a SearchH5SettingBean's url and title as tagged, length-prefixed strings between a
 * start marker and an end marker. The copy constructor reads the template through its getters into
 * private fields that hide the inherited ones. write emits url then title, read parses them back,
 * and as copies them into a new plain bean. SearchH5CfgItem$Porxy embeds this record as its
 * valueBean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SearchH5SettingBean$Porxy extends SearchH5CfgItem.SearchH5SettingBean implements ISerializer {
    
    private String url;

    private String title;

    /**
     * A null template leaves url and title null, and write then sends both as nil.
     */
    public SearchH5SettingBean$Porxy(SearchH5CfgItem.SearchH5SettingBean template) {
        if (template == null) {
            return;
        }

        constructSplit_0(template);
    }

    public SearchH5SettingBean$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        // The start marker must match exactly, or read throws; the caller catches this when the
        // bean is nested.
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
     * Returns a new plain bean with url and title assigned. After a write, a field that was null
     * holds nil here.
     */
    public SearchH5CfgItem.SearchH5SettingBean as() {
        SearchH5CfgItem.SearchH5SettingBean template = new SearchH5CfgItem.SearchH5SettingBean();
        template.url = url;

        template.title = title;

        return template;
    }


    /**
     * Each of the two fields is read with the same steps: mark the position, read the tag, and on
     * a hashCode match read a length and that many bytes, otherwise reset. A Throwable is printed
     * and resets to the mark for that field. startBytes is not read.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] startBytes) {

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "url".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                // Decoded with the platform default charset; only the exact text nil leaves url
                // unset.
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.url = valueTemp;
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
            if (buffer.getInt() == "title".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.title = valueTemp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    private void constructSplit_0(SearchH5CfgItem.SearchH5SettingBean template) {
        // The getters return the fields declared in SearchH5SettingBean, not the private fields of
        // this class, even when the template is an instance of this class.
        this.url = template.getUrl();

        this.title = template.getTitle();
    }

    private void writeSplit_0(ExpandableBuffer buffer) {

        // The order url then title must match readSplit_0. A bean with both fields null writes 2 ×
        // (4 + 4 + 3) = 22 bytes between the markers.
        buffer.putInt("url".hashCode());
        if (url == null) {
            url = "nil";
        }
        byte[] bytesUrl = url.getBytes();
        buffer.putInt(bytesUrl.length);
        buffer.putBytes(bytesUrl);

        buffer.putInt("title".hashCode());
        if (title == null) {
            title = "nil";
        }
        byte[] bytesTitle = title.getBytes();
        buffer.putInt(bytesTitle.length);
        buffer.putBytes(bytesTitle);
    }

    static final long serialVersionUID = -2675850090270673499L;
}
