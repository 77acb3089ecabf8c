/*
 * Header that fills a horizontal LinearLayoutCompat with one equal-weight view per non-null
 * entrance, rebuilding all children on each setEntries. Each view gets a title and an icon, loaded
 * from a URL or else from a resource id, plus an optional looping frame animation. Animations are
 * downloaded and unzipped once to disk and cached per holder by file name. Taps go to the
 * EntranceItemDispatcher with the entrance's list position, and the header counts as empty for a
 * null or zero-length array.
 */
package com.netease.newsreader.newarch.base.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.util.file.FrameAnimUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Header holder showing a row of wap portal entrances; an entrance icon may play a frame animation.
 */
public class WapPortalHolder<HD extends ArrayDataBean<NewsItemBean.WapPortalEntity>> extends HeaderHolder
        <NewsItemBean.WapPortalEntity[], HD> {

    /**
     * Keyed by the animation URL's file name, so two URLs with the same file name share one
     * drawable; entries are only ever added.
     */
    private Map<String, AnimationDrawable> animationCache = new HashMap<>();

    /**
     * The data must be a WapPortalEntity array or null, otherwise the call throws
     * ClassCastException.
     */
    @Override
    protected void updateHeaderVisibility(NewsItemBean.WapPortalEntity[] data) {
        // Forwards to setEntries, which updates visibility and rebuilds the entrance views.
        setEntries(data);
    }

    @Override
    protected boolean isEmptyData(@Nullable NewsItemBean.WapPortalEntity[] data) {
        return hasNoEntries(data);
    }

    @Override
    public ListItemDispatcher getHeaderListener() {
        // Returns the constructor's listener cast to EntranceItemDispatcher.
        return getEntranceDispatcher();
    }

    public WapPortalHolder(ImageManager loader, ViewGroup parent, int res, ItemFieldProvider<IListBean> fieldProvider, EntranceItemDispatcher listener) {
        super(loader, parent, res, fieldProvider, listener);
    }

    public WapPortalHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider, EntranceItemDispatcher listener) {
        super(loader, parent, fieldProvider, listener);
    }

    public EntranceItemDispatcher getEntranceDispatcher() {
        // Both constructors take an EntranceItemDispatcher, so this cast matches what was passed
        // in.
        return (EntranceItemDispatcher) super.getHeaderListener();
    }

    @Override
    protected void applyTheme(View parentView) {
        super.applyTheme(parentView);
        if (parentView != null) {
            // The container must be a LinearLayoutCompat for the divider drawable to be set.
            CommonManager.getInstance().getDeviceManager().setDividerDrawable((LinearLayoutCompat) parentView.findViewById(R.id.xr), R.drawable.dv);
        }
    }

    protected View createItemView(LinearLayoutCompat parent, int itemCount) {
        int id;
        // Layout depends on the entry count: 3 entries use t1, and 4 or more, for example 5, use
        // t2.
        if (itemCount < 4) {
            id = R.layout.t1;
        } else {
            id = R.layout.t2;
        }
        View item = LayoutInflater.from(getContext2()).inflate(id, parent, false);

        // Copies the inflated params and sets weight 1, so entries share the row width equally; 4
        // entries each get a quarter.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(item.getLayoutParams());
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        item.setLayoutParams(params);

        return item;
    }

    protected void bindItem(NewsItemBean.WapPortalEntity entity, View item) {
        // A null entity leaves its view as created, with no title or icon.
        if (entity == null) {
            return;
        }
        TextView titleView = (TextView) item.findViewById(R.id.wc);
        titleView.setText(entity.getTitle());

        NTESImageView2 iconView = (NTESImageView2) item.findViewById(R.id.w_);
        String url = entity.getImgsrc();

        // Remote icons use alpha night mode; bundled resource icons use no night treatment.
        if (!TextUtils.isEmpty(url)) {
            iconView.setNightType(NTESImageView2.NIGHT_TYPE_ALPHA);
            iconView.loadImage(getImageLoader(), url);
        } else {
            iconView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
            iconView.loadImageByResId(entity.getImgResId());
        }

        // An animation URL, when present, replaces the static icon once its frames load.
        url = entity.getAnimation_icon();
        if (!TextUtils.isEmpty(url)) {
            //加载播放Animation
            loadAnimation(iconView, url);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.gy);
        CommonManager.getInstance().getDeviceManager().setViewBackground(item, R.drawable.b3);
    }

    private void loadAnimation(final NTESImageView2 iconView, String animationUrl) {

        if (TextUtils.isEmpty(animationUrl)) {
            return;
        }

        final String animZipDir = FilePathProvider.getAnimZipDir();
        final String animName = UrlUtils.getFileName(animationUrl);

        // On a cache hit the looping drawable restarts at once with no file access; every view
        // given that name shares the same drawable.
        if (animationCache != null && !animationCache.isEmpty()) {
            AnimationDrawable animationDrawable = animationCache.get(animName);
            if (animationDrawable != null) {
                animationDrawable.setOneShot(false);
                iconView.setImageDrawable(animationDrawable);
                animationDrawable.start();
                return;
            }
        }

        // The zip goes under the zip directory and the frames under the image directory, both
        // named by the URL's file name.
        final String animZipPath = animZipDir + animName;
        final String animImageDir = FilePathProvider.getAnimImgsDir() + animName;
        String[] files = new File(animImageDir).list();
        // list() returns null for a missing directory. Frames already on disk are loaded directly;
        // otherwise they are downloaded and unzipped first.
        if (files != null && files.length > 0) {
            showFrameAnimation(animName, animImageDir, iconView);
        } else {
            FrameAnimUtil.downloadAndUnzip(animationUrl, animZipPath, animImageDir, animName, animZipDir, new FrameAnimUtil.FrameAnimCallback<Boolean>() {
                @Override
                public void onResult(Boolean success) {
                    // Frames are loaded whatever the success flag; if none load, the null check in
                    // showFrameAnimation leaves the icon as it was.
                    showFrameAnimation(animName, animImageDir, iconView);
                }
            });
        }
    }

    private void showFrameAnimation(final String animName, final String animImageDir, final ImageView iv) {
        FrameAnimUtil.loadFrameAnim(animName, animImageDir, new FrameAnimUtil.FrameAnimCallback<AnimationDrawable>() {
            @Override
            public void onResult(@Nullable AnimationDrawable drawable) {
                if (drawable != null) {
                    // The drawable is cached before it starts, so later binds with the same name
                    // take the cache path.
                    animationCache.put(animName, drawable);
                    drawable.setOneShot(false);
                    iv.setImageDrawable(drawable);
                    drawable.start();
                }
            }
        });
    }

    protected boolean hasNoEntries(@Nullable NewsItemBean.WapPortalEntity[] data) {
        return data == null || data.length == 0;
    }

    public void setEntries(final NewsItemBean.WapPortalEntity[] entries) {
        // Header visibility is updated first, including for null or empty input.
        super.updateHeaderVisibility(entries);

        LinearLayoutCompat linearCon = (LinearLayoutCompat) findChildView(R.id.xr);
        // The list has no null entries, and null input gives a count of 0.
        final ArrayList<NewsItemBean.WapPortalEntity> data = toNonNullList(entries);
        final int itemCount = (data == null ? 0 : data.size());
        // Clearing first means every call rebuilds from scratch, so the loop starts at a child
        // count of 0.
        linearCon.removeAllViews();
        for (int i = linearCon.getChildCount(); i < itemCount; i++) {
            // Null entries get no view.
            if (data.get(i) == null) {
                continue;
            }
            linearCon.addView(createItemView(linearCon, itemCount));
        }

        int viewChildCount = linearCon.getChildCount();
        // Surplus children are removed from the end, starting at index itemCount.
        int extra = viewChildCount - itemCount;
        if (extra > 0) {
            //need to remove some extra views from last
            linearCon.removeViews(data == null ? 0 : data.size(), extra);
        }

        for (int i = 0; i < itemCount; i++) {
            final NewsItemBean.WapPortalEntity entrance = data.get(i);
            if (entrance == null) {
                continue;
            }
            // The position is captured per entry, so each listener reports its own index in the
            // list.
            final int position = i;
            linearCon.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                    if (getEntranceDispatcher() != null) {
                        getEntranceDispatcher().openEntrance(getContext2(), position, entrance);
                    }
                }
            });
            // Binding runs after the click listener is set, on the child at the same index.
            bindItem(data.get(i), linearCon.getChildAt(i));
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.rw;
    }
}
