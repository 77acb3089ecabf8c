/*
 * Bottom sheet list dialog built through Builder. show packs the title and items into the argument
 * bundle, attaches the listener and target fragment, and displays the dialog. onViewCreated reads
 * the bundle back, showing the title only when it is non-empty and filling the ListView through
 * ListAdapter2. A row tap dismisses the dialog and then reports the row index to the listener. The
 * listener lives only in a field, not in the arguments, so a dialog recreated from saved state has
 * none and ignores taps.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿系统底部弹框样式列表
 */

public class BaseListDialogFragment extends BaseBottomDialogFragment {
    /**
     * Set only through Builder.show.
     */
    private ItemClickListener listener;

    /**
     * Private, so instances are created only through Builder.
     */
    private static BaseListDialogFragment newInstance() {
        return new BaseListDialogFragment();
    }

    public interface ItemClickListener {

        /**
         * position is the index of the tapped row in the items given to the Builder.
         */
        void onItemClick2(BaseListDialogFragment fragment, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_base_bottom_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        TextView titleText = ViewUtils.findView(view, R.id.bottom_menu_title);
        ListView listView = ViewUtils.findView(view, R.id.bottom_menu_list);
        if (bundle != null) {
            String title = bundle.getString("title");
            // A missing or empty title hides the title view, so the list starts at the top of the
            // sheet.
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }
            ArrayList<String> list = bundle.getStringArrayList("list");
            // Without a "list" argument no adapter is set and the dialog shows no rows.
            if (list != null) {
                listView.setAdapter(new ListAdapter2(list));
                listView.setDivider(null);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With no listener, a tap neither dismisses nor reports; with one, the
                        // dialog is dismissed first and the listener then gets this fragment and
                        // the row index.
                        if (listener != null) {
                            dismissSafely();
                            listener.onItemClick2(BaseListDialogFragment.this, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeManager, View view) {
        super.onApplyTheme(themeManager, view);
        TextView title = ViewUtils.findView(view, R.id.bottom_menu_title);
        ListView listView = ViewUtils.findView(view, R.id.bottom_menu_list);
        // Both views get the same milk background through the current device theme applier.
        CommonManager.getInstance().getDeviceManager().setViewBackground(title, R.color.milk_background);
        CommonManager.getInstance().getDeviceManager().setViewBackground(listView, R.color.milk_background);
    }

    private class ListAdapter2 extends BaseAdapter {
        private List<String> items;

        public ListAdapter2(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View convertView2 = null;
            // A fresh row is inflated with its holder stored as the view's tag; a recycled row
            // reuses the holder from its tag instead of looking up the text view again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView2 = LayoutInflater.from(getContext()).inflate(R.layout.base_list_dialog_item, parent, false);
                holder.text = convertView2.findViewById(R.id.tv_alert_dialog_text_list_item);
                convertView2.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertView2 = convertView;
            }
            holder.text.setText(items.get(position));
            // Colours are applied on every bind, so recycled rows pick up the current theme; this
            // is skipped while themeManager is still null.
            if (themeManager != null) {
                themeManager.setTextColor(holder.text, R.color.milk_black33);
                themeManager.setViewBackground(convertView2, R.drawable.base_bottom_menu_btn_selector);
            }
            return convertView2;
        }

        private class ViewHolder {
            TextView text;
        }
    }

    private void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the dialog's settings; nothing is created until show is called.
     */
    public static class Builder {
        private String title;
        private List<String> items;
        private ItemClickListener listener;
        private Fragment targetFragment;

        public Builder setItems(ArrayList<String> items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTargetFragment(Fragment targetFragment) {
            this.targetFragment = targetFragment;
            return this;
        }

        /**
         * Creates, configures and displays the dialog, returning it. The title is always stored,
         * and a null one hides the title view. Items go under "list" only when set, otherwise the
         * dialog shows no rows.
         */
        public BaseListDialogFragment show(FragmentActivity activity) {
            ArrayList<String> list = new ArrayList<>();
            if (items != null) {
                list.addAll(items);
            }
            BaseListDialogFragment instance = BaseListDialogFragment.newInstance();
            // The request code is 0; a null targetFragment clears the target.
            instance.setTargetFragment(targetFragment, 0);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            if (items != null) {
                bundle.putStringArrayList("list", (ArrayList<String>) items);
            }
            instance.setArguments(bundle);
            instance.setItemClickListener(listener);
            instance.showInActivity(activity);
            return instance;
        }
    }
}
