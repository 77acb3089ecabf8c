/*
 * Keeps the picture-selection state in static lists shared by the whole process, and launches the
 * grid and preview screens with bundle arguments. startPicsSelect empties the candidate and
 * selected lists before opening the grid. notifyAdapters then publishes copies of selectedPics as
 * resultPics to the registered change listeners and finishes the activity of each selection
 * listener that is a fragment. A second listener list receives single-picture selections through
 * notifySelected. clearAll empties the three picture lists and the selection listeners but leaves
 * the change listeners registered.
 */
package com.netease.nr.biz.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;

import java.util.ArrayList;
import java.util.List;

public class PicsSelectManager {
    private final static List<PicsSelectItem> pics = new ArrayList<>();
    private final static List<PicsSelectItem> selectedPics = new ArrayList<>();
    private final static List<PicsSelectItem> resultPics = new ArrayList<>();
    private final static List<OnPicsChangedListener> adapterListeners = new ArrayList<>();
    private final static List<OnPicSelectedListener> listeners = new ArrayList<>();
    /**
     * Fixed once when the class loads, as the millisecond clock value in decimal, and returned
     * unchanged to every caller for the life of the process.
     */
    private final static String sessionId = String.valueOf(System.currentTimeMillis());

    public interface OnPicsChangedListener {
        void onPicsChanged(List<PicsSelectItem> items, boolean fromAlbum);
    }

    public interface OnPicSelectedListener {
        void onPicSelected(final PicsSelectItem item);
    }

    public static List<PicsSelectItem> getPics() {
        return pics;
    }

    public static List<PicsSelectItem> getSelectedPics() {
        return selectedPics;
    }

    public static List<PicsSelectItem> getResultPics() {
        return resultPics;
    }

    /**
     * Resets only pics and selectedPics; resultPics keeps the last published result until the next
     * notifyAdapters or clearAll.
     */
    public static void startPicsSelect(Context context, int maxCount, boolean isEmojiEnabled) {
        pics.clear();
        selectedPics.clear();
        Bundle bundle = new Bundle();
        bundle.putInt("PicsSelectMaxCount", maxCount);
        bundle.putBoolean("EmojiSelected", isEmojiEnabled);
        context.startActivity(FragmentLauncher.createIntent(context, PicsSelectGridFragment.class.getName(), PicsSelectGridFragment.class.getName(), bundle));
        // The custom transition applies only when the caller is an Activity; other contexts start
        // the screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.r, R.anim.z);
        }
    }

    public static void startPicsPreview(Context context, int index, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("BundleArgsCurrentIndex", index);
        bundle.putInt("BundleArgsPreviewMode", mode);
        Intent intent = FragmentLauncher.createIntent(context, PicsSelectPreviewFragment.class.getName(), PicsSelectPreviewFragment.class.getName(), bundle);
        FragmentLauncher.setStatusBarTypeNormal(intent);
        context.startActivity(intent);
    }

    public static void startPicsPreviewForResult(Context context, int index, int mode, String resultUri, boolean isEmojiEnabled) {
        Bundle bundle = new Bundle();
        bundle.putInt("BundleArgsCurrentIndex", index);
        bundle.putInt("BundleArgsPreviewMode", mode);
        bundle.putString("BundleArgsCameraResultUri", resultUri);
        bundle.putBoolean("EmojiSelected", isEmojiEnabled);
        Intent intent = FragmentLauncher.createIntent(context, PicsSelectPreviewFragment.class.getName(), PicsSelectPreviewFragment.class.getName(), bundle);
        FragmentLauncher.setStatusBarTypeNormal(intent);
        // Starts only from a FragmentActivity, with request code 1, so that activity receives the
        // result; for any other context nothing is launched.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 1);
        }
    }

    public static void addAdapterListener(final OnPicsChangedListener listener) {
        adapterListeners.add(listener);
    }

    public static void removeAdapterListener(final OnPicsChangedListener listener) {
        adapterListeners.remove(listener);
    }

    public static void refresh() {
        notifyAdapters(true);
    }

    public static void notifyAdapters(boolean isFromAlbum) {
        // Rebuilds resultPics from copies, so edits listeners make to these items don't reach the
        // entries in selectedPics.
        resultPics.clear();
        for (PicsSelectItem item : selectedPics) {
            resultPics.add(item.copy());
        }
        // Each listener receives the same resultPics list object; null entries are skipped.
        for (OnPicsChangedListener listener : adapterListeners) {
            if (listener != null) {
                listener.onPicsChanged(resultPics, isFromAlbum);
            }
        }
        // Runs after the listeners are notified, so the selection screens close only once the
        // result has been delivered.
        finishFragments();
    }

    public static void addListener(final OnPicSelectedListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(final OnPicSelectedListener listener) {
        listeners.remove(listener);
    }

    public static void notifySelected(final PicsSelectItem item) {
        for (OnPicSelectedListener listener : listeners) {
            listener.onPicSelected(item);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    private static void finishFragments() {
        for (OnPicSelectedListener listener : listeners) {
            // Only listeners that are BaseFragment0 instances have their hosting activity
            // finished.
            if (listener instanceof BaseFragment0) {
                ((BaseFragment0) listener).getActivity().finish();
            }
        }
    }

    /**
     * adapterListeners is not cleared here; change listeners stay registered until
     * removeAdapterListener.
     */
    public static void clearAll() {
        pics.clear();
        selectedPics.clear();
        resultPics.clear();
        listeners.clear();
    }
}
