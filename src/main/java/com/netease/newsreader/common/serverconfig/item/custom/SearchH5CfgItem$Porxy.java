/*
 * Converts a SearchH5CfgItem to and from a tagged binary record over NIO buffers. The copy
 * constructor copies the template's value, updata, upfeed and valueBean into private fields that
 * hide the inherited ones, and wraps the bean in SearchH5SettingBean$Porxy. write frames the
 * fields with start and end markers and nests the bean's own framed record, read reverses this,
 * and as rebuilds a plain SearchH5CfgItem. Each field carries the hashCode of its name as a tag,
 * so read can step past a field that is not there.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SearchH5CfgItem$Porxy extends SearchH5CfgItem implements ISerializer {
    
    private String value;

    private boolean updata;

    private boolean upfeed;

    private SearchH5SettingBean$Porxy valueBean;

    /**
     * With a null template, every field stays at its default: value null, both flags false, no
     * valueBean.
     */
    public SearchH5CfgItem$Porxy(SearchH5CfgItem template) {
        if (template == null) {
            return;
        }

        constructSplit_0(template);
    }

    public SearchH5CfgItem$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        // A wrong start marker throws immediately; read does not try to resynchronise.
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
     * Copies value and the flags directly; only a present valueBean is converted back to a plain
     * SearchH5SettingBean.
     */
    public SearchH5CfgItem as() {
        SearchH5CfgItem template = new SearchH5CfgItem();
        template.value = value;

        template.updata = updata;
        template.upfeed = upfeed;

        asSplit_0(template);

        return template;
    }


    /**
     * The same mark, tag, payload or reset pattern is used for each of the four fields. A tag
     * equal to the field name's hashCode is consumed with its payload; any other int is rewound
     * for the next field. A Throwable is printed and rewinds only the current field, so fields
     * decoded earlier are kept. startBytes is not read.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] startBytes) {

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "value".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                // The text nil stands for null and leaves value untouched; any other text, even an
                // empty one, is stored.
                String valueTemp = new String(bytes);
                if (!valueTemp.equals("nil")) {
                    this.value = valueTemp;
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
            if (buffer.getInt() == "updata".hashCode()) {
                int temp = buffer.getInt();
                // Only 1 reads as true; 0 and every other int read as false.
                this.updata = temp == 1 ? true : false;
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "upfeed".hashCode()) {
                int temp = buffer.getInt();
                this.upfeed = temp == 1 ? true : false;
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }

        ((Buffer) buffer).mark();
        try{
            // The nested read runs its own marker checks. A failure there is caught below, the
            // buffer is rewound to before this tag, and valueBean stays null.
            if (buffer.getInt() == "valueBean".hashCode()) {
                SearchH5SettingBean$Porxy temp = new SearchH5SettingBean$Porxy();
                temp.read(buffer);
                this.valueBean = temp;
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    private void asSplit_0(SearchH5CfgItem template) {

        if (valueBean != null) {
            template.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(SearchH5CfgItem template) {
        this.value = template.value;
        this.updata = template.updata;
        this.upfeed = template.upfeed;

        // A null template.valueBean stays null, so write then omits it.
        if (template.valueBean != null) {
            this.valueBean = new SearchH5SettingBean$Porxy(template.valueBean);
        }
    }

    private void writeSplit_0(ExpandableBuffer buffer) {

        buffer.putInt("value".hashCode());
        // Null is sent as the three characters nil, and the field keeps that text afterwards. For
        // example, value ab is sent as a 4-byte tag, the length 2 and 2 bytes.
        if (value == null) {
            value = "nil";
        }
        byte[] bytes = value.getBytes();
        buffer.putInt(bytes.length);
        buffer.putBytes(bytes);


        buffer.putInt("updata".hashCode());
        buffer.putInt(this.updata ? 1 : 0);

        buffer.putInt("upfeed".hashCode());
        buffer.putInt(this.upfeed ? 1 : 0);

        // The valueBean tag and record appear only when the bean exists, so a null bean adds no
        // bytes before the end marker.
        if (valueBean != null) {
            buffer.putInt("valueBean".hashCode());
            valueBean.write(buffer);
        }
    }

    static final long serialVersionUID = -2544735391703047119L;
}
