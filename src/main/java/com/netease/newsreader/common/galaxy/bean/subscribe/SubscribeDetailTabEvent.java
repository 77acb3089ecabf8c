/*
 * Event for a subscription detail page. source and sourceid are plain fields, while the caller's
 * tab map, annotated SkipField, is copied entry by entry into the extra data map in fillExtraData
 * under event id "SUBPAGE".
 */
package com.netease.newsreader.common.galaxy.bean.subscribe;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.Map;

public class SubscribeDetailTabEvent extends BaseEvent
{

    static final long serialVersionUID = -4400740647347895630L;
    private String source, sourceid;
    @SkipField
    private Map<String, Integer> tabData;

    public SubscribeDetailTabEvent(String source, String sourceid, Map<String, Integer> tabData)
    {
        super();
        this.source = source;
        this.sourceid = sourceid;
        this.tabData = tabData;
    }

    @Override
    protected void fillExtraData(Map<String, Object> extraData)
    {
        super.fillExtraData(extraData);
        // The superclass has already filled its data at this point; if DataUtils.isEmpty reports
        // the tab map empty, nothing more is added.
        if (DataUtils.isEmpty(tabData))
            return;
        for (Map.Entry<String, Integer> entry : tabData.entrySet())
        {
            if (entry != null)
            {
                // Tab keys share the extra data map with other entries, so a key equal to an
                // existing one replaces that value.
                extraData.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    protected String getEventId()
    {
        return "SUBPAGE";
    }

}
