/*
 * Binds one notify-detail entry into a list row: a circular avatar, the user name, a formatted
 * time and an HTML content line. The content may carry an <em>text|keyword</em> block. bindData
 * strips the keyword out, colors the remaining text by theme and renders it with Html.fromHtml.
 * The keyword is kept in a field so the content view's click listener can read it later. On click
 * it sends a click event with the entry id, opens the keyword through NewsJumper and notifies the
 * item listener.
 */
package com.netease.nr.biz.pc.account.msg.holder;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyDetailBean;

public class NotifyDetailHolder extends ListItemHolder<PCMyNotifyDetailBean.NotifyListBean> {

    private String keyword;

    public NotifyDetailHolder(ImageManager imageManager,ViewGroup parent) {
        super(imageManager, parent, R.layout.xu);
    }

    @Override
    public void bindData(final PCMyNotifyDetailBean.NotifyListBean bean) {
        super.bindData(bean);
        if (bean == null)
            return;
        final NTESImageView2 pic = (NTESImageView2)findChildView(R.id.an4);
        pic.setRoundAsCircle(true);
        pic.loadImage(bean.getPic_url());
        final MyTextView timeView = (MyTextView)findChildView(R.id.an8);
        final MyTextView contentView = (MyTextView)findChildView(R.id.an2);
        MyTextView nameView = (MyTextView)findChildView(R.id.an5);
        ViewUtils.setStringIfChanged(nameView, bean.getUserName());
        ViewUtils.setStringIfChanged(timeView, NewsDateUtils.formatTimestamp(bean.getTime()));

        String content = bean.getContent();
        // Cleared on every bind, so a reused row whose content has no <em> block drops the
        // previous keyword and its click does nothing.
        this.keyword = null;

        // The keyword sits between "|" and "</em>" inside the <em> block
        String key = "";
        if (!TextUtils.isEmpty(content) && content.contains("<em>")) {
            int start = content.indexOf("<em>");
            int end = content.indexOf("</em>");
            // Takes the first <em> through the first </em>; the +5 is the length of </em>, so the
            // closing tag is kept inside key.
            key = content.substring(start, end+5);
        }
        if (!TextUtils.isEmpty(key)) {
            int index = key.indexOf("|");
            // Example: content a <em>go|k1</em> b gives key <em>go|k1</em>, with | at index 6 and
            // </em> at index 9, so keyword is substring(7, 9), which is k1.
            this.keyword = key.substring(index + 1, key.indexOf("</em>"));
            if (!CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                // Continuing the example, the replaces give a <font color='#5291d2'>go</font> b.
                // The |k1 part disappears from the shown text. Only the color differs for the
                // night theme.
                content = content.replace("<em>", "<font color='#5291d2'>").replace("|" + keyword + "</em>", "</font>");
            } else {
                content = content.replace("<em>", "<font color='#125289'>").replace("|" + keyword + "</em>", "</font>");
            }
        }

        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the keyword field at click time and does nothing when no keyword was
                    // found or getContext2 returns null.
                    if(!TextUtils.isEmpty(keyword) && getContext2() != null) {
                        String id = bean.getId();
                        GalaxyEventSender.sendNotifyClick(id);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("menu_browser", false);
                        NewsJumper.openUrlWithBundle(getContext2(), keyword, null, bundle);
                        if(getItemListener() != null) {
                            getItemListener().onItemClick3(NotifyDetailHolder.this, 1040);
                        }
                    }
                }
            });
        }

        // Html.fromHtml renders the injected font tag; empty or null content clears the view
        // instead.
        if(!TextUtils.isEmpty(content)){
            ViewUtils.setTextIfChanged(contentView, Html.fromHtml(content));
        }else{
            ViewUtils.setStringIfChanged(contentView, "");
        }
        // Colors and the divider image are reapplied on each bind so they follow the current
        // theme.
        CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.t3);
        CommonManager.getInstance().getDeviceManager().setTextColor(timeView, R.color.t8);
        CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t1);
        ImageView divider = (ImageView) findChildView(R.id.u5);
        CommonManager.getInstance().getDeviceManager().setImageSrc(divider, R.drawable.b1);
    }
}
