/*
 * Builds one ViewPager page per MediaInfo. Each page inflates the item layout and loads the item's
 * thumbnail through ImageLoader; any type other than "image" also gets a hidden VideoView with a
 * play button. The page view itself is the key object, so isViewFromObject compares identity and
 * destroyItem just detaches the view. With forceRefresh set, every page is reported as changed, so
 * a data-set change rebuilds all pages.
 */
package com.netease.publisher.detail;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.netease.publisher.R;
import com.netease.publisher.common.ImageLoader;
import com.netease.publisher.bean.MediaInfo;

import java.util.List;

/**
 * viewpager的数据适配器
 */

public class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Makes getItemPosition return POSITION_NONE, so ViewPager drops and re-creates every page on
     * notifyDataSetChanged and removed items disappear.
     */
    private final boolean forceRefresh;
    private List<MediaInfo> items;

    public MediaPagerAdapter(Context context, @NonNull List<MediaInfo> items, boolean forceRefresh) {
        this.context = context;
        this.items = items;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (forceRefresh) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final MediaInfo info = items.get(position);
        // Inflated without a parent; the page is attached to the container explicitly below.
        View item = LayoutInflater.from(context).inflate(R.layout.media_detail_item_layout, null);
        // 图片内容
        final ImageView image = (ImageView) item.findViewById(R.id.media_detail_item_img);
        // 视频内容
        final VideoView videoView = (VideoView) item.findViewById(R.id.media_detail_item_video);
        // 视频播放按钮
        final View startView = item.findViewById(R.id.media_detail_item_video_start);

        if(TextUtils.equals("image",info.getMediaType())){
            videoView.setVisibility(View.GONE);
            startView.setVisibility(View.GONE);
        }else{
            videoView.setVisibility(View.GONE);
            // The URI is set up front, but the video stays hidden until play is tapped, so the
            // thumbnail shows first.
            videoView.setVideoURI(Uri.parse(info.getMediaPath()));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the thumbnail comes back and the play button becomes
                    // opaque again.
                    videoView.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    startView.setAlpha(1);
                }
            });
            startView.setVisibility(View.VISIBLE);
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    // The button toggles playback. Tapping while playing pauses and shows the
                    // button; otherwise playback starts and the button turns fully transparent. In
                    // both cases the video stays in front of the thumbnail.
                    if(videoView.isPlaying()){
                        videoView.pause();
                        startView.setAlpha(1);
                    }else{
                        videoView.start();
                        startView.setAlpha(0);
                    }
                }
            });
        }
        // Every page starts on its thumbnail, videos included.
        image.setVisibility(View.VISIBLE);
        // 加载背景图
        ImageLoader.loadImage(context, image, info,false);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        View root = (View) object;
        container.removeView(root);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }
}
