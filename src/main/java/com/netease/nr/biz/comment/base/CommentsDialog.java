/*
 * Shows a grid of actions that can be taken on one comment. The comment and the list of action
 * descriptors come from the fragment arguments under "data" and "action_ids". onCreate reads those
 * arguments, and onViewCreated sizes the grid columns by the action count and installs
 * CommentAdapter. The adapter turns a tapped cell's tag back into an action id. setActionListener
 * wraps the caller's listener so that each delivered action also dismisses the dialog, and it must
 * be called before the view is created, because onViewCreated gives the adapter whatever listener
 * is set at that moment.
 */
package com.netease.nr.biz.comment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsDialogBean;
import com.netease.nr.biz.comment.listener.CommentActionListener;
import com.netease.util.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 对跟帖进行操作的弹窗
 */

public class CommentsDialog<T> extends BaseDialogFragment2 {

    private NRBaseCommentBean commentBean;
    private ArrayList<ParamsCommentsDialogBean> actionIds;
    private CommentActionListener actionListener;

    public void setActionListener(@NonNull final CommentActionListener listener) {
        // The wrapper forwards the action first and then closes the dialog, so callers do not
        // dismiss it themselves.
        this.actionListener = new CommentActionListener<T>() {
            @Override
            public void onAction(int actionId, View view, T data) {
                if (listener != null) {
                    listener.onAction(actionId, view, data);
                }
                dismissSelf();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // With no arguments there is nothing to show, so the dialog closes itself. Both fields
        // stay null, and the adapter then reports zero items.
        if (bundle != null) {
            commentBean = (NRBaseCommentBean) bundle.getSerializable("data");
            // Unchecked cast: the argument must have been stored as an ArrayList of
            // ParamsCommentsDialogBean.
            actionIds = (ArrayList<ParamsCommentsDialogBean>) bundle.getSerializable("action_ids");
        } else {
            dismissSelf();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kv, container, false);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void applyWindowStyle(@NonNull Window window) {
        super.applyWindowStyle(window);
        window.setBackgroundDrawableResource(R.drawable.n_);
    }

    @Override
    protected void onApplyTheme(ThemeManager manager, View view) {
        super.onApplyTheme(manager, view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This runs again on each theme change and replaces the background set in
                // applyWindowStyle with the themed drawable.
                window.setBackgroundDrawable(manager.getDrawable(getContext(), R.drawable.ar));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridView gridView = (GridView) view.findViewById(R.id.agx);
        if (actionIds != null) {
            int len = actionIds.size();
            // Column count follows the action count: 1 action gives one column, 2 or 3 give two,
            // and 4 or more give three. For example, 5 actions lay out as a row of 3 and a row of
            // 2. When actionIds is null the grid keeps the column count from its layout.
            if (len == 1) {
                gridView.setNumColumns(1);
            } else if (len > 1 && len < 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
        }

        // If setActionListener was not called first, actionListener is null here and the adapter
        // ignores taps.
        gridView.setAdapter(new CommentAdapter(getContext(), commentBean, actionIds, actionListener));
    }

    /**
     * Static, so it holds no reference to the dialog. The comment, the actions and the listener
     * are all passed in through the constructor.
     */
    private static class CommentAdapter extends BaseAdapter implements View.OnClickListener {

        private final Context context;
        private final NRBaseCommentBean commentBean;
        private final List<ParamsCommentsDialogBean> actionList;
        private final CommentActionListener actionListener;
        private final ThemeManager themeManager;

        public CommentAdapter(Context context, NRBaseCommentBean commentBean, List<ParamsCommentsDialogBean> actionList, CommentActionListener actionListener) {
            this.context = context;
            this.commentBean = commentBean;
            this.actionList = actionList;
            this.themeManager = ThemeManager.getInstance();
            this.actionListener = actionListener;
        }

        @Override
        public int getCount() {
            return actionList != null ? actionList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getActionBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ParamsCommentsDialogBean getActionBean(int position) {
            // Returns null only when the list is null or empty. Otherwise it indexes directly, so
            // position must be within the list's range.
            return (actionList != null && actionList.size() > 0) ? actionList.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated for every position, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.kw, parent, false);
            TextView tvAction = (TextView) view.findViewById(R.id.agz);
            ImageView ivAction = (ImageView) view.findViewById(R.id.agy);

            final ParamsCommentsDialogBean actionBean = getActionBean(position);
            if (actionBean != null) {
                int actionId = actionBean.getActionId();

                tvAction.setText(actionBean.getActionString());
                themeManager.setTextColor(tvAction, R.color.ty);
                themeManager.setImageDrawable(ivAction, actionBean.getActionDrawableId());

                // Non-clickable actions are tagged -1 but still get the click listener, so onClick
                // is the place that filters them out.
                if (actionBean.isClickable()) {
                    view.setTag(actionId);
                } else {
                    view.setTag(-1);
                }
                view.setOnClickListener(this);
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                // Only views whose bean was non-null get this listener, and getView always gives
                // those views an Integer tag, so the unboxing cast has a value.
                int tag = (int) v.getTag();
                if (tag != -1) {
                    // The whole comment bean is passed as the data, whichever action was chosen.
                    actionListener.onAction(tag, v, commentBean);
                }
            }
        }
    }
}
