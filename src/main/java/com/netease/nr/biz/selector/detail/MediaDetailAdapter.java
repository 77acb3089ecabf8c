/*
 * Pager adapter that inflates one page per MediaInfo, showing the file's thumbnail and, for
 * non-image items, a VideoView that plays or pauses when its overlay mask is tapped. Pages are
 * plain Views added to and removed from the container. The primary page is tracked so the activity
 * can find its VideoView. With forceRefresh set, every page is reported as changed, so
 * notifyDataSetChanged rebuilds all of them.
 */
package com.netease.nr.biz.selector.detail;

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
import android.widget.VideoView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.io.File;
import java.util.List;

public class MediaDetailAdapter extends PagerAdapter {

    private final Context context;
    private List<MediaInfo> mediaList;
    /**
     * When true, getItemPosition returns POSITION_NONE, so any data change recreates each page
     * instead of keeping old ones.
     */
    private final boolean forceRefresh;
    private View currentView;

    public MediaDetailAdapter(Context context, @NonNull List<MediaInfo> mediaList, boolean forceRefresh) {
        this.context = context;
        this.mediaList = mediaList;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Swaps the list reference and makes the pager query the count and item positions again.
     */
    public void setMediaList(@NonNull List<MediaInfo> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final MediaInfo info = mediaList.get(position);
        View child = LayoutInflater.from(context).inflate(R.layout.xf, null);
        final NTESImageView2 thumb = (NTESImageView2) child.findViewById(R.id.ago);
        final VideoView videoView = (VideoView) child.findViewById(R.id.agp);
        final View mask = child.findViewById(R.id.agq);

        // Any type other than "image" is handled as a video.
        if (TextUtils.equals("image", info.getMediaType())) {
            videoView.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        } else {
            // The video starts hidden behind the thumbnail until the mask is tapped.
            videoView.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(info.getMediaPath()));
            // When playback completes, the page goes back to its thumbnail and the mask becomes
            // fully opaque again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.setVisibility(View.GONE);
                    thumb.setVisibility(View.VISIBLE);
                    mask.setAlpha(1f);
                }
            });

            mask.setVisibility(View.VISIBLE);
            // Each tap shows the video and toggles play and pause, fading the mask out while
            // playing and back in when paused.
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.setVisibility(View.VISIBLE);
                    thumb.setVisibility(View.GONE);
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        mask.setAlpha(1f);
                    } else {
                        videoView.start();
                        mask.setAlpha(0f);
                    }
                }
            });
        }

        thumb.setVisibility(View.VISIBLE);
        // The thumbnail is loaded from the media path as a local File for images and videos alike.
        thumb.loadImageFromFile(null, new File(info.getMediaPath()), false);

        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    /**
     * Under forceRefresh the pager treats every page as gone, so it destroys and re-instantiates
     * pages on each change.
     */
    @Override
    public int getItemPosition(Object object) {
        return forceRefresh ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Changes only when the primary page changes, so getCurrentView returns the page the pager
        // has settled on; it is null before the first call.
        if (object instanceof View && currentView != object) {
            currentView = (View) object;
        }
    }

    public View getCurrentView() {
        return currentView;
    }
}
