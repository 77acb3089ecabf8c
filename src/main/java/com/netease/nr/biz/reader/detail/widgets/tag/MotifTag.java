package com.netease.nr.biz.reader.detail.widgets.tag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.span.PressableClickableSpan;

/**
 * The motif group name before the text: link colored, pressed while touched (with
 * {@link com.netease.nr.biz.reader.theme.span.SpanTouchListener}), and a tap opens the motif at
 * this group.
 */
public class MotifTag extends TagSpan {

    private final String packetId;
    private final String contentId;
    private final String motifId;
    private final boolean isNew;
    private final String eventFrom;
    private final Context context;

    public MotifTag(String packetName, String packetId, String contentId, String motifId, boolean isNew, String eventFrom, Context context) {
        super(packetName);
        this.packetId = packetId;
        this.contentId = contentId;
        this.motifId = motifId;
        this.isNew = isNew;
        this.eventFrom = eventFrom;
        this.context = context;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    protected Object[] createSpans() {
        int color = themeColor(R.color.sp);
        // Pressed color keeps the RGB and masks the alpha with 0x88, as the list's motif prefix does.
        return new Object[]{new PressableClickableSpan(color, 0x88ffffff & color, null) {
            @Override
            public void onClick(@NonNull View widget) {
                GoMotifBean bean = new GoMotifBean.Builder().motifId(motifId).groupId(packetId).build();
                NewsJumper.openMotif(context, bean);
                GalaxyEventSender.sendVideoTagClick(eventFrom, packetId, "列表", contentId);
            }
        }};
    }
}
