/*
 * Binds one LiveItemBean to a live list card: title, cover, live status, source row, panorama tag
 * and pay state, each read into its own child view. columnType, fixed at construction, decides
 * whether the card shows a price or only a pay icon, and it also hides the panorama tag in pay
 * columns.
 */
package com.netease.newsreader.newarch.news.list.live.holder;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.LiveStatusBinder;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

public class LiveItemHolder extends BaseViewHolder<LiveItemBean> {

    protected String columnType;

    public LiveItemHolder(ImageManager imageManager, ViewGroup parent, String columnType) {
        // Uses the default card layout; the four-argument constructor takes another layout, which
        // setData expects to hold the same child ids.
        this(imageManager, parent, R.layout.x1,columnType);
    }

    public LiveItemHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int layout, String columnType) {
        super(imageManager, parent, layout);
        this.columnType = columnType;
    }

    @Override
    public void setData(final LiveItemBean data) {
        super.setData(data);
        // super.setData runs even for null; a null bean then leaves every child view as it was.
        if (data == null) {
            return;
        }
        bindTitle(data);
        bindCover(data);
        LiveStatusBinder.bindLiveStatus(data, getItemView(), null);
        bindSource(data);
        bindPanoTag(data);
        bindPayState(data);
    }

    private void bindPayState(final LiveItemBean data) {
        ImageView payIcon = getChildView(R.id.q8);
        TextView priceView = getChildView(R.id.bfd);
        // In pay columns the pay icon is hidden and a price is shown only for pay type 2;
        // elsewhere the price is hidden and the icon shows only for pay type 2.
        if(com.netease.newsreader.newarch.news.list.live.LiveHelper.isPay(columnType)){
            // The price is the present CNY price, or "0" when there is no pay config or the price
            // is empty, formatted into the iv string.
            String price = "0";
            if (data.getPayConfig() != null && !TextUtils.isEmpty(data.getPayConfig().getPresentPriceCNY())) {
                price =data.getPayConfig().getPresentPriceCNY();
            }
            String priceString = String.format(getContext().getString(R.string.iv), price);
            ViewUtils.setVisibility(payIcon, View.GONE);
            if(data.getPayType() == 2){
                priceView.setText(String.valueOf(priceString));
                ViewUtils.setVisibility(priceView, View.VISIBLE);
            }else{
                ViewUtils.setVisibility(priceView, View.GONE);
            }
        }else{
            ViewUtils.setVisibility(priceView, View.GONE);
            if(data.getPayType() == 2){
                ViewUtils.setVisibility(payIcon, View.VISIBLE);
            }else{
                ViewUtils.setVisibility(payIcon, View.GONE);
            }
        }

        CommonManager.getInstance().getThemeManager().setBackground((View) payIcon, R.drawable.aof);
        CommonManager.getInstance().getThemeManager().setTextColor(priceView, R.color.sv);
    }

    private void bindPanoTag(LiveItemBean data) {
        TextView panoIcon = getChildView(R.id.be1);
        // The tag shows only for panorama items outside pay columns; in every other case it is
        // hidden.
        if (data.isPano() && !com.netease.newsreader.newarch.news.list.live.LiveHelper.isPay(columnType)) {
            panoIcon.setVisibility(View.VISIBLE);
            CommonManager.getInstance().getThemeManager().setTextColorWithAlpha(panoIcon, R.color.uw, 178);
        } else {
            panoIcon.setVisibility(View.GONE);
        }
    }

    private void bindTitle(LiveItemBean data) {
        final TextView title = getChildView(android.support.v4.R.id.title);
        // The theme colour is applied before the null check; a null room name becomes "", so the
        // title is always overwritten.
        CommonManager.getInstance().getThemeManager().setTextColor(title, R.color.sv);
        if (title == null) {
            return;
        }
        String roomName = data.getRoomName();
        roomName = (roomName == null ? "" : roomName);
        title.setText(roomName);
    }

    private void bindCover(LiveItemBean data) {
        final NTESImageView2 cover = getChildView(com.netease.vopen.R.id.image);
        if (cover == null) {
            return;
        }
        String imgUrl = data.getImage();
        // An empty image URL clears the cover from the previous bind.
        if (!TextUtils.isEmpty(imgUrl)) {
            cover.loadImage(imgUrl);
        } else {
            cover.setImageDrawable(null);
        }
    }

    private void bindSource(LiveItemBean data) {
        ViewGroup sourceParent = getChildView(R.id.a4c);
        // Without source info the whole row is hidden; otherwise it is shown, and clicking it
        // opens the source's profile on its live tab.
        if (data.getSourceInfo() == null) {
            sourceParent.setVisibility(View.GONE);
            return;
        } else {
            sourceParent.setVisibility(View.VISIBLE);
        }
        final String imgUrl = data.getSourceInfo().getTimg();
        final String name = data.getSourceInfo().getTname();
        final String tid = data.getSourceInfo().getTid();
        final String liveType = data.getSourceInfo().getCertificationImg();
        sourceParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openProfile(getContext(), new ProfileArgs().id(tid).tab("live"));
            }
        });
        IconAreaView avatar = getChildView(R.id.a47);
        // The avatar and its certification sub-image load only when an avatar URL is present.
        if (avatar != null && !TextUtils.isEmpty(imgUrl)) {
            avatar.setPlaceholderSrc(-1);
            avatar.setPlaceholderBg(0);
            avatar.loadImage(imgUrl);
            avatar.loadSubImage(liveType);
        }


        NameAuthView authName = getChildView(R.id.akh);
        String nameString = "";
        if (!TextUtils.isEmpty(name)) {
            nameString = name;
            // Names longer than 10 characters are cut to 10 plus "...", so a 12-character name
            // keeps its first 10; an empty name binds "".
            if (nameString.length() > 10) {
                nameString = nameString.substring(0, 10) + "...";
            }

        }
        authName.bind(this, new NameAuthView.NameAuthParams().name(nameString) .nameColor(R.color.sv));
    }
}
