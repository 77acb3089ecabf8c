/*
 * Serializes the three integer settings of a RunningAppUploadEntity as tagged 4-byte values
 * between a start marker and an end marker. The copy constructor copies appStart, keepalive and
 * backToFore from a template into private fields that hide the inherited public ones. write emits
 * them in that order, read fills them back, and as copies them into a new plain entity.
 * RunningAppUploadCfgItem$Porxy embeds this record as its valueBean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RunningAppUploadEntity$Porxy extends RunningAppUploadCfgItem.RunningAppUploadEntity implements ISerializer {
    
    private int appStart;

    private int keepalive;

    private int backToFore;

    /**
     * With a null template, all three fields stay 0 and are written as 0.
     */
    public RunningAppUploadEntity$Porxy(RunningAppUploadCfgItem.RunningAppUploadEntity template) {
        if (template == null) {
            return;
        }

        constructSplit_0(template);
    }

    public RunningAppUploadEntity$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        // A start-marker mismatch throws. When this is called from RunningAppUploadCfgItem$Porxy,
        // that exception is caught there and its valueBean stays unset.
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
     * The result gets plain copies of the three ints, so later changes to it do not reach this
     * object.
     */
    public RunningAppUploadCfgItem.RunningAppUploadEntity as() {
        RunningAppUploadCfgItem.RunningAppUploadEntity template = new RunningAppUploadCfgItem.RunningAppUploadEntity();
        template.appStart = appStart;

        template.keepalive = keepalive;

        template.backToFore = backToFore;

        return template;
    }


    /**
     * A present field takes 8 bytes: the hashCode tag of its name, then the int. A tag mismatch
     * resets to the mark so the next field sees the same int. Any Throwable is printed and also
     * resets, and fields already read are kept. startBytes is not read.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] startBytes) {

        ((Buffer) buffer).mark();
        try{
            if (buffer.getInt() == "appStart".hashCode()) {
                int temp = buffer.getInt();
                // Integer.MIN_VALUE counts as no value, so the field keeps what it held, which is
                // 0 on a fresh instance. Because writeSplit_0 writes the field as it is, a setting
                // of MIN_VALUE reads back as 0.
                if(temp != Integer.MIN_VALUE){
                    this.appStart = temp;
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
            if (buffer.getInt() == "keepalive".hashCode()) {
                int temp = buffer.getInt();
                if(temp != Integer.MIN_VALUE){
                    this.keepalive = temp;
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
            if (buffer.getInt() == "backToFore".hashCode()) {
                int temp = buffer.getInt();
                if(temp != Integer.MIN_VALUE) {
                    this.backToFore = temp;
                }
            } else {
                ((Buffer) buffer).reset();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    private void constructSplit_0(RunningAppUploadCfgItem.RunningAppUploadEntity template) {
        this.appStart = template.appStart;

        this.keepalive = template.keepalive;

        this.backToFore = template.backToFore;
    }

    private void writeSplit_0(ExpandableBuffer buffer) {

        // The order appStart, keepalive, backToFore must match readSplit_0, or the tag checks miss
        // and bytes are left before the end marker. The three fields make 24 bytes between the
        // markers.
        buffer.putInt("appStart".hashCode());
        buffer.putInt(this.appStart);

        buffer.putInt("keepalive".hashCode());
        buffer.putInt(this.keepalive);

        buffer.putInt("backToFore".hashCode());
        buffer.putInt(this.backToFore);
    }

    static final long serialVersionUID = 4380374779705108963L;
}
