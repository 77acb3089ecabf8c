/*
 * Frame layout that inflates a guide header with a title and a close control, shows or hides
 * itself from the header data's guide-tip flag, and forwards close taps to the list item holder
 * given in bind. The holder is only stored by bind, so taps before the first bind with non-null
 * data do nothing. Theming runs once at construction through applyTheme2.
 */
package com.netease.newsreader.newarch.news.list.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;

public class HeaderHolderGuideView<HD> extends FrameLayout implements View.OnClickListener, Themeable {
    private View rootView, closeView;
    private MyTextView titleView;
    private ListItemHolder presenter;

    public HeaderHolderGuideView(Context context) {
        this(context, null);
    }

    public HeaderHolderGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderHolderGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.w4, this);
        titleView = (MyTextView) rootView.findViewById(R.id.a2l);
        closeView = rootView.findViewById(R.id.a2m);
        closeView.setOnClickListener(this);

        applyTheme2();
    }

    @Override
    public void onClick(View v) {
        // Both the holder and its item listener can be absent; the tap then sends no event and no
        // click.
        if (presenter != null && presenter.getItemListener()!=null) {
            GalaxyEventSender.sendEntrance("点此返回头条");
            presenter.getItemListener().onItemClick3(presenter, 6004);
        }
    }

    /**
     * Null data leaves the earlier holder and the current visibility as they were.
     */
    public void bind(CommonHeaderData<HD> data, ListItemHolder presenter) {

        if (data != null){
            this.presenter = presenter;
            boolean show = data.isShowGuideHeadlineTip();

            rootView.setVisibility(show ? VISIBLE : GONE);
        }

    }

    @Override
    public void applyTheme2() {
        // Resolves the close background, title color and left title drawable through the device
        // manager.
        CommonManager.getInstance().getDeviceManager().setBackground(closeView, R.drawable.mc);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.sq);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(titleView, 10, R.drawable.am3, 0, 0, 0);
    }
}
