package com.netease.nr.biz.pc.account.msg.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;

/**
 * Row for one notify entry: avatar, name, plain content, time and an unread badge.
 */
public class NotifyHolder extends ListItemHolder<PCMyNotifyBean.IndexListBean> {

    public NotifyHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.go);
    }

    @Override
    public void bindData(final PCMyNotifyBean.IndexListBean bean) {
        // The bean must be non-null, because it is read right away without a check.
        super.bindData(bean);
        NTESImageView2 corner = (NTESImageView2)findChildView(R.id.an4);
        corner.setRoundAsCircle(true);
        final MyTextView nameView = (MyTextView)findChildView(R.id.an5);
        final MyTextView timeView = (MyTextView)findChildView(R.id.an8);
        final MyTextView countView = (MyTextView)findChildView(R.id.an6);
        final MyTextView contentView = (MyTextView)findChildView(R.id.an2);
        corner.loadImage(bean.getPic_url());
        ViewUtils.setStringIfChanged(nameView, bean.getName());
        String content = bean.getContent();
        if(!TextUtils.isEmpty(content)){
            // Strip the <em> markup and the "|keyword" part, keeping the plain text
            if(content.indexOf("<em>") >= 0 && content.indexOf("</em>") > 0){
                String key = content.substring(content.indexOf("<em>"), content.indexOf("</em>") + 5);
                if(!TextUtils.isEmpty(key)){
                    String keyword = key.substring(key.indexOf("|") + 1, key.indexOf("</em>"));
                    content = content.replace("<em>", "").replace("|" + keyword + "</em>", "");
                }
            }
            ViewUtils.setStringIfChanged(contentView, content);
        }

        // The reply icon is always hidden in this row, although its image is still set below.
        View reply = findChildView(R.id.an7);
        reply.setVisibility(View.GONE);

        int count = bean.getNoReadNum();
        // Zero or negative counts hide the badge. Counts above 99 show as 99, so 150 shows "99".
        if(count > 0) {
            if(count > 99){
                count = 99;
            }
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }else {
            countView.setVisibility(View.GONE);
        }

        ViewUtils.setStringIfChanged(timeView, NewsDateUtils.formatTimestamp(bean.getTime()));

        // Colours and backgrounds are reapplied on every bind so the row follows the current
        // theme.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.an5), R.color.iy);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.an8), R.color.j1);
        CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.iw);
        CommonManager.getInstance().getDeviceManager().setBackgroundColor(findChildView(R.id.an3), R.color.ix);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.an6), R.drawable.eg);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) findChildView(R.id.an6), R.color.iz);
        CommonManager.getInstance().getDeviceManager().setImageSrc((ImageView) findChildView(R.id.an7), R.drawable.ef);
    }
}
