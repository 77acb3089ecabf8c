/*
 * Shows a subscription source's detail page as tabs under a header, and uses the "tab_type"
 * argument to pick the tab selected at start. The inherited loader sends the request built from
 * getInfoId(). parseHeaderData supplies the tab list and header bean, and parseTabData parses the
 * tab contents. The share menu item opens a platform picker, and its callback builds the share
 * Bundle from the loaded header data. onDestroyView reports each titled tab's view count under the
 * header's names. tabType is set in onCreate and read later in getDefaultTabIndex, so that order
 * must hold.
 */
package com.netease.nr.biz.subscribe.source;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.newarch.config.NewsConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.nr.base.view.MenuIconHelper;
import com.netease.nr.biz.news.bean.SubscribeItemBean;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.BaseTabInfoFragment;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;
import com.netease.nr.biz.subscribe.source.bean.SubsSourceHeaderInfoBean;
import com.netease.nr.biz.subscribe.util.SubscribeShareHelper;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 信源详情页Fragment，根据tab_type选中默认tab
 */
public class SubsSourceFragment extends BaseTabInfoFragment<SubscribeItemBean> {

    /**
     * Tab type to select first. It stays null when the fragment has no arguments, and otherwise it
     * is never empty.
     */
    private String tabType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the menu callbacks below are never called for this fragment, so the
        // share item would not appear.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if(bundle!=null){
            tabType = bundle.getString("tab_type");
            // A missing or empty "tab_type" falls back to "all", which is then matched like any
            // other tab type.
            if(TextUtils.isEmpty(tabType)){
                tabType = "all";
            }
        }
    }

    /**
     *  取消ActionBar背景色
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host activity is this package's FragmentActivity.
        ActionBar actionBar = ((FragmentActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // ARGB 0x00000000 is fully transparent, so the page shows through the action bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }


    /**
     * Scans the tabs and returns the index of the first tab whose type equals tabType. For
     * example, with types ["all", "article", "video"] and tabType "video", the result is 2. A null
     * list or no match gives 0.
     */
    @Override
    protected int getDefaultTabIndex() {
        if(getTabInfoList() != null){
            for (int i=0; i<getTabInfoList().size(); i++){
                TabDataWrapper.TabInfo tabInfo = (TabDataWrapper.TabInfo)getTabInfoList().get(i);
                if(tabInfo != null && tabType.equals(tabInfo.getTab_type())){
                    return i;
                }
            }
        }
        return 0 ;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.a, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so the share icon follows the current theme.
        MenuIconHelper.applyMenuItemIcon(getActivity(), getThemeManager(), menu, R.id.ay5, R.drawable.qx);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The share item consumes the event, and every other item goes to the parent handling.
            case R.id.ay5:
                showShareDialog();
                result = true;
                break;
            default:
                result =  super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showShareDialog() {
        // The picker calls buildSnsArgs with the dialog and the chosen platform id, and the
        // anonymous Builder passes both to buildShareArgs.
        new SnsSelectFragment.Builder() {
            @Override
            public Bundle buildSnsArgs(DialogFragment dialogFragment, String s) {
                return buildShareArgs(dialogFragment, s);
            }
        }.addDefaultPlatforms().setTitle(getActivity().getString(R.string.xe)).setFragment(this).show((FragmentActivity) getActivity());
    }

    /**
     * Returns null if the info id is empty or no header data has loaded yet. Otherwise it logs the
     * share and fills keys common to all platforms, adds keys for each platform chosen by postID,
     * and tags the result with the source and id.
     */
    private Bundle buildShareArgs(DialogFragment dialogFragment, String postID) {
        SubscribeItemBean subscribeItem;
        if(TextUtils.isEmpty(getInfoId()) || header == null || header.getData() == null){
            return null;
        }
        subscribeItem = header.getData();
        if(!TextUtils.isEmpty(getInfoId())){
            GalaxyClickLogger.logShare("other",getInfoId(),postID);
        }
        Bundle args = new Bundle();
        String iconUrl = subscribeItem.getTopic_icons();
        String shareUrl = SubscribeShareHelper.getSharePicUrl(getInfoId(),iconUrl);
        // Card platforms read the picture as "imageUrl", and every other platform reads it as
        // "share_pic".
        if (SnsManager.isCardPlatform(postID)) {
            args.putString("imageUrl", shareUrl);
        } else {
            args.putString("share_pic", shareUrl);
        }
        // The title is a fixed prefix string followed by the tname inside 《》. For tname "X" it is
        // the prefix plus "《X》".
        StringBuilder tile = new StringBuilder();
        tile.append(getString(R.string.u8)).append("《").append(subscribeItem.getTname()).append("》");
        // The source page URL is formatted with the info id and used as both the wap and the www
        // link.
        String wapURL = String.format(NewsConstants.SUBSCRIBE_SHARE_URL, getInfoId());
        args.putString("share_wap_url", wapURL);
        args.putString("share_www_url", wapURL);
        args.putBoolean("sns_share_url_use_original", true);
        // Both Weixin targets get a "share_other" bundle. Only the non-timeline target puts
        // "weixin_web_url" in it, so the timeline target gets an empty bundle.
        if (SnsManager.isWeixin(postID) || SnsManager.isWeixinTimeline(postID)) {
            args.putString("share_title", subscribeItem.getAlias());
            args.putString("share_content", tile.toString());

            Bundle bundle = new Bundle();
            if (!SnsManager.isWeixinTimeline(postID)) {
                bundle.putString("weixin_web_url", wapURL);
            }
            args.putBundle("share_other", bundle);
        } else if(SnsManager.isCardPlatform(postID)){
            // The helper receives the Bundle built so far, and its return value replaces args.
            args = com.netease.nr.biz.sns.util.platform.card.CardShareHelper.buildShareArgs(getContext(), postID,subscribeItem.getAlias(), tile.toString(), shareUrl,wapURL, args);
        } else if ("more".equals(postID)) {
            String msg = com.netease.nr.biz.sns.util.SnsTextHelper.getShareText(getContext(), R.string.xu, subscribeItem.getTname());
            args.putString("share_content", msg);
            args.putString("share_wap_url", wapURL);
        }else if("ydnote".equals(postID)){
            args.putString("share_title", subscribeItem.getAlias());
        }else {
            args.putString("share_content", tile.toString());
        }
        // Every non-null result carries these two tags, whichever platform branch ran.
        args.putString("share_url_source", "subscribe");
        if(!TextUtils.isEmpty(getInfoId())){
            args.putString("share_url_id",getInfoId());
        }
        return args;
    }

    @Override
    protected ApiRequest createRequest(boolean isAppend) {
        // isAppend is ignored, so every load requests the same source by info id.
        return RequestFactory.createSubsSourceRequest(getInfoId());
    }

    @Override
    protected TabDataWrapper<SubscribeItemBean> parseHeaderData(String json) {
        SubsSourceHeaderInfoBean headerInfoBean = JsonParser2.fromJson(json,SubsSourceHeaderInfoBean.class);

        TabDataWrapper<SubscribeItemBean> bean = null;
        if(headerInfoBean != null && headerInfoBean.getSubscribe_info() !=null && !TextUtils.isEmpty(headerInfoBean.getSubscribe_info().getTname()) ){
            bean = new TabDataWrapper<>();
            bean.setTabInfoList(headerInfoBean.getTab_list());
            bean.setHeaderData(headerInfoBean.getSubscribe_info());
        }
        return bean;
    }

    @Override
    protected TabDataWrapper<SubscribeItemBean> parseTabData(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so the items parse as
        // SubscribeItemBean.
        return JsonParser2.fromJson(json,new TypeToken<TabDataWrapper<SubscribeItemBean>>(){});
    }


    @Override
    protected com.netease.nr.biz.subscribe.base.fragment.tabinfo.BaseTabInfoHeader<SubscribeItemBean> createHeader() {
        // The header is built for the same info id that the request uses.
        return new SubsSourceHeader(getContext(), getRequestManager(), getInfoId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logging happens only when a pager exists and the header has data. Pages with a null or
        // empty title are skipped, and so are pages with a negative count. If two pages share a
        // title, the later count overwrites the earlier one in the map.
        if(getPagerAdapter() != null && header != null && header.getData() != null){
            Map<String,Integer> children = new HashMap<>();
            for (int i=0; i<getPagerAdapter().getCount(); i++){
                String title;
                if(TextUtils.isEmpty(getPagerAdapter().getPageTitle(i))){
                    title = "";
                }else{
                    title =  getPagerAdapter().getPageTitle(i).toString();
                }
                if(!TextUtils.isEmpty(title)){
                    int viewCount = getPagerAdapter().getPageViewCount(i);
                    if(viewCount >= 0){
                        children.put(title,viewCount);
                    }
                }
            }
            GalaxyClickLogger.logTabViews(header.getData().getTname(), header.getData().getEname(), children);
        }
    }

}
