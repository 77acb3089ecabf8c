/*
 * Binds one read-history entry to a list row: a selection checkbox, the entry's title and a tag
 * icon chosen from the entry's type, then applies theme backgrounds and colors. The checkbox state
 * comes from HistoryManager's edit mode and ReadHistoryHelper's select-all flag. The holder also
 * listens on the shared cache for "key_pc_history_page_status_change", so it can show or hide the
 * checkbox without a fresh bind.
 */
package com.netease.nr.biz.pc.history.read;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.biz.pc.history.HistoryManager;
import com.netease.nr.biz.pc.history.view.HistoryTagImageView;

public class ReadHistoryChildHolder extends BaseViewHolder<ReadHistoryChildBean> implements EventListener {

    public ReadHistoryChildHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.y0);
        // Registers on the shared cache so onEvent receives page status changes for this holder.
        NRSupport.getInstance().getCache().addListener("key_pc_history_page_status_change", this);

    }

    @Override
    public void setData(ReadHistoryChildBean data) {
        super.setData(data);

        BeanNewsReaderCalendar beanReaderCalendar = data.getBeanReaderCalendar();

        // Without a calendar bean nothing below runs, so the row keeps whatever an earlier bind
        // left in its views.
        if (beanReaderCalendar == null) {
            return;
        }

        CheckBox checkBox = (CheckBox) findChildView(R.id.uv);
        if (checkBox != null) {
            checkBox.setVisibility(HistoryManager.isEditMode() ? View.VISIBLE : View.GONE);

            if (HistoryManager.isEditMode()) {
                // In select-all mode a selected item means it is excluded from the selection
                if (ReadHistoryHelper.isSelectAll()) {
                    if (HistoryManager.isReadSelected(data)) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    // Outside select-all the checkbox simply mirrors HistoryManager's selection.
                    checkBox.setChecked(HistoryManager.isReadSelected(data));
                }
            } else {
                // Leaving edit mode clears any check that a recycled row may still show.
                checkBox.setChecked(false);
            }

            // The checkbox is made non-clickable so it does not handle taps itself; its state only
            // changes through setData.
            checkBox.setClickable(false);
        }

        String title = beanReaderCalendar.getTitle();
        // An empty title clears the view's current text.
        TextView titleTextView = (TextView) findChildView(android.support.v4.R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText("");
        }

        String imgType = beanReaderCalendar.getType();
        HistoryTagImageView imageHint = (HistoryTagImageView) findChildView(R.id.bdx);

        // Type strings map to tag types: photoset 3, live 2, video or mini video 4, and anything
        // else, including a null type, 1. For example, "type_mini_video" gives 4.
        if ("type_photoset".equals(imgType)) {
            imageHint.setTagType(3);
        } else if ("type_live".equals(imgType)) {
            imageHint.setTagType(2);
        } else if ("type_video".equals(imgType) || "type_mini_video".equals(imgType)) {
            imageHint.setTagType(4);
        } else {
            imageHint.setTagType(1);
        }

        // Storing the bean as the row's tag lets code that holds only the view get the bound entry
        // back.
        getItemView().setTag(data);

        Common.getInstance().getThemeManager().setBackground((View) checkBox, R.drawable.nt);
        Common.getInstance().getThemeManager().setTextColor((TextView) findChildView(android.support.v4.R.id.title), R.color.t1);

        Common.getInstance().getThemeManager().setBackground(itemView, R.drawable.b3);
        Common.getInstance().getThemeManager().setBackground(findChildView(R.id.h0), R.color.tb);
    }


    @Override
    public void onEvent(String tag, int method, int code, Object object) {
        if ("key_pc_history_page_status_change".equals(tag)) {
            // The event payload must be an Integer; status 2 shows the checkbox and any other
            // value hides it.
            int status = (Integer) object;

            CheckBox checkBox = (CheckBox) findChildView(R.id.uv);
            if (checkBox != null) {
                checkBox.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
