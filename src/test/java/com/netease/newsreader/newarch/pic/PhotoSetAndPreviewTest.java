/*
 * Checks two ways of reaching picture screens: a newsapp photo link handled by SchemeUtils, and a
 * preview started from pairs of image URL and description. Each test takes the next intent its
 * activity started and turns the "fragment_argu" bundle back into arguments through the matching
 * bundle builder's convert. The assertions therefore read the same keys the screens read. setUp
 * wires a bare BaseApplication to the Robolectric app.
 */
package com.netease.newsreader.newarch.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.activity.TransparentActivity;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.pic.preview.view.ViperPicPreviewFragment;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.view.ViperPicSetFragment;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.scheme.SchemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A photo-set link opens the photo set; a picture preview opens with the pictures it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSetAndPreviewTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The core context and the static BaseApplication instance are set up before any routing
        // code runs.
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aPhotoLinkOpensThePhotoSetOverTheCurrentScreen() {
        // The two path segments become the channel "0096" and the set id "123456"; open returns
        // true when it handles the link.
        assertTrue(SchemeUtils.open(activity, Uri.parse("newsapp://photo/0096/123456")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The set is hosted in TransparentActivity, with the fragment to show named in the extras.
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ViperPicSetFragment.class.getName(), intent.getStringExtra("fragment_name"));
        PicSetBundleBuilder args = new PicSetBundleBuilder().convert(intent.getBundleExtra("fragment_argu"));
        assertEquals("0096", args.getChannel());
        assertEquals("123456", args.getSetId());

        // a link without its set id opens nothing
        assertFalse(SchemeUtils.open(activity, Uri.parse("newsapp://photo/0096")));
        // The earlier intent was already taken from the queue, so null here means the rejected
        // link started nothing, on top of open returning false.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePreviewGetsTheGivenPicturesAndTheChosenOne() {
        List<Pair<String, String>> pictures = Arrays.asList(
                Pair.create("file:///nowhere/1.jpg", "first"), Pair.create("file:///nowhere/2.jpg", "second"));
        // Index 1 is the chosen picture. The pairs become picture entries in the same order, with
        // the first value as image URL and the second as description.
        PicPreviewRouter.startPicPreviewFromPairs(activity, pictures, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViperPicPreviewFragment.class.getName(), intent.getStringExtra("fragment_name"));
        PicPreviewBundleBuilder args = new PicPreviewBundleBuilder().convert(intent.getBundleExtra("fragment_argu"));
        assertEquals(1, args.getIndex());
        assertEquals("second", args.getPicData().get(1).getDescription());
        assertEquals("file:///nowhere/1.jpg", args.getPicData().get(0).getImgUrl());

        // nothing to show opens nothing
        PicPreviewRouter.startPicPreviewFromPairs(activity, new ArrayList<Pair<String, String>>(), 0);
        // The earlier preview intent was consumed, so null means an empty list started nothing,
        // even with index 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
