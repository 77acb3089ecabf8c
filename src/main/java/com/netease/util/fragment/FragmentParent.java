package com.netease.util.fragment;

/**
 * Loader fragment that hosts child pages; it loads and routes results like LoaderFragment.
 */
public class FragmentParent extends LoaderFragment {
}
