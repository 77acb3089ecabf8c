/*
 * A PagerAdapter that identifies each page by a string from getItemKey and keeps one FragmentEntry
 * per key, holding the live fragment and, once the page is destroyed, its saved state.
 * instantiateItem and destroyItem only queue adds and removes on one shared transaction.
 * finishUpdate commits that transaction allowing state loss and executes it at once, so changes
 * take effect only when finishUpdate runs. saveState writes each entry under "item"+key and its
 * live fragment under "f"+key, and restoreState rebuilds the map from those keys. Only the primary
 * page gets menu visibility and the user-visible hint set to true.
 */
package com.netease.newsreader.common.base.adapter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 通用的状态保存Pager协议
 */
public abstract class StatePagerAdapter extends PagerAdapter {

    public abstract Fragment getFragment(int position);

    /**
     * Positions that return the same key share one entry; the second instantiate returns the
     * fragment already there.
     */
    public abstract String getItemKey(int position);

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction = null;

    /**
     * Entries outlive their fragments so that the saved state is kept for the next instantiate;
     * the map is only cleared by restoreState.
     */
    private HashMap<String, FragmentEntry> entries = new HashMap<>();
    private FragmentEntry currentPrimary = null;

    public StatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String key = getItemKey(position);
        FragmentEntry r = entries.get(key);
        if (r == null) {
            r = new FragmentEntry(key);
            entries.put(key, r);
        }

        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (r.fragment == null) {
            r.fragment = getFragment(position);
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction();
            }
            // Saved state must be set before the fragment is added, so a page re-created after
            // destroyItem resumes where it was.
            if (r.savedState != null) {
                r.fragment.setInitialSavedState(r.savedState);
            }
            // New pages start hidden; setPrimaryItem turns on the one that becomes current.
            r.fragment.setMenuVisibility(false);
            r.fragment.setUserVisibleHint(false);
            curTransaction.add(container.getId(), r.fragment);
            return r;
        } else {
            return r;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentEntry r = (FragmentEntry)object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // State is captured before removal, and the fragment reference is cleared so the next
        // instantiateItem for this key builds a new fragment.
        r.savedState = fragmentManager.saveFragmentInstanceState(r.fragment);
        curTransaction.remove(r.fragment);
        r.fragment = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        FragmentEntry r = (FragmentEntry)object;
        // Acts only on a change; a null object just hides the old primary.
        if (r != currentPrimary) {
            if (currentPrimary != null && currentPrimary.fragment != null) {
                currentPrimary.fragment.setMenuVisibility(false);
                currentPrimary.fragment.setUserVisibleHint(false);
            }
            if (r != null && r.fragment != null) {
                r.fragment.setMenuVisibility(true);
                r.fragment.setUserVisibleHint(true);
            }
            currentPrimary = r;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Allowing state loss avoids an exception when the commit lands after the host saved
            // its state. Executing pending transactions right away gives added fragments their
            // views before isViewFromObject compares them.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((FragmentEntry)object).fragment.getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // With no entries, the state is null.
        Bundle state = null;
        if (entries.size() > 0) {
            state = new Bundle();
            for (FragmentEntry entry : entries.values()) {
                // The parcelled entry carries only the saved state and key; the live fragment
                // reference is stored separately through the FragmentManager. A page key "news"
                // gives "itemnews" and "fnews".
                state.putParcelable("item" + entry.key, entry);
                entry.saveFragment(fragmentManager, state);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is needed to unparcel the Fragment.SavedState objects inside the
            // entries.
            bundle.setClassLoader(loader);
            entries.clear();
            for (String key : bundle.keySet()) {
                // Only "item" keys name entries; the "f" keys are read through restoreFragment.
                if (key.startsWith("item")) {
                    String itemKey = key.substring("item".length());
                    FragmentEntry entry = bundle.getParcelable(key);
                    entry.restoreFragment(fragmentManager,bundle);
                    if(entry.fragment != null) {
                        // The hook runs for every restored fragment, not only the primary; each
                        // one is then hidden until setPrimaryItem picks one.
                        onPrimaryFragment(entry.fragment);
                        entry.fragment.setMenuVisibility(false);
                        entry.fragment.setUserVisibleHint(false);
                    }
                    entries.put(itemKey, entry);
                }
            }
        }
    }

    /**
     * Default hook does nothing; SafeFragmentPagerAdapter uses it to retry restored fragments.
     */
    protected void onPrimaryFragment(Fragment fragment){

    }

    /**
     * The Parcelable form holds only the saved state and key; the fragment is reattached from the
     * FragmentManager after restore.
     */
    public static class FragmentEntry implements Parcelable {
        private Fragment fragment;
        private Fragment.SavedState savedState;
        private String key;

        FragmentEntry(String key) {
            this.key = key;
        }

        FragmentEntry(Parcel source, ClassLoader loader) {
            // Reads fields in the same order writeToParcel writes them: saved state, then key.
            savedState = source.readParcelable(Fragment.SavedState.class.getClassLoader());
            key = source.readString();
        }

        public String getKey(){
            return key;
        }

        public Fragment getFragment() {
            return fragment;
        }

        void saveFragment(FragmentManager fm, Bundle bundle) {
            if (fragment != null) {
                fm.putFragment(bundle, "f" + key, fragment);
            }
        }

        void restoreFragment(FragmentManager fm, Bundle bundle) {
            // The fragment stays null when none was stored under this key, as when the page had
            // been destroyed before saving.
            fragment = fm.getFragment(bundle, "f" + key);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(savedState, flags);
            dest.writeString(key);
        }

        public static final Creator<FragmentEntry> CREATOR = new Creator<FragmentEntry>() {
            @Override
            public FragmentEntry createFromParcel(Parcel source) {
                return new FragmentEntry(source,null);
            }

            @Override
            public FragmentEntry[] newArray(int size) {
                return new FragmentEntry[size];
            }
        };
    }
}
