/*
 * Shows a dialog that lists reward options, which can be dismissed by tapping outside it. onCreate
 * copies the reward type and the reward JSON from the arguments. onViewCreated parses the JSON
 * with RewardUtils.parseRewardJson, picks the diamond list or the gold list, and hands it to the
 * inner RewardItemAdapter. Tapping a row reads type, count, id and slogan from that row's map and
 * passes them to the registered OnRewardSelectedListener; the dialog closes after every handled
 * tap.
 */
package com.netease.nr.biz.reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.bundle.BundleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardSelectFragment extends BaseDialogFragment2 implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the reward type. The same string is also the type value that means diamonds
     * and the map key under which parseRewardJson stores diamond items.
     */
    private static final String ARG_KEY_DIAMOND_TYPE = "diamond_type";
    private static final String ARG_KEY_REWARD_JSON = "reward_str";

    /**
     * Only this exact value selects the diamond list; any other value, including the empty
     * default, selects the gold list.
     */
    private static final String REWARD_TYPE_DIAMOND = "diamond_type";

    private ThemeApplier theme;

    /**
     * These stay empty when no arguments are set. Empty JSON makes parseRewardJson return null, so
     * no list adapter is installed.
     */
    private String rewardType = "";
    private String rewardJson = "";

    public interface OnRewardSelectedListener {
        void onRewardSelected(int type, int rewardCount, int rewardId, String slogan);
    }

    /**
     * Set through setListener, where a null argument is ignored so an existing listener is kept.
     * Taps are dismissed without a callback when no listener is set.
     */
    private OnRewardSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            rewardType = arg.getString(ARG_KEY_DIAMOND_TYPE);
            rewardJson = arg.getString(ARG_KEY_REWARD_JSON);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        FragmentActivity activity = getActivity();

        // The themed drawables are resolved against the host activity, for the root view and for
        // the inner container.
        view.setBackgroundDrawable(themeApplier.getThemeDrawable(activity, R.drawable.u4));
        View dialogContainer = view.findViewById(R.id.b1w);
        dialogContainer.setBackgroundDrawable(themeApplier.getThemeDrawable(activity, R.drawable.u5));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j2,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        theme = CommonManager.getInstance().getDeviceManager();

        Map<String, Object>  rewardData = RewardUtils.parseRewardJson(rewardJson);

        // When parsing gives null, the list stays without an adapter, but the close button below
        // is still wired.
        if (rewardData != null) {
            List<Map<String, Object>> items = new ArrayList<>();
            // If the chosen key is absent (parseRewardJson only adds non-empty lists), items
            // becomes null and the adapter falls back to its empty list.
            if (REWARD_TYPE_DIAMOND.equals(rewardType)) {
                items = (List<Map<String, Object>> )rewardData.get(ARG_KEY_DIAMOND_TYPE);
            } else {
                items = (List<Map<String, Object>> )rewardData.get("gold_type");
            }
            RewardItemAdapter adapter = new RewardItemAdapter(items, getContext(), theme,rewardType);
            ListView listView = view.findViewById(R.id.b26);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }
        View closeBtn = view.findViewById(R.id.k_);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardSelectFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the theme reference once the view is gone; onViewCreated sets it again when the
        // view is next created.
        theme = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.netease.newsreader.common.base.activity.FragmentActivity context =
                (com.netease.newsreader.common.base.activity.FragmentActivity) getActivity();
        // Returns with no callback and no dismiss when the fragment has no activity.
        if (context == null) {
            return;
        }
        Map<String, Object> itemMap = (Map<String, Object>)parent.getAdapter().getItem(position);
        if (itemMap == null) {
            dismissSafely();
            return;
        }

        // Missing keys read as -1. A row whose type or count is -1 closes the dialog without
        // notifying anyone; id may still be passed as -1.
        int rewardType = BundleUtils.getInt(itemMap, "type", -1);
        int rewardCount = BundleUtils.getInt(itemMap, "count", -1);
        int rewardId = BundleUtils.getInt(itemMap, "id", -1);
        String rewardSlogan = BundleUtils.getString(itemMap, "slogan");

        if (rewardType == -1 || rewardCount == -1) {
            dismissSafely();
            return;
        }
        if (listener != null) {
            listener.onRewardSelected(rewardType, rewardCount, rewardId, rewardSlogan);
        }
        dismissSafely();
    }

    /**
     * Null is ignored, so this cannot clear a listener once one is set.
     */
    public void setListener(OnRewardSelectedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Caches the three row views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ItemViewHolder {
        public ImageView icon;
        public TextView countView;
        public TextView sloganView;
    }

    class RewardItemAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount and getItem work when the constructor receives null.
         */
        private List<Map<String, Object>> items = new ArrayList<>();
        private final Context context;
        private final ThemeApplier theme;
        private final LayoutInflater inflater;
        private final String rewardType;

        public RewardItemAdapter(List<Map<String, Object>> items, Context context,
                                 ThemeApplier themeApplier, String rewardType) {
            if (items != null) {
                this.items = items;
            }
            this.context = context;
            this.theme = themeApplier;
            this.rewardType = rewardType;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; rows are identified by position, as onItemClick does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and builds a holder only for a new row; a recycled convertView already
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.j1, parent, false);
                ItemViewHolder holder = new ItemViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.b1z);
                holder.countView = (TextView)convertView.findViewById(R.id.b27);
                holder.sloganView = (TextView)convertView.findViewById(R.id.b1t);
                convertView.setTag(holder);
            }
            ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
            Map<String, Object> map = items.get(position);

            // Re-applied on every bind, so recycled rows pick up the current theme and reward
            // type.
            bindItemTheme(convertView);

            if (map != null && holder != null) {
                // The count is unboxed from the raw JSON value that parseRewardItem stored, then
                // shown as decimal text (count 5 shows "5").
                int count = (int)map.get("count");
                String slogan = (String)map.get("slogan");
                holder.countView.setText("" + count);
                holder.sloganView.setText(slogan);
            }
            return convertView;
        }

        private void bindItemTheme(View container) {
            // Diamond lists get their own row background and icon; every other type gets the gold
            // set. Both text views get the same colour either way.
            if (REWARD_TYPE_DIAMOND.equals(rewardType)) {
                theme.setViewBackground(container, R.drawable.fq);
                theme.setImageDrawable((ImageView)container.findViewById(R.id.b1z), R.drawable.u6);
            } else {
                theme.setViewBackground(container, R.drawable.fr);
                theme.setImageDrawable((ImageView)container.findViewById(R.id.b1z), R.drawable.u7);
            }
            theme.setTextColor((TextView)container.findViewById(R.id.b27), R.color.lb);
            theme.setTextColor((TextView)container.findViewById(R.id.b1t), R.color.lb);
        }
    }
}
