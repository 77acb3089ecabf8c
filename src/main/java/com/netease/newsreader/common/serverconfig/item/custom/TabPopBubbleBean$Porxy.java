/*
 * Serializes the tab pop bubble bean, whose only content is its list of TipsInfoBean$Porxy
 * entries. The copy constructor wraps each source TipsInfoBean in a proxy. write() emits a
 * "tipsInfo" tag, the element count and each element's own record, all between START_MARKER and
 * END_MARKER. read() rebuilds the list by calling read() on one new proxy per counted element.
 * as() turns the list back into plain TipsInfoBean objects.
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

public class TabPopBubbleBean$Porxy extends TabPopBubbleCfgItem.TabPopBubbleBean implements ISerializer{

    // 气泡信息
    private List<TipsInfoBean$Porxy> tipsInfo;

    static final long serialVersionUID = 373893361287966986L;

    public TabPopBubbleBean$Porxy(){

    }

    public TabPopBubbleBean$Porxy(TabPopBubbleCfgItem.TabPopBubbleBean val){
        if(val == null){
          return;
        }
        // A null or empty source list leaves tipsInfo null, so write() emits no list at all.
        if (val.tipsInfo != null && val.tipsInfo.size() > 0) {
            List<TipsInfoBean$Porxy> list = new ArrayList<>();
            for (int i = 0; i < val.tipsInfo.size(); i++) {
                list.add(new TipsInfoBean$Porxy(val.tipsInfo.get(i)));
            }
            this.tipsInfo = list;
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

            // The tag and the count are both read before they are checked. On a mismatch, or on a
            // count of 0 or less, reset() gives back those 8 bytes so the end-marker check starts
            // right after START_MARKER.
            int tag = byteBuffer.getInt();
                  size = byteBuffer.getInt();
            if (tag == "tipsInfo".hashCode() && size > 0) {
                List<TipsInfoBean$Porxy> list = new ArrayList<>();
                int times = size;
                for (int i = 0; i < times; i++) {
                TipsInfoBean$Porxy serializer = new TipsInfoBean$Porxy();
                    // Each element reads its own start and end markers, so no per-element length
                    // is needed; the element records simply follow one another.
                    serializer.read(byteBuffer);
                    list.add(serializer);
                }
                this.tipsInfo = list;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch(Throwable e){
           // If any element fails, the partial list is dropped and the buffer rewinds to the mark,
           // so tipsInfo keeps its previous value.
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


                // A null or empty list writes nothing between the markers, which read() handles
                // through its reset path.
                if (tipsInfo != null && tipsInfo.size() > 0) {
            expandableBuffer.putInt("tipsInfo".hashCode());
            expandableBuffer.putInt(tipsInfo.size());
            for (int i = 0; i < tipsInfo.size(); i++) {
                TipsInfoBean$Porxy serializer = tipsInfo.get(i);
                // A null element is written as an empty proxy, so the count written above still
                // matches the number of element records.
                if (serializer == null) {
                    serializer = new TipsInfoBean$Porxy();
                }
                    serializer.write(expandableBuffer);
            }
        }
        expandableBuffer.putBytes(END_MARKER);
    }

    public TabPopBubbleCfgItem.TabPopBubbleBean as(){
        TabPopBubbleCfgItem.TabPopBubbleBean bean = new TabPopBubbleCfgItem.TabPopBubbleBean();
                // Each element is converted through its own as(). Null results are skipped, so the
                // returned list can be shorter than tipsInfo.
                if (tipsInfo != null && tipsInfo.size() > 0) {
             ArrayList<TabPopBubbleCfgItem.TipsInfoBean> list = new ArrayList<>();
             for (int i=0;i<tipsInfo.size();i++) {
                 TipsInfoBean$Porxy val$serializer = tipsInfo.get(i);
                 TabPopBubbleCfgItem.TipsInfoBean one = val$serializer.as();
                 if (one != null) {
                    list.add(one);
                 }
             }
            bean.tipsInfo = list;
        }
        return bean;
    }

}
