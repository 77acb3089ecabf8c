/*
 * Footer row at the end of a list that shows loading progress, a retry message or nothing,
 * depending on the integer state bound through StateViewHolder. Each state change first reapplies
 * the text color through the device manager, then sets the text and visibility of the text and
 * progress views.
 */
package com.netease.newsreader.common.base.holder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.resource.ResourceIds;

/**
 * RecyclerView Footer
 */
public class FooterViewHolder extends StateViewHolder {

    /**
     * Uses the shared footer layout; the second constructor takes a custom layout, which must
     * still contain both child ids.
     */
    public FooterViewHolder(ViewGroup parent) {
        super(parent, ResourceIds.LayoutRes2.adapter_list_footer);
    }

    public FooterViewHolder(ViewGroup parent, @LayoutRes int layout) {
        super(parent, layout);
    }

    @Override
    protected void onStateChanged(int state) {
        CommonManager.getInstance().getDeviceManager().applyTextColor(
                (TextView) findChildView(ResourceIds.IdRes2.more_loading_text),
                ResourceIds.ColorIds.base_list_title_color);
        // State 0, also used when the bound value is null, shows the loading text with the
        // spinner; 1 shows the retry text without it; any other value hides both, so e.g. 2 leaves
        // an empty footer.
        switch (state) {
            case 0: {
                ((TextView) findChildView(ResourceIds.IdRes2.more_loading_text))
                        .setText(ResourceIds.StringIds.base_loading_more);
                findChildView(ResourceIds.IdRes2.more_loading_text).setVisibility(View.VISIBLE);
                findChildView(ResourceIds.IdRes2.more_loading_progressbar).setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                ((TextView) findChildView(ResourceIds.IdRes2.more_loading_text))
                        .setText(ResourceIds.StringIds.base_load_err_retry);
                findChildView(ResourceIds.IdRes2.more_loading_text).setVisibility(View.VISIBLE);
                findChildView(ResourceIds.IdRes2.more_loading_progressbar).setVisibility(View.GONE);
            }
            break;
            default: {
                findChildView(ResourceIds.IdRes2.more_loading_progressbar).setVisibility(View.GONE);
                findChildView(ResourceIds.IdRes2.more_loading_text).setVisibility(View.GONE);
            }
            break;
        }
    }
}
