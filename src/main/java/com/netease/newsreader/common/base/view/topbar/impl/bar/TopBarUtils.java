/*
 * Static helpers for the top bar: they forward an int event to whichever of five base fragment
 * classes a fragment belongs to, check whether a fragment is current in a SingleFragmentActivity,
 * map config subtypes to state view classes, and search a TopBarItem tree for a tag. forEachTagged
 * uses collectByTag to gather every match first and then hands each one to a consumer, which is
 * how the bar's tag-based setters reach their cells.
 */
package com.netease.newsreader.common.base.view.topbar.impl.bar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.fragment.old.BaseLoaderListFragment;
import com.netease.newsreader.common.base.fragment.old.NewBaseFragment;
import com.netease.newsreader.common.base.fragment.old.NewBaseLoaderListFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.newsreader.common.base.view.topbar.impl.TopBarItem;
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.NewsPageTopBarStateImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.TopBarStateView;
import com.netease.newsreader.common.base.view.topbar.impl.state.TransWebViewTopBarStateImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.VideoTabTopBarStateImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * TopBar 工具集。
 */

public class TopBarUtils {
    /**
     * 发送自定义事件。
     *
     * @param fragment  Fragment.
     * @param event     Event.
     * @param eventData EventData.
     */
    public static void dispatchEvent(Fragment fragment, int event, IEventData eventData) {
        // The first matching class wins; a null fragment or one of any other class gets no event
        // and no error.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).sendEvent(event, eventData);
        } else if (fragment instanceof BaseFragment0) {
            ((BaseFragment0) fragment).sendEvent(event, eventData);
        } else if (fragment instanceof NewBaseFragment) {
            ((NewBaseFragment) fragment).sendEvent(event, eventData);
        } else if (fragment instanceof NewBaseLoaderListFragment) {
            ((NewBaseLoaderListFragment) fragment).sendEvent(event, eventData);
        } else if (fragment instanceof BaseLoaderListFragment) {
            ((BaseLoaderListFragment) fragment).sendEvent(event, eventData);
        }
    }

    /**
     *
     * @param context  Context。
     * @param fragment Fragment.
     * @return 是否为 SingleFragmentActivity 的当前 Fragment.
     */
    public static boolean tryHandleFragment(Context context, Fragment fragment) {
        // False for a null context, any other context type, or a fragment that is not current.
        return context instanceof SingleFragmentActivity && ((SingleFragmentActivity) context).isCurrentFragment(fragment);
    }

    /**
     * 根据数据 TopBarConfig 创建内容 View。
     *
     * @param context 上下文。
     * @return 内容 View 对象。
     */
    public static TopBarStateView createStateView(Context context, final TopBarConfig cell) {
        // The first matching subtype wins; four subtypes are mapped, and any other config, or
        // null, returns null.
        if (cell instanceof TopBarConfig.ComponentsTopBar) {
            return new DefaultTopBarStateImpl(context);
        } else if (cell instanceof TopBarConfig.EmptyTopBar) {
            return new NewsPageTopBarStateImpl(context);
        } else if (cell instanceof TopBarConfig.DualClickTopBar) {
            return new TransWebViewTopBarStateImpl(context);
        } else if (cell instanceof TopBarConfig.SingleClickTopBar) {
            return new VideoTabTopBarStateImpl(context);
        }

        return null;
    }

    /**
     * 遍历所有具有指定 Tag 的 View。
     *
     * @param view     搜寻根节点。
     * @param tag      Tag。
     * @param consumer 具体处理。
     */
    public static <T> void forEachTagged(TopBarItem view, String tag, CellConsumer consumer) {
        // A null consumer makes the call a no-op, and no search is done.
        if (consumer == null) {
            return;
        }

        // All matches are collected before any consumer runs, so a consumer that swaps views out,
        // as updateCell does, cannot disturb the traversal.
        List<T> list = collectByTag(view, tag);
        if (CollectionUtils.isNotEmpty(list)) {
            for (T t : list) {
                // Null entries are skipped, so the consumer never gets null.
                if (t != null) {
                    consumer.accept(t);
                }
            }
        }
    }

    /**
     * 搜集指定目录下所有特定Tag的View。
     *
     * @param root 根目录。
     * @param tag  查找的 Tag。
     * @param <T>  View 的类型。
     * @return 所有符合条件的 Tag。
     */
    private static <T> List<T> collectByTag(TopBarItem root, String tag) {
        List<T> res = new ArrayList<>();
        // A null root makes the tested value null and a null or empty tag fails the same test, so
        // either case returns an empty list before root or tag is dereferenced.
        if (TextUtils.isEmpty(root == null ? null : tag)) {
            return res;
        }

        // The root is checked before its children, so matches come in depth-first pre-order; the
        // cast to T is unchecked.
        if (tag.equals(root.getTopBarTag())) {
            res.add((T) root);
        }
        // Only ViewGroups are descended into, and children that are not TopBarItem are skipped
        // together with their subtrees.
        if (root instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) root).getChildCount(); index++) {
                if (((ViewGroup) root).getChildAt(index) instanceof TopBarItem) {
                    res.addAll(collectByTag((TopBarItem) ((ViewGroup) root).getChildAt(index), tag));
                }
            }
        }
        // The list is empty when nothing matches.
        return res;
    }
}
