/*
 * Shows a small special tip on a news card and hides it once tapped. bindSpecialTip shows the tip
 * container only when the show style parses to ExtraType.HIDE and the bean has special extra data,
 * and it fills the text only when a special tip is present. A tap forwards action 6013 to the item
 * listener and then hides the container.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class SpecialTipHelper {

    /**
     * 展示卡片特殊小标，点击后隐藏
     */
    public static void bindSpecialTip(final BaseViewHolder holder, NewsItemBean bean) {
        // Returns early when the holder is null or the bean fails CollectionUtils.isNotEmpty.
        if (holder == null || !CollectionUtils.isNotEmpty(bean)) {
            return;
        }
        View tipContainer = holder.findChildView(R.id.b8g);
        TextView tipText = ViewUtils.findView(tipContainer, R.id.zm);
        // When either view is missing, the container is hidden so no half-bound tip is left
        // visible.
        if (tipContainer == null || tipText == null) {
            ViewUtils.gone(tipContainer);
            return;
        }

        CommonManager.getInstance().getDeviceManager().applyDrawable(tipContainer, R.drawable.b3);

        boolean showTip = ShowStyleUtils.ExtraType.HIDE.equals(ShowStyleUtils.parseExtraType(bean.getShowStyle())) && CollectionUtils.isNotEmpty(bean.getSpecialextra());
        if (showTip) {
            ViewUtils.show(tipContainer);
            // The container can show with its text hidden when the special tip is empty. A filled
            // tip gets color t4 and compound drawable am5, with 3.33dp converted to pixels passed
            // along.
            if (CollectionUtils.isNotEmpty(bean.getSpecialtip())) {
                ViewUtils.show(tipText);
                tipText.setText(bean.getSpecialtip());
                CommonManager.getInstance().getDeviceManager().applyTextColor(tipText, R.color.t4);
                CommonManager.getInstance().getDeviceManager().applyCompoundDrawable(tipText, (int) DisplayUtils.dpToPx(3.33F), 0, 0, R.drawable.am5, 0);
            } else {
                ViewUtils.gone(tipText);
            }
            tipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip is hidden only after the listener has received 6013; without a
                    // listener the tip stays visible.
                    if (holder != null && holder.getItemListener() != null) {
                        holder.getItemListener().onItemClick3(holder, 6013);
                        ViewUtils.gone(tipContainer);
                    }
                }
            });
        } else {
            ViewUtils.gone(tipContainer);
        }
    }

}
