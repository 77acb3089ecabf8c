/*
 * Drives the account-bind screen, which shows one or two existing account cards and lets the user
 * bind or give up binding. A fragment builds it with its arguments bundle, then setPresenter hands
 * those arguments to the presenter, and attachView looks up the views once. The presenter then
 * calls showBindInfos to set the texts, fill the cards and wire the clicks, and calls refresh to
 * apply theme colours. Clicks return to the presenter through onItemSelected, or end the activity
 * through onBindFinished. The selected card index is shared by onClick, updateCardSelection and
 * refresh.
 */
package com.netease.newsreader.common.account.fragment.bindinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.account.anim.AccountNameUtils;
import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.resource.R;

import java.util.List;

class BindInfoView implements View.OnClickListener, AccountBindInfoContract.View2 {
    private Fragment fragment;
    private FragmentActivity activity;
    /**
     * Only the most recent loading dialog is kept here, so hideLoading can dismiss just that one.
     */
    private NRDialogFragment dialog;
    /**
     * Built once from the bundle in the constructor and passed to the presenter in setPresenter.
     */
    private AccountBindInfoArgs bindArgs;
    private AccountBindInfoContract.Presenter presenter;
    private MyTextView titleView, descView, submitBindView;
    private MyTextView submitUnbindView, unbindTipsView;
    private View cardOneView, cardTwoView, rootView;
    private ImageView cardOneSelectIcon, cardTwoSelectIcon;
    private RelativeLayout cardOneBg, cardTwoBg;
    /**
     * Index of the tapped card, 0 or 1; -1 means no card has been chosen, and it stays -1 unless
     * the cards were made clickable.
     */
    private int selectedIndex = -1;

    /**
     * The activity is read from the fragment once here, so getFragmentActivity and getContext both
     * return this captured value afterwards.
     */
    BindInfoView(Fragment fragment, Bundle bundle) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        bindArgs = new AccountBindInfoArgs().convert(bundle);

    }

    /**
     * Must run before any click, since onClick calls the presenter without a null check; it also
     * forwards the parsed bind arguments.
     */
    @Override
    public void setPresenter(AccountBindInfoContract.Presenter p) {
        presenter = p;
        presenter.setArgs(bindArgs);
    }

    /**
     * Must run before showBindInfos and refresh, because both use the view fields that findViews
     * fills in.
     */
    @Override
    public void attachView(View view) {
        findViews(view);
        setTitleBold();

    }


    private void findViews(View view) {
        rootView = view;
        titleView = view.findViewById(R.id.bind_title);
        titleView.setText(titleView.getText());
        descView = view.findViewById(R.id.bind_desc);
        unbindTipsView = view.findViewById(R.id.unbind_tips);
        cardOneView = view.findViewById(R.id.card_one);
        // Both cards come from the same layout, so the same child ids are looked up inside each
        // card root to keep the two apart.
        cardOneSelectIcon = cardOneView.findViewById(R.id.bind_select);
        cardOneBg = cardOneView.findViewById(R.id.bind_card_bg);
        cardTwoView = view.findViewById(R.id.card_two);
        cardTwoSelectIcon = cardTwoView.findViewById(R.id.bind_select);
        cardTwoBg = cardTwoView.findViewById(R.id.bind_card_bg);
        submitBindView = view.findViewById(R.id.submit_bind);
        submitUnbindView = view.findViewById(R.id.submit_unbind);
    }

    /**
     * Called only from showBindInfos after the data check, so the submit buttons get this listener
     * only when there is at least one card to show.
     */
    private void setListeners(AccountBindInfoContract.BindType bindType) {
        submitBindView.setOnClickListener(this);
        submitUnbindView.setOnClickListener(this);
        switch (bindType) {
            // Only the two-account case makes the cards tappable, and it disables bind until a
            // card is picked; onClick turns bind back on with the chosen index.
            case REAL_NAME_TWO_TYPE:
                cardOneView.setOnClickListener(this);
                cardTwoView.setOnClickListener(this);
                submitBindView.setEnabled(false);
                break;

        }

    }

    private void setTitleBold() {
        titleView.setFontBold(true);
    }

    @Override
    public void release() {

    }

    /**
     * The title, description and bind-button texts are set for every bind type before the data
     * check, so they show even when the list is empty.
     */
    @Override
    public void showBindInfos(AccountBindInfoContract.BindType bindType, List<BindInfoBean> data) {
        //根据类型， 设置文案
        switch (bindType) {
            case REAL_NAME_TYPE:

                titleView.setText(R.string.biz_pc_account_account_unbind_message_relation);
                descView.setText(R.string.biz_pc_account_account_bind_tips_two);
                submitBindView.setText(R.string.biz_pc_account_account_bind);

                break;
            case PHONE_MAIL_TYPE:
                titleView.setText(R.string.biz_pc_account_account_unbind_message_phone);
                descView.setText(R.string.biz_pc_account_account_bind_tips_two);
                submitBindView.setText(R.string.biz_pc_account_account_bind);
                break;
            case REAL_NAME_TWO_TYPE:
                titleView.setText(R.string.biz_pc_account_account_unbind_message_relations);
                descView.setText(R.string.biz_pc_account_account_bind_tips_two);
                submitBindView.setText(R.string.biz_pc_account_account_bind);
                break;
            case BIND_PHONE_TYPE:
                titleView.setText(R.string.biz_pc_account_account_unbind_message_registered);
                descView.setText(R.string.biz_pc_account_account_unbind_message_phone_empty);
                submitBindView.setText(R.string.biz_pc_account_account_bind_remain);
                break;
        }

        // Null or empty data stops here, before the card layout and setListeners run.
        if (!CollectionUtils.isNotEmpty(data)) {
            return;
        }

        //根据数据的长度，设置布局
        if (data.size() == 1) {
            fillCard(cardOneView, data.get(0));
            cardTwoView.setVisibility(View.GONE);
            cardOneSelectIcon.setVisibility(View.GONE);
            cardTwoSelectIcon.setVisibility(View.GONE);
        }

        // Two items show both cards with their select icons; a list of three or more matches
        // neither branch, so the cards keep their previous visibility while listeners are still
        // set.
        if (data.size() == 2) {
            fillCard(cardOneView, data.get(0));
            fillCard(cardTwoView, data.get(1));
            cardTwoView.setVisibility(View.VISIBLE);
            cardOneSelectIcon.setVisibility(View.VISIBLE);
            cardTwoSelectIcon.setVisibility(View.VISIBLE);
        }

        // Runs for every bind type, so the submit buttons are wired whenever data was present.
        setListeners(bindType);
    }

    /**
     * Writes one BindInfoBean into a card's child views; with a null view or bean the card is left
     * as it was.
     */
    private void fillCard(View view, BindInfoBean data) {
        if (view == null || data == null) {
            return;
        }

        // An empty head URL skips loading, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(data.getHead())) {
            ((NTESImageView2) view.findViewById(R.id.head_img)).loadImage(data.getHead());
        }

        String nick = data.getNick();
        // An empty nick falls back to the default nickname string.
        if (TextUtils.isEmpty(nick)) {
            ((MyTextView) view.findViewById(R.id.head_username)).setText(R.string.biz_pc_account_account_default_nick);
        } else {
            ((MyTextView) view.findViewById(R.id.head_username)).setText(nick);
        }

        ((MyTextView) view.findViewById(R.id.bind_card_level)).setText("LV." + String.valueOf(data.getLevel()));
        // The account line is built from the passport's login type, for example level 5 gives
        // "LV.5" above and a phone passport gives the prefix plus the number formatted by
        // AccountNameUtils.formatPhone.
        MyTextView ydAccountTv = view.findViewById(R.id.bind_card_ydaccount);
        String account = data.getPassport();
        String type = AccountNameUtils.getLoginType(account);
        // Starts empty, so a login type that matches no case leaves the account line blank.
        String displayAccount = "";
        switch (type) {
            case "weixin":
                displayAccount = CoreContext.getContext().getString(R.string.biz_account_weixin_login);
                break;
            case "sina":
                displayAccount = CoreContext.getContext().getString(R.string.biz_account_weibo_login);
                break;
            case "qq":
                displayAccount = CoreContext.getContext().getString(R.string.biz_account_qq_login);
                break;
            case "xiaomi":
                displayAccount = CoreContext.getContext().getString(R.string.biz_account_xiaomi_login);
                break;
            case "mail":
                // Mail accounts show the raw passport after the prefix, with no formatting.
                displayAccount = "邮箱: " + account;
                break;
            case "phone":
                displayAccount = "手机号: " + AccountNameUtils.formatPhone(account);
                break;

        }
        ydAccountTv.setText(displayAccount);
        ((MyTextView) view.findViewById(R.id.bind_card_glod)).setText(String.valueOf(data.getGoldCount()));
        ((MyTextView) view.findViewById(R.id.bind_card_post)).setText(String.valueOf(data.getPostCount()));
        ((MyTextView) view.findViewById(R.id.bind_card_read)).setText(String.valueOf(data.getReadCount()));


    }

    /**
     * True sets RESULT_OK, false sets RESULT_CANCELED, then the activity is finished so the caller
     * gets the result.
     */
    @Override
    public void onBindFinished(boolean result) {
        getFragmentActivity().setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        getFragmentActivity().finish();
    }

    /**
     * Each call replaces the stored dialog, so an earlier dialog still showing can no longer be
     * dismissed through hideLoading.
     */
    public void showLoading(int tipRes) {
        dialog = DialogFactory.createProgressDialog().setMessage(tipRes).setCancelable(true).show(getFragmentActivity());
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called; the field is not cleared, so a later call
        // dismisses the same dialog again.
        if (dialog == null) return;

        dialog.dismiss();
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showTextRes(getContext(), resId);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }


    @Override
    public void onClick(View v) {
        // The cards only reach this method in the two-account case, since setListeners registers
        // them just for REAL_NAME_TWO_TYPE.
        int id = v.getId();
        if (id == R.id.card_one) {
            submitBindView.setEnabled(true);
            // Choosing a card enables bind and redraws both cards, so exactly one looks selected.
            selectedIndex = 0;
            updateCardSelection();

        } else if (id == R.id.card_two) {
            submitBindView.setEnabled(true);
            selectedIndex = 1;
            updateCardSelection();

        } else if (id == R.id.submit_bind) {
            // Sends the current index; for types whose cards are not tappable this is still -1.
            presenter.onItemSelected(selectedIndex);

            // The event name depends on whether this is the bind-phone prompt or the non-phone
            // account guide.
            GalaxyEventSender.sendEvent(presenter.getBindType() == AccountBindInfoContract.BindType.BIND_PHONE_TYPE
                    ? "绑定手机号提示_仍要绑定" : "绑定非手机帐号_引导页_选择绑定");

        } else if (id == R.id.submit_unbind) {

            // The three account-relation types ask for confirmation first; the bind-phone prompt
            // gives up at once with a cancelled result.
            switch (presenter.getBindType()) {
                case REAL_NAME_TYPE:
                case PHONE_MAIL_TYPE:
                case REAL_NAME_TWO_TYPE:
                    GalaxyEventSender.sendEvent("绑定非手机帐号_引导页_放弃绑定");
                    showUnbindDialog(presenter.getBindType());
                    break;
                case BIND_PHONE_TYPE:
                    GalaxyEventSender.sendEvent("绑定手机号提示_放弃绑定");
                    onBindFinished(false);
                    break;
            }


        }

    }

    /**
     * Confirming ends the screen with a cancelled result, and cancelling only closes the dialog;
     * both send their events only for PHONE_MAIL_TYPE.
     */
    private void showUnbindDialog(final AccountBindInfoContract.BindType bindType) {
        DialogFactory.createSimpleDialog().setTitle(R.string.biz_account_unbind).setPositiveTitle(getContext().getString(R.string.biz_account_unbind_confirm)).setNegativeTitle(getContext().getString(R.string.cancel)).setListener(
                new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {

                        // bindType is captured as a final parameter, so the listener checks the
                        // type that was current when the dialog opened.
                        if (AccountBindInfoContract.BindType.PHONE_MAIL_TYPE == bindType) {
                            GalaxyEventSender.sendEvent("绑定非手机帐号_放弃绑定弹框_放弃绑定");
                        }

                        BindInfoView.this.onBindFinished(false);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {

                        if (AccountBindInfoContract.BindType.PHONE_MAIL_TYPE == bindType) {
                            GalaxyEventSender.sendEvent("绑定非手机帐号_放弃绑定弹框_取消");
                        }

                        return false;
                    }
                }
        ).show(getFragmentActivity());
    }

    /**
     * Each card gets the selected icon and background only when selectedIndex matches it; with -1
     * both cards show the unselected state.
     */
    private void updateCardSelection() {
        ThemeManager.getInstance().setImageDrawable(cardOneSelectIcon, selectedIndex == 0 ? R.drawable.account_bind_card_select : R.drawable.account_bind_card);
        ThemeManager.getInstance().setBackground(cardOneBg, selectedIndex == 0 ? R.drawable.account_login_button_unbing_user_information_select_bg : R.drawable.account_login_button_unbing_user_information_bg);
        ThemeManager.getInstance().setImageDrawable(cardTwoSelectIcon, selectedIndex == 1 ? R.drawable.account_bind_card_select : R.drawable.account_bind_card);
        ThemeManager.getInstance().setBackground(cardTwoBg, selectedIndex == 1 ? R.drawable.account_login_button_unbing_user_information_select_bg : R.drawable.account_login_button_unbing_user_information_bg);
    }


    /**
     * Reapplies every theme colour and drawable, for both cards even when card two is hidden, so
     * it needs attachView to have run first.
     */
    @Override
    public void refresh() {
        ThemeManager.getInstance().setBackground(rootView.findViewById(R.id.background_one), R.drawable.account_login_bg);
        ThemeManager.getInstance().setTextColor(titleView, R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor(descView, R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor(submitBindView, R.color.biz_pc_profile_login_bind_btn_color);
        ThemeManager.getInstance().setBackground((View) submitBindView, R.drawable.account_login_button_bg);
        ThemeManager.getInstance().setTextColor(submitUnbindView, R.color.biz_pc_profile_login_title_phoen_color_tip);
        ThemeManager.getInstance().setBackground((View) submitUnbindView, R.drawable.account_login_button_unbing_bg);
        ThemeManager.getInstance().setBackground(cardOneView.findViewById(R.id.bind_line), R.color.biz_pc_profile_login_bind_line_color);
        ThemeManager.getInstance().setBackground(cardTwoView.findViewById(R.id.bind_line), R.color.biz_pc_profile_login_bind_line_color);
        // The level text gets a left icon with 7dp of padding, converted to pixels for the current
        // screen density.
        ThemeManager.getInstance().setCompoundDrawablesWithPadding((TextView) cardOneView.findViewById(R.id.bind_card_level), DensityUtils.dp2px(7.0F), R.drawable.account_bind_user_ran_icon, 0, 0, 0);
        ThemeManager.getInstance().setCompoundDrawablesWithPadding((TextView) cardTwoView.findViewById(R.id.bind_card_level), DensityUtils.dp2px(7.0F), R.drawable.account_bind_user_ran_icon, 0, 0, 0);
        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_level), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_level), R.color.biz_login_black_99);

        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.head_username), R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.head_username), R.color.biz_pc_profile_login_register_prompt_color);

        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_ydaccount), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_ydaccount), R.color.biz_login_black_99);

        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_glod_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_glod_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_glod), R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_glod), R.color.biz_pc_profile_login_register_prompt_color);


        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_post_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_post_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_post), R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_post), R.color.biz_pc_profile_login_register_prompt_color);

        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_read_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_read_mark), R.color.biz_login_black_99);
        ThemeManager.getInstance().setTextColor((TextView) cardOneView.findViewById(R.id.bind_card_read), R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor((TextView) cardTwoView.findViewById(R.id.bind_card_read), R.color.biz_pc_profile_login_register_prompt_color);
        ThemeManager.getInstance().setTextColor(unbindTipsView, R.color.biz_login_black_99);
        // The unbind tip gets its left icon with the same 7dp padding as the level text.
        ThemeManager.getInstance().setCompoundDrawablesWithPadding(unbindTipsView, DensityUtils.dp2px(7.0F), R.drawable.account_login_unbind_tip_bg, 0, 0, 0);
        // Called last so the card selection drawables follow the current theme and keep the chosen
        // index.
        updateCardSelection();
    }

}
