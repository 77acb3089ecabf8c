/*
 * Adapts a list of BaseDialogActionBean items to RecyclerView items that show an icon, a label and
 * a themed background. Every click is forwarded to the ActionClickListener with the single data
 * object given at construction. Items therefore differ only by the action id they report, and
 * items marked not clickable ignore clicks.
 */
package com.netease.newsreader.common.sns.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.fragment.BaseDialogActionBean;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.R;

import java.util.List;

public class ActionMenuAdapter<T> extends RecyclerView.Adapter {

    private final T data;
    private final List<BaseDialogActionBean> actions;
    private final ThemeApplier theme;
    private final BaseActionMenuDialogWithShare.ActionClickListener actionListener;

    public ActionMenuAdapter(T data,
                             List<BaseDialogActionBean> actions,
                             BaseActionMenuDialogWithShare.ActionClickListener actionListener) {
        this.data = data;
        this.actions = actions;
        // The theme applier is fetched once here, so every item uses the device manager that was
        // current when the adapter was built.
        this.theme = CommonManager.getInstance().getDeviceManager();
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createActionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindActionItem((ActionViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items instead of failing.
        return actions == null ? 0 : actions.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than the action.
        return position;
    }

    public ActionViewHolder createActionViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_tie_comment_action_item,
                parent, false);
        return new ActionViewHolder(rootView);
    }

    public void bindActionItem(ActionViewHolder actionViewHolder, int position) {
        // A null list or a null entry returns before any view of the holder is touched.
        if (actions == null) return;
        BaseDialogActionBean dialogActionBean = actions.get(position);
        if (dialogActionBean == null) return;

        // 设置item 背景
        final int actionId = dialogActionBean.getActionId();
        theme.setViewBackground(actionViewHolder.background, R.drawable.news_base_bottom_menu_selector);
        theme.setImageDrawable(actionViewHolder.icon, dialogActionBean.getActionDrawableId());
        theme.setTextColor(actionViewHolder.label, R.color.milk_black66);

        actionViewHolder.label.setText(dialogActionBean.getActionString());

        // -1 marks an item whose clicks are ignored. Because the check compares ids, an action
        // whose own id is -1 is ignored as well.
        final int clickActionId = !dialogActionBean.isClickable() ? -1 : actionId;
        actionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (actionListener != null && clickActionId != -1) {
                    actionListener.onActionClick(clickActionId, v, data);
                }
            }
        });
    }

    /**
     * Holds the three views, looked up once per inflated item, so binding does not search the
     * layout again.
     */
    static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public View background;

        public ActionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.action_img);
            label = (TextView) itemView.findViewById(R.id.action_text);
            background = itemView.findViewById(R.id.action_bg);
        }
    }

}
