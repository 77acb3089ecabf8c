/*
 * Converts a RunningAppUploadCfgItem to and from a tagged binary record over NIO buffers. The copy
 * constructor copies a template's value, its updata and upfeed flags, and its nested valueBean
 * into this class's private fields, which hide the inherited ones of the same names; the bean is
 * wrapped in RunningAppUploadEntity$Porxy. write emits these fields between a start marker and an
 * end marker, read parses them back, and as builds a plain RunningAppUploadCfgItem from them. Each
 * field is sent as the hashCode of its name followed by its payload, and read takes a field only
 * when its tag matches.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RunningAppUploadCfgItem$Porxy extends RunningAppUploadCfgItem implements ISerializer {
    
    private String value;

    private boolean updata;

    private boolean upfeed;

    private RunningAppUploadEntity$Porxy valueBean;

    /**
     * A null template leaves every field at its default, so a later write sends nil for value, 0
     * for both flags and no valueBean at all.
     */
    public RunningAppUploadCfgItem$Porxy(RunningAppUploadCfgItem template) {
        if (template == null) {
            return;
        }

        constructSplit_0(template);
    }

    public RunningAppUploadCfgItem$Porxy() {
       
    }

    @Override
    public void read(ByteBuffer buffer) {
        // The start marker must match exactly or read throws; unlike the per-field checks in
        // readSplit_0, nothing is rewound here.
        byte[] startBytes = new byte[START_MARKER.length];
        buffer.get(startBytes, 0, START_MARKER.length);
        if (!Arrays.equals(startBytes, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        readSplit_0(buffer, startBytes);
        
        // Any bytes that readSplit_0 left unconsumed are compared with the end marker here, so a
        // tag that failed to match usually makes this check throw.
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
     * Builds a new plain item from this object's own fields. valueBean is converted only when
     * present, so a missing bean stays null on the result.
     */
    public RunningAppUploadCfgItem as() {
        RunningAppUploadCfgItem template = new RunningAppUploadCfgItem();
        template.value = value;

        template.updata = updata;
        template.upfeed = upfeed;

        asSplit_0(template);
        
        return template;
    }


    /**
     * Each field step marks the position and reads a 4-byte tag. If the tag equals the hashCode of
     * the field name, the step consumes the payload; otherwise it resets so the next step sees the
     * same int. Any Throwable, such as a buffer underflow, is printed and the position is reset to
     * that step's mark, and fields already decoded are kept. startBytes is passed in but not read.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] startBytes) {

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "value".hashCode()) {
                int length = buffer.getInt();
                byte[] bytes = new byte[length];
                buffer.get(bytes, 0, bytes.length);
                // Decoded with the platform default charset, the same one getBytes uses in
                // writeSplit_0. The exact text nil leaves the field as it was, which is null on a
                // fresh instance. For example, the value abc takes 4 tag bytes, a length of 3 and
                // 3 text bytes.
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
                // Only 1 gives true; writeSplit_0 writes 1 or 0, and any other number also reads
                // as false.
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
            // The nested bean checks its own start and end markers; if it throws, the catch below
            // rewinds to before this tag and valueBean stays null.
            if (buffer.getInt() == "valueBean".hashCode()) {
                RunningAppUploadEntity$Porxy temp = new RunningAppUploadEntity$Porxy();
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

    private void asSplit_0(RunningAppUploadCfgItem template) {
        
        if (valueBean != null) {
            template.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(RunningAppUploadCfgItem template) {
        this.value = template.value;
        this.updata = template.updata;
        this.upfeed = template.upfeed;

        // A null template.valueBean stays null, so write then omits it.
        if (template.valueBean != null) {
            this.valueBean = new RunningAppUploadEntity$Porxy(template.valueBean);
        }
    }

    private void writeSplit_0(ExpandableBuffer buffer) {
        
        buffer.putInt("value".hashCode());
        // A null value is sent as the text nil, and the field itself is set to that text, so after
        // write this object holds nil rather than null.
        if (value == null) {
            value = "nil";
        }
        byte[] bytes = value.getBytes();
        buffer.putInt(bytes.length);
        buffer.putBytes(bytes);


        buffer.putInt("updata".hashCode());
        buffer.putInt(this.updata?1:0);

        buffer.putInt("upfeed".hashCode());
        buffer.putInt(this.upfeed?1:0);

        // A null valueBean writes no tag at all. readSplit_0 copes with this by resetting when the
        // next int is not the valueBean tag.
        if (valueBean != null) {
            buffer.putInt("valueBean".hashCode());
            valueBean.write(buffer);
        }
    }

    static final long serialVersionUID = -4662155692833312357L;
}
