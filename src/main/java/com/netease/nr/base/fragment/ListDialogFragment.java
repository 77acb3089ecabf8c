/*
 * Dialog fragment that shows a list of strings in an AlertDialog and reports the tapped row.
 * Builder copies the items into the fragment's arguments and wraps its listener in a
 * DialogInterface.OnClickListener, which the dialog's adapter calls. onCreateDialog reads the list
 * back; an empty list gives the parent's default dialog, and the fragment dismisses itself. Theme
 * colours are applied to the list background and to each row.
 */
package com.netease.nr.base.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.build and not stored in the arguments, so a fragment the system
     * recreates has no listener.
     */
    private DialogInterface.OnClickListener clickListener;

    /**
     * Assigned in onCreateDialog only for a non-empty list; onApplyTheme skips theming while it is
     * null.
     */
    public ListView listView;

    private ThemeManager themeProvider;

    /**
     * Stores the items under item_list for onCreateDialog. It is private, so it is reached through
     * Builder.
     */
    private static ListDialogFragment newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList("item_list", items);

        ListDialogFragment dialogFragment = new ListDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestThemeUpdate();
        // The adapter reads this when binding rows.
        themeProvider = getThemeHelper();
    }

    /**
     * A null listener is ignored, leaving any earlier one in place.
     */
    private void setOnItemClickListener(DialogInterface.OnClickListener listener) {
        if (listener != null) {
            clickListener = listener;
        }
    }

    /**
     * A non-empty list builds an AlertDialog whose rows report the tapped index to clickListener,
     * with the dividers removed. An empty or missing list falls back to the base dialog and
     * dismisses in finally, so the dismissal runs even if the base call throws.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        Bundle arguments = getArguments();
        ArrayList<String> items = arguments.getStringArrayList("item_list");
        if (items != null && !items.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setAdapter(new ListItemAdapter(items), clickListener).create();
            dialog = alertDialog;

            listView = alertDialog.getListView();
            listView.setDivider(null);
        } else {
            try {
                dialog = super.onCreateDialog(savedInstanceState);
            } finally {
                dismissSelf();
            }
        }

        return dialog;
    }

    @Override
    protected void onApplyTheme(ThemeManager themeHelper, View rootView) {
        super.onApplyTheme(themeHelper, rootView);

        if (listView != null) {
            themeHelper.setBackground((View) listView, R.drawable.ar);
        }
    }

    private class ListItemAdapter extends BaseAdapter {

        private List<String> items;

        public ListItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0; clicks report the position, not the id.
            return 0;
        }

        /**
         * Reuses convertView and its ViewHolder tag to avoid inflating and looking up the label
         * again. The theme is applied on every bind, so recycled rows follow the current theme.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cm, parent, false);

                holder.label = (TextView) convertView.findViewById(R.id.km);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(items.get(position));
            if (themeProvider != null) {
                themeProvider.setTextColor(holder.label, R.color.p);
                themeProvider.setBackground(convertView, R.drawable.b4);
            }

            return convertView;
        }


        private class ViewHolder {

            TextView label;
        }
    }


    /**
     * Collects items and a listener. Each build call produces a new fragment.
     */
    public static class Builder {

        private OnItemClickListener listener;

        private List<String> itemList;


        public Builder setItems(List<String> items) {
            this.itemList = items;

            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;

            return this;
        }

        public ListDialogFragment build() {
            // Copies into a new ArrayList, so later changes to the caller's list do not reach the
            // fragment. A null list becomes empty, which leads the dialog to dismiss itself.
            ArrayList<String> items = new ArrayList<>();

            if (itemList != null) {
                items.addAll(itemList);
            }

            final ListDialogFragment fragment = ListDialogFragment.newInstance(items);
            if (listener != null) {
                // Captures the final fragment, so the callback receives the clicked dialog along
                // with the row index.
                fragment.setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(fragment, which);
                    }
                });
            }

            return fragment;
        }


        public interface OnItemClickListener {

            void onItemClick(ListDialogFragment dialog, int position);
        }
    }
}
