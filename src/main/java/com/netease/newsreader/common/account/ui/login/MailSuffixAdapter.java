/*
 * Supplies email address completions to the username AutoCompleteTextView. SuffixFilter takes the
 * text before the first '@', pairs it with up to five configured suffixes that match the typed
 * domain, and pushes the result into the adapter's list. Android's Filter runs performFiltering
 * off the main thread and publishResults on it. Rows are themed TextViews whose clicks are
 * forwarded to itemClickListener.
 */
package com.netease.newsreader.common.account.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱用户名后缀
 */
class MailSuffixAdapter extends BaseAdapter implements View.OnClickListener, Filterable {

    private final Context context;
    private final ThemeApplier themeManager;
    private final List<String> suggestions = new ArrayList<>();

    private View.OnClickListener itemClickListener;
    private SuffixFilter suffixFilter;

    MailSuffixAdapter(Context context) {
        this.context = context;
        // May be null; getView then skips text colouring.
        this.themeManager = CommonManager.getInstance().getDeviceManager();
        suffixFilter = new SuffixFilter(this);
        // The suffixes come from a string array resource. Only entries beginning with '@' can ever
        // match, because the filter tests startsWith("@" + domain).
        suffixFilter.setSuffixes(this.context.getResources().getStringArray(R.array.biz_pc_mail_suffix));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the given list into the adapter's own list, treats null as empty and refreshes the
     * dropdown.
     */
    public void setSuggestions(List<String> suggestions) {
        this.suggestions.clear();
        if (suggestions != null) {
            this.suggestions.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return null instead of throwing.
        return i >= 0 && i < this.suggestions.size() ? this.suggestions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled view, otherwise inflates one; the inflated layout's root is cast to
        // TextView.
        TextView textView = (TextView) (view != null ? view : LayoutInflater.from(context).inflate(R.layout.account_login_dropdown_item, null));
        if (i < this.suggestions.size()) {
            textView.setText(this.suggestions.get(i));
        }
        if (themeManager != null) {
            themeManager.setTextColor(textView, R.color.account_dropdown_item_text_color);
        }
        // Every row routes taps through onClick, which forwards them to itemClickListener when one
        // is set.
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public Filter getFilter() {
        return this.suffixFilter;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    private static class SuffixFilter extends Filter {

        private String[] suffixes;
        private final int maxCount = 5;

        private final MailSuffixAdapter adapter;

        private SuffixFilter(MailSuffixAdapter adapter) {
            this.adapter = adapter;
        }

        void setSuffixes(String[] suffixes) {
            this.suffixes = suffixes;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // An empty query returns a result with count 0, which publishResults ignores, so the
            // previous suggestions stay in place.
            if (TextUtils.isEmpty(charSequence)) {
                return new FilterResults();
            }
            List<String> result = buildSuggestions(charSequence.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            filterResults.count = result.size();
            return filterResults;
        }

        private List<String> buildSuggestions(String input) {
            List<String> suffixList = new ArrayList<>();
            if (TextUtils.isEmpty(input)) {
                return suffixList;
            }
            // split drops trailing empty strings, so "abc@" yields just "abc". With "a@b@c" the
            // domain is "c" and the prefix is "a".
            String[] inputs = input.split("@");
            String domain = "";
            if (inputs.length > 1) {
                domain = inputs[inputs.length - 1];
            }
            int count = 0;
            for (String s : this.suffixes) {
                if (s.startsWith("@" + domain)) {
                    String suffix = inputs[0] + s;
                    // The limit is checked before adding, so at most maxCount (5) suggestions are
                    // returned.
                    if (count >= maxCount) {
                        break;
                    }
                    // Skips a candidate identical to the input, so a fully typed address is not
                    // offered back.
                    if (!suffix.equals(input)) {
                        suffixList.add(suffix);
                        count++;
                    }
                }
            }
            return suffixList;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Empty or missing results leave the adapter's current list unchanged.
            if (adapter == null || filterResults == null || filterResults.count <= 0 || filterResults.values == null) {
                return;
            }
            adapter.setSuggestions((List<String>) filterResults.values);
        }
    }

}
