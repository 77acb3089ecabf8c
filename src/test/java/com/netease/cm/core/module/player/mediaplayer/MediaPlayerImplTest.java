package com.netease.cm.core.module.player.mediaplayer;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.netease.cm.core.module.player.UrlMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's plain player plays a video on the surface its view hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerImplTest {

    @Test
    public void surfaceSetBeforeTheSourceReachesTheNewPlayer() {
        MediaPlayerImpl player = new MediaPlayerImpl();
        Surface surface = new Surface(new SurfaceTexture(0));
        final Surface[] applied = new Surface[1];
        player.setSurface(surface);
        player.setSource(new UrlMediaSource("https://video.example/clip.mp4"));
        // prepare() builds a new MediaPlayer and attaches it like this
        player.attachMediaPlayer(new MediaPlayer() {
            @Override
            public void setSurface(Surface s) {
                applied[0] = s;
            }
        });
        assertSame(surface, applied[0]);
    }
}
