/*
 * Bottom dialog for choosing a payment method for a reward of a given price. onCreate reads the
 * price from the arguments, and onViewCreated builds a vertical list of PayTypeBean rows, shows
 * the price and applies the theme. PayTypeAdapter keeps a single selection among its rows. The pay
 * button finds the selected row, puts the dialog into a busy state and passes the row's id to
 * OnPayTypeSelectedListener. The host then drives the dialog through handleEvent: one event type
 * dismisses it, and another restores the pay button so the user can try again.
 */
package com.netease.nr.biz.pc.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.wallet.bean.PayTypeBean;
import com.netease.nr.biz.reward.RewardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类说明：打赏支付方式
 */
public class SelectPayTypeFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private PayTypeAdapter adapter;

    /**
     * Reward amount, read from the argument param_price, and 0 when that argument is absent.
     */
    private float price;

    private OnPayTypeSelectedListener payTypeSelectedListener;

    /**
     * Pay types given before the view exists. If the list is still empty at onViewCreated,
     * RewardUtils.getPayTypes(1) is used instead.
     */
    private final List<PayTypeBean> payTypes = new ArrayList<>(3);

    private TextView titleView;
    private ProgressBar progressBar;
    private View payButton;
    private TextView labelView;
    private ImageView closeView;
    private TextView priceView;
    private TextView payTextView;
    private View dividerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            price = args.getFloat("param_price", 0.0F);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yl, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecycler = (RecyclerView) view.findViewById(R.id.b0a);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter copies the chosen list once, here, so calling setPayTypes after this point
        // does not change the rows shown.
        adapter = new PayTypeAdapter(payTypes.isEmpty() ? RewardUtils.getPayTypes(1) : payTypes);
        mRecycler.setAdapter(adapter);

        titleView = (TextView) view.findViewById(R.id.b6k);
        priceView = (TextView) view.findViewById(R.id.b6l);
        progressBar = (ProgressBar) view.findViewById(R.id.aq1);
        labelView = (TextView) view.findViewById(R.id.on);
        closeView = (ImageView) view.findViewById(R.id.lz);
        payTextView = (TextView) view.findViewById(R.id.aop);
        payButton = view.findViewById(R.id.aoq);
        dividerView = view.findViewById(R.id.u_);

        payButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Example: a price of 5 becomes "5.00", with Locale.CHINA fixing the decimal point. The
        // first character of the formatted string resource is then drawn at 80% size.
        String rewardPrice = String.format(Locale.CHINA, "%.2f", price);
        String text = getString(R.string.fs, rewardPrice);
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(span);
        // Called right after the view lookups so that the views just found get their theme colors.
        onApplyTheme(CommonManager.getInstance().getDeviceManager(), view);
    }

    @Override
    protected void onApplyTheme(ThemeApplier t, View contentView) {
        super.onApplyTheme(t, contentView);
        t.setViewBackground(contentView, R.color.sx);
        t.setViewBackground(payButton, R.drawable.on);
        t.setImageDrawable(closeView, R.drawable.ald);
        t.setTextColor(titleView, R.color.t5);
        t.setTextColor(labelView, R.color.t1);
        t.setViewBackground(dividerView, R.color.tb);
        t.setTextColor(priceView, R.color.t1);
        t.setTextColor(payTextView, R.color.sv);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPayTypeSelectedListener(OnPayTypeSelectedListener payTypeSelectedListener) {
        this.payTypeSelectedListener = payTypeSelectedListener;
    }

    public void setPayTypes(List<PayTypeBean> payTypes) {
        // Null or empty input falls back to RewardUtils.getPayTypes(1). The entries are copied
        // into the field's own list, so later changes to the caller's list are not seen.
        payTypes = CollectionUtils.isEmpty(payTypes) ? RewardUtils.getPayTypes(1) : payTypes;
        this.payTypes.clear();
        this.payTypes.addAll(payTypes);
    }

    @Override
    public boolean handleEvent(int eventType, IEventData data) {
        // Event type 60001 closes the dialog and 60003 leaves the busy state. Both are consumed,
        // and every other type goes to the base class.
        if (eventType == 60001) {
            dismissSafely();
            return true;
        }
        if (eventType == 60003) {
            resetPaying();
            return true;
        }
        return super.handleEvent(eventType, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lz:
                dismissSafely();
                break;
            case R.id.aoq:
                // Without a listener the pay tap does nothing. When no row is selected it also
                // does nothing, and the button stays enabled.
                if (adapter == null || payTypeSelectedListener == null) {
                    return;
                }
                PayTypeBean payTypeBean = findSelectedPayType(adapter.getPayTypes());
                if (payTypeBean != null) {
                    // The button is disabled before the listener is called, which blocks repeat
                    // taps until an event of type 60003 runs resetPaying.
                    showPaying();
                    payTypeSelectedListener.onPayTypeSelected(payTypeBean.getId());
                    GalaxyEventSender.sendEntrance(payTypeBean.getText());
                }
                break;
            default:
                break;
        }
    }

    private void showPaying() {
        ViewUtils.show(progressBar);
        ViewUtils.setStringIfChanged(payTextView, BaseApplication.getInstance().getString(R.string.g0));
        if (payButton != null) {
            payButton.setEnabled(false);
        }
    }

    private void resetPaying() {
        ViewUtils.gone(progressBar);
        ViewUtils.setStringIfChanged(payTextView, BaseApplication.getInstance().getString(R.string.fq));
        if (payButton != null) {
            payButton.setEnabled(true);
        }
    }

    /**
     * Returns the first selected non-null entry, or null when the list is empty or no entry is
     * selected.
     */
    private PayTypeBean findSelectedPayType(List<PayTypeBean> payTypes) {
        if (CollectionUtils.isEmpty(payTypes)) {
            return null;
        }
        for (PayTypeBean payType : payTypes) {
            if (payType != null && payType.isSelected()) {
                return payType;
            }
        }
        return null;
    }

    static class PayTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedView;
        public ImageView iconView;
        public TextView nameView;
        public View dividerView;

        PayTypeViewHolder(View contentView) {
            super(contentView);
            selectedView = (ImageView) contentView.findViewById(R.id.b6o);
            iconView = (ImageView) contentView.findViewById(R.id.aps);
            nameView = (TextView) contentView.findViewById(R.id.apx);
            dividerView = contentView.findViewById(R.id.u5);
        }
    }

    static class PayTypeAdapter extends RecyclerView.Adapter {

        /**
         * Fetched once, at construction, from CommonManager's device manager and used for every
         * bind.
         */
        private final ThemeApplier themeManager;
        /**
         * The adapter's own copy of the rows. Selection state lives on the PayTypeBean objects
         * themselves.
         */
        private final List<PayTypeBean> payTypes = new ArrayList<>(3);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((PayTypeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        PayTypeAdapter(List<PayTypeBean> payTypes) {
            themeManager = CommonManager.getInstance().getDeviceManager();
            // A null or empty list leaves the adapter with zero rows.
            if (!CollectionUtils.isEmpty(payTypes)) {
                this.payTypes.clear();
                this.payTypes.addAll(payTypes);
            }
        }

        List<PayTypeBean> getPayTypes() {
            return payTypes;
        }

        public PayTypeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.ym, parent, false);
            return new PayTypeViewHolder(root);
        }

        public void bindItemViewHolder(PayTypeViewHolder holder, int position) {
            // Uses the holder's adapter position rather than the position argument, and returns
            // early when it is -1 (no position) or past the end of the list.
            int pos = holder.getAdapterPosition();
            if (pos <= -1 || pos >= payTypes.size()) {
                return;
            }
            final PayTypeBean payType = payTypes.get(pos);
            if (payType == null) {
                return;
            }

            final boolean selected = payType.isSelected();
            final int iconResId = payType.getDrawableResId();
            final String text = payType.getText();

            themeManager.setViewBackground(holder.itemView, R.drawable.b3);
            themeManager.setImageDrawable(holder.selectedView, R.drawable.amz);
            themeManager.setViewBackground(holder.dividerView, R.color.tb);
            themeManager.setTextColor(holder.nameView, R.color.t1);

            themeManager.setImageDrawable(holder.iconView, iconResId);
            // The check mark shows only on the selected row. GONE takes it out of the layout for
            // all other rows.
            ViewUtils.setVisibility(holder.selectedView, selected ? View.VISIBLE : View.GONE);
            holder.nameView.setText(text);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting marks this row and unmarks all the others, then the whole list is
                    // rebound so every check mark updates.
                    selectPayType(payType);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return payTypes.size();
        }

        private void selectPayType(@NonNull PayTypeBean payType) {
            for (PayTypeBean t : payTypes) {
                if (t != null) {
                    // Entries are compared by reference, so only entries that are the tapped bean
                    // itself stay selected.
                    t.setSelected(t == payType);
                }
            }
        }
    }

    public interface OnPayTypeSelectedListener {

        /**
         * Receives the id of the row the user confirmed with the pay button.
         */
        void onPayTypeSelected(int payTypeId);

    }

}
