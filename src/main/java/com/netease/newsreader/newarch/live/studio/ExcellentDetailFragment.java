/*
 * Shows the detail page of a paid live room from a LivePageData passed in the fragment arguments.
 * onCreate reads that object, and applyPageData splits it into three holders (pay notice pair,
 * purchase figures, room info) plus a layoutMode taken from LiveUtils. onViewCreated then binds
 * the purchase and notice sections and sets the visibility of the shared views. When layoutMode is
 * 1, the purchase box gives way to a room section with start time and an alert button; otherwise
 * the paid-user count and up to four avatars are shown. onApplyTheme reruns the same binders with
 * null data, so colours, drawables and visibility are reapplied while purchase and notice text
 * stay as they are.
 */
package com.netease.newsreader.newarch.live.studio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.b.LiveChatAdapter;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.page.LiveMessagePage;
import com.netease.newsreader.newarch.live.studio.data.page.LiveRoomPair;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.widget.LiveAlertButton;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class ExcellentDetailFragment extends BaseFragment{

    /**
     * Set by applyPageData from LiveUtils.getLiveStatus. A value of 1 selects the room layout in
     * bindPurchaseSection; any other value, including the default 0 when no page data arrived,
     * selects the purchase layout.
     */
    private int layoutMode;

    /**
     * Stays null when the arguments are missing or hold another type, and then every holder field
     * below stays null too.
     */
    private LivePageData pageData;

    private LiveRoomInfo roomData;

    /**
     * The key holds the pay config info and the value holds its notice; null when the page data
     * has no pay config.
     */
    private LiveRoomPair payConfigData;

    /**
     * Built only when both pay config and purchase exist, so a page with pay config but no
     * purchase binds the notice and no purchase text.
     */
    private LiveMessagePage purchaseData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A wrong type in the arguments throws ClassCastException; catching it leaves pageData
        // null, and applyPageData then returns at once.
        try {
            pageData = (arguments == null) ? null : (LivePageData)arguments.getSerializable("");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(getLogger(), "");
        }
        // Must run here, before onViewCreated, because the binders read the fields this call
        // fills.
        applyPageData(pageData);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fk;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In layoutMode 1, bindRoomSection may hide aup, but showDividerAndLabel runs afterwards
        // and shows it again, so this order decides aup's final visibility.
        bindPurchaseSection(view, purchaseData);
        bindNoticeSection(view, payConfigData);
        showDividerAndLabel(view);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier holder, View rootView) {
        super.onApplyTheme(holder, rootView);
        // Null data skips the text-setting branches, so a theme change recolours views without
        // rebinding purchase or notice text. In layoutMode 1, bindRoomSection still reads the
        // roomData field and rebinds the room text.
        bindPurchaseSection(rootView, null);
        bindNoticeSection(rootView, null);
        showDividerAndLabel(rootView);
    }

    /**
     * The parameter pageData shadows the LivePageData field. Here it is the LiveMessagePage built
     * by applyPageData, whose roomId holds the room name, count the paid-user count and items the
     * paid-user image list.
     */
    private void bindPurchaseSection(View rootView, LiveMessagePage pageData) {
        CommonManager.getInstance().getDeviceManager().setViewBackgroundColor(rootView, R.color.sx);
        if (layoutMode == 1) {
            View payBox      = ViewUtils.findView(rootView, R.id.aog);
            View emptyPage   = ViewUtils.findView(rootView, R.id.aof);
            ViewUtils.gone(payBox);
            ViewUtils.gone(emptyPage);

            // When onKeyboardShown returns true, both the purchase box and the empty page stay
            // hidden and no room section is bound.
            if (onKeyboardShown()) {
                return;
            }

            bindRoomSection(rootView, roomData);

        } else {
            ViewUtils.show(ViewUtils.findView(rootView, R.id.aog));
            View emptyPage     = ViewUtils.findView(rootView, R.id.aof);
            CommonManager.getInstance().getDeviceManager().setViewBackground(emptyPage, R.color.tc);
            ViewUtils.show(emptyPage);
            TextView title     = ViewUtils.findView(rootView, R.id.ack);
            CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);
            TextView txtPrice  = ViewUtils.findView(rootView, R.id.abp);
            CommonManager.getInstance().getDeviceManager().setTextColor(txtPrice, R.color.t5);
            TextView priceTip  = ViewUtils.findView(rootView, R.id.abk);
            CommonManager.getInstance().getDeviceManager().setTextColor(priceTip, R.color.t5);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(priceTip, (int)DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3.0F), R.drawable.a_9, 0, 0, 0);
            TextView viewAll   = ViewUtils.findView(rootView, R.id.abs);
            if (viewAll != null) {
                ViewUtils.show(viewAll);
                CommonManager.getInstance().getDeviceManager().setTextColor(viewAll, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(viewAll, (int)DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3.0F), R.drawable.a_4, 0, 0, 0);
            }
            ViewUtils.gone(ViewUtils.findView(rootView, R.id.acn));
            RecyclerView recycleView = ViewUtils.findView(rootView, R.id.ac1);
            // Null on theme passes and when applyPageData built no purchase holder; title, count
            // text and avatar list then keep what they had.
            if (pageData != null) {
                ViewUtils.setStringIfChanged(title, pageData.getRoomId());
                int count = pageData.getCount();
                if (count > 0) {
                    List<String> avatars = pageData.getItems();
                    List<String> data;
                    // Shows at most four avatars. For example, six images give subList(0, 4), a
                    // view over the first four entries; four or fewer are used as they are.
                    if (DataUtils.isNotEmpty(avatars) && avatars.size() > 4) {
                        data = avatars.subList(0, 4);
                    } else {
                        data = avatars;
                    }
                    int textRes = R.string.is;
                    // String ir is chosen only when the count exceeds four and images exist. For
                    // example, count 7 with images gives ir and count 3 gives is; the chosen
                    // string is then formatted with count.
                    if (count > 4 && DataUtils.isNotEmpty(avatars)) {
                        textRes = R.string.ir;
                    }

                    ViewUtils.setStringIfChanged(txtPrice, String.format(BaseApplication.getInstance().getString(textRes), count));
                    ViewUtils.show(txtPrice);
                    // If count is positive but the image list is empty, the text is shown and the
                    // list's visibility is left unchanged.
                    if (recycleView != null && DataUtils.isNotEmpty(avatars)) {
                        recycleView.setVisibility(View.VISIBLE);
                        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        recycleView.addItemDecoration(new LiveChatAdapter.ItemSpacingDecoration());
                        recycleView.setAdapter(new LiveChatAdapter(data));
                    }

                } else {
                    // A count of zero or less shows string in and hides the avatar list.
                    ViewUtils.setStringIfChanged(txtPrice, BaseApplication.getInstance().getString(R.string.in));
                    ViewUtils.gone(recycleView);
                }
            }

        }
    }

    /**
     * Colours and the divider are always reapplied, but date and description text is set only when
     * a pair is given: the key goes to date and the value to description.
     */
    private void bindNoticeSection(View rootView, LiveRoomPair payConfigData) {
        TextView title    = ViewUtils.findView(rootView, R.id.abv);
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);
        TextView date     = ViewUtils.findView(rootView, R.id.abr);
        CommonManager.getInstance().getDeviceManager().setTextColor(date, R.color.t1);
        View divider      = ViewUtils.findView(rootView, R.id.abw);
        CommonManager.getInstance().getDeviceManager().setViewBackground(divider, R.color.tb);
        TextView description = ViewUtils.findView(rootView, R.id.abl);
        CommonManager.getInstance().getDeviceManager().setTextColor(description, R.color.t7);
        if (payConfigData != null) {
            ViewUtils.setStringIfChanged(date,payConfigData.getKey());
            ViewUtils.setStringIfChanged(description,payConfigData.getValue());
        }
    }

    /**
     * Runs after both binders on creation and on each theme change, so these four visibilities
     * override any set earlier in the same pass.
     */
    private void showDividerAndLabel(View rootView) {
        ViewUtils.show(ViewUtils.findView(rootView, R.id.aup));
        ViewUtils.gone(ViewUtils.findView(rootView, R.id.u0));
        ViewUtils.gone(ViewUtils.findView(rootView, R.id.ao2));
        ViewUtils.show(ViewUtils.findView(rootView, R.id.acb));
    }

    /**
     * Swaps the purchase box for the empty-page container, then fills the room header inside acl
     * from the roomData passed in.
     */
    private void bindRoomSection(View rootView, LiveRoomInfo roomData) {
        ViewUtils.gone(ViewUtils.findView(rootView, R.id.aog));
        View emptyPage     = ViewUtils.findView(rootView, R.id.aof);
        ViewUtils.show(emptyPage);
        CommonManager.getInstance().getDeviceManager().setViewBackground(emptyPage, R.color.tc);
        ViewStub actionBar = ViewUtils.findView(rootView, R.id.bpo);
        // A ViewStub can be inflated only once and leaves the hierarchy when inflated, so a later
        // lookup by the stub id normally returns null; this check prevents a second inflate on
        // theme passes.
        if (actionBar != null) {
            actionBar.inflate();
        }

        View roomInfo = ViewUtils.findView(rootView, R.id.acl);
        // Without acl, the method returns before acc is shown and aup is hidden.
        if (roomInfo == null) {
            return;
        }
        if (DataUtils.isNotNull(roomData)) {
            // The 21sp size and t1 colour are applied only when a description exists; the name
            // view then shows getRoomDes, not the room name.
            if (DataUtils.isNotEmpty(roomData.getRoomDes())) {
                TextView roomName = ViewUtils.findView(roomInfo, R.id.x9);
                if (roomName != null) {
                    roomName.setTextSize(21F);
                }
                ViewUtils.setStringIfChanged(roomName,roomData.getRoomDes());
                CommonManager.getInstance().getDeviceManager().setTextColor(roomName, R.color.t1);
            }
            TextView roomTime = ViewUtils.findView(roomInfo, R.id.x_);
            // The start date is formatted by LiveUtils.formatDateTime and inserted into string h_.
            ViewUtils.setStringIfChanged(roomTime, getString(R.string.h_, LiveUtils.formatDateTime(getContext(), roomData.getStartDate(), "")));
            CommonManager.getInstance().getDeviceManager().setTextColor(roomTime, R.color.t5);
            LiveAlertButton bookName = ViewUtils.findView(roomInfo, R.id.abj);
            // Expects acl to hold an abj LiveAlertButton whenever roomData is non-null, since
            // bookName is used with no null check.
            bookName.bindRoom(roomData,1);
        }
        ViewUtils.show(ViewUtils.findView(rootView, R.id.acc));
        ViewUtils.gone(ViewUtils.findView(rootView, R.id.aup));
    }

    /**
     * Builds the holders the binders use. roomData is always built for non-null input; the other
     * two depend on which nested beans exist.
     */
    private void applyPageData(LivePageData pageData) {
        if (pageData == null) {
            return;
        }
        LivePageData.PayConfigBean payConfig = pageData.getPayConfig();
        LivePageData.PurchaseBean  purchase  =pageData.getPurchase();
        if(payConfig != null) {
            payConfigData = new LiveRoomPair();
            payConfigData.setValue(payConfig.getNotice());
            payConfigData.setKey(payConfig.getInfo());
        }

        if(payConfig != null && purchase != null){
            purchaseData     = new LiveMessagePage();
            purchaseData.setRoomId(pageData.getRoomName());
            purchaseData.setCount(purchase.getPaidUserCount());
            purchaseData.setItems(purchase.getPaidUserImages());
            // Prices and the prevue URL go into general LiveMessagePage fields: lastMessageId gets
            // the original CNY price, cursor the present price, title the prevue URL and hasMore
            // the pay flag. bindPurchaseSection reads only roomId, count and items.
            purchaseData.setLastMessageId(payConfig.getOriPriceCNY());
            purchaseData.setCursor(payConfig.getPresentPriceCNY());
            purchaseData.setTitle(payConfig.getPrevueUrl());
            purchaseData.setHasMore(pageData.isPay());
        }

        roomData         = new LiveRoomInfo();
        roomData.setRoomId(pageData.getRoomId());
        roomData.setRoomName(pageData.getRoomName());
        roomData.setRoomDes(pageData.getRoomDes());
        roomData.setStartDate(pageData.getStartDate());

        // Computed after the holders exist; bindPurchaseSection and onKeyboardShown both branch on
        // it.
        layoutMode = LiveUtils.getLiveStatus(pageData);
    }

    /**
     * Returns true only when LiveUtils reports the live type as not active, layoutMode is 1 and
     * the pay type is 2; with no page data it returns false.
     */
    private boolean onKeyboardShown() {
        if(pageData == null){
            return false;
        }else {
            boolean isActive = LiveUtils.isActiveType(LiveUtils.getLiveType(pageData));
            boolean isPrelive = (layoutMode==1);
            boolean hasPay = (pageData.getPayType() == 2);
            return !isActive && isPrelive && hasPay;
        }
    }

}
