/*
 * Serializes a TabSettingBean, whose content is a list of TabSettingItemBean$Porxy entries. The
 * copy constructor wraps each source tab item in a proxy. write() emits a "tab" tag, the count and
 * each item's own marked record, all between START_MARKER and END_MARKER. read() rebuilds the list
 * by running one item read() per counted entry. as() converts the entries back into plain
 * TabSettingItemBean objects.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabSettingBean$Porxy extends TabSettingCfgItem.TabSettingBean implements ISerializer{

    private List<TabSettingItemBean$Porxy> tab;

    static final long serialVersionUID = 6397152462851191260L;

    public TabSettingBean$Porxy(){

    }

    public TabSettingBean$Porxy(TabSettingCfgItem.TabSettingBean val){
        if(val == null){
          return;
        }
        // A null or empty tab list leaves this.tab null, so nothing is written for it.
        if (val.tab != null && val.tab.size() > 0) {
            List<TabSettingItemBean$Porxy> list = new ArrayList<>();
            for (int i = 0; i < val.tab.size(); i++) {
                list.add(new TabSettingItemBean$Porxy(val.tab.get(i)));
            }
            this.tab = list;
        }
    }

    @Override
    public void read(ByteBuffer byteBuffer) {

        byte[] startData = new byte[START_MARKER.length];
        byteBuffer.get(startData, 0, START_MARKER.length);

        if (!Arrays.equals(startData, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        ((Buffer) byteBuffer).mark();

        try {

            int size;

            // The tag and the count are consumed together. A wrong tag or a count of 0 or less
            // rewinds both, so the end-marker check reads directly after START_MARKER.
            int tag = byteBuffer.getInt();
                  size = byteBuffer.getInt();
            if (tag == "tab".hashCode() && size > 0) {
                List<TabSettingItemBean$Porxy> list = new ArrayList<>();
                int times = size;
                for (int i = 0; i < times; i++) {
                TabSettingItemBean$Porxy serializer = new TabSettingItemBean$Porxy();
                    // Items carry no length prefix. Each item's read() stops after its own end
                    // marker, and the next item starts there.
                    serializer.read(byteBuffer);
                    list.add(serializer);
                }
                this.tab = list;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           // A failure in any item drops the partial list and rewinds to the mark, leaving
           // this.tab at its previous value.
           e.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }

        byte[] endData = new byte[END_MARKER.length];
        byteBuffer.get(endData, 0, endData.length);
        if (!Arrays.equals(endData, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(ExpandableBuffer expandableBuffer) {
        expandableBuffer.putBytes(START_MARKER);


                if (tab != null && tab.size() > 0) {
            expandableBuffer.putInt("tab".hashCode());
            expandableBuffer.putInt(tab.size());
            for (int i = 0; i < tab.size(); i++) {
                TabSettingItemBean$Porxy serializer = tab.get(i);
                // A null entry is written as an empty item record, keeping the count written above
                // equal to the records that follow.
                if (serializer == null) {
                    serializer = new TabSettingItemBean$Porxy();
                }
                    serializer.write(expandableBuffer);
            }
        }
        expandableBuffer.putBytes(END_MARKER);
    }

    public TabSettingCfgItem.TabSettingBean as(){
        TabSettingCfgItem.TabSettingBean bean = new TabSettingCfgItem.TabSettingBean();
                // Items whose as() returns null are left out, so the result can hold fewer entries
                // than tab.
                if (tab != null && tab.size() > 0) {
             ArrayList<TabSettingCfgItem.TabSettingBean.TabSettingItemBean> list = new ArrayList<>();
             for (int i=0;i<tab.size();i++) {
                 TabSettingItemBean$Porxy val$serializer = tab.get(i);
                 TabSettingCfgItem.TabSettingBean.TabSettingItemBean one = val$serializer.as();
                 if (one != null) {
                    list.add(one);
                 }
             }
            bean.tab = list;
        }
        return bean;
    }

}
