/*
 * Converts an activities-settings bean to and from a tagged binary form, with this subclass
 * holding its item list as item proxies. The copy constructor wraps each plain item. Write emits
 * the start marker, an optional tagged list and the end marker. Read checks both markers around
 * the list, and as() unwraps the items into a fresh plain bean. A list that is null or empty is
 * written without its tag, so reading it back leaves activities untouched.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitiesSettingBean$Porxy extends ActivitiesSettingCfgItem.ActivitiesSettingBean implements ISerializer {


    static final long serialVersionUID = -1425568187102410817L;

    /**
     * A null source leaves every field at its default, giving the same empty object as the
     * no-argument constructor.
     */
    public ActivitiesSettingBean$Porxy(ActivitiesSettingCfgItem.ActivitiesSettingBean ce) {
        if(ce == null){
            return;
        }constructSplit_0(ce);
    }

    public ActivitiesSettingBean$Porxy() {

    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] head = new byte[START_MARKER.length];
        buffer.get(head, 0, START_MARKER.length);
        // Marker mismatches escape as exceptions, unlike failures inside readSplit_0, which are
        // caught and rewound.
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

    public ActivitiesSettingCfgItem.ActivitiesSettingBean as() {
        ActivitiesSettingCfgItem.ActivitiesSettingBean ce = new ActivitiesSettingCfgItem.ActivitiesSettingBean();
asSplit_0(ce);
        return ce;
    }
private void readSplit_0(ByteBuffer buffer, byte[] headProve_0) {
	// The mark lets both a tag mismatch and any failure rewind to before the tag, so the
	// end-marker check in read sees those bytes instead.
	buffer.mark();
	try
		{
			int proveCode = buffer.getInt();
			int len = buffer.getInt();
			// Tag and count are both consumed before this check, so a count of zero or less
			// rewinds all eight bytes and leaves activities unchanged.
			if (proveCode == ("activities").hashCode()&&len > 0) {
				List<ActivityItemBean$Porxy> tmp = new ArrayList<>();
				for(int i = 0;i < len;i ++){
					ActivityItemBean$Porxy child = new ActivityItemBean$Porxy();
					child.read(buffer);
					tmp.add(child);
                }

				// Assigned only after every child read succeeds. A throw midway discards the
				// partial list, and the rewind undoes all child bytes.
				activities = tmp;
            }else{
				buffer.reset();
            }
        } catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
        }
}
private void asSplit_0 (ActivitiesSettingCfgItem.ActivitiesSettingBean ce){
if(this.activities != null&& this.activities.size() > 0){
    ArrayList<ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean> child = new ArrayList<>();
    for(int i=0; i < this.activities.size(); i++) {
        // Each element's as() builds a new plain item, so the returned bean shares no item objects
        // with this proxy.
        ActivitiesSettingCfgItem.ActivitiesSettingBean.ActivityItemBean tmp = this.activities.get(i).as();
        if (tmp != null) {
            child.add(tmp);
        }
    }
    ce.activities = child;
}
}
private void constructSplit_0 (ActivitiesSettingCfgItem.ActivitiesSettingBean ce){
if(ce.activities != null&& ce.activities.size() > 0){
    List<ActivityItemBean$Porxy> tmp = new ArrayList<>();
    for(int i=0; i < ce.activities.size(); i++) {
        // A null element becomes an empty proxy, because that constructor returns early on null.
        tmp.add(new ActivityItemBean$Porxy( ce.activities.get(i) ));
    }
    this.activities = tmp;
}
}
private void writeSplit_0 (ExpandableBuffer buffer){
if(this.activities != null&& this.activities.size() > 0){
// The layout is the hash of the field name, then the item count, then each item's own
// marker-framed block; two items give 4 + 4 bytes followed by both blocks.
buffer.putInt(("activities").hashCode());
buffer.putInt(this.activities.size());
for(int i=0; i < this.activities.size(); i++) {
    ActivityItemBean$Porxy proxy = this.activities.get(i);
    // A null slot is written as an empty item, so the count just written still matches the number
    // of blocks that follow.
    if(proxy ==  null){
        proxy = new ActivityItemBean$Porxy();
    }
    proxy.write(buffer);
}
}
}

     private List<ActivityItemBean$Porxy> activities;
}
