/*
 * Maps a style name to a FollowStyle implementation and reports whether an existing instance
 * already matches a name. FollowView calls needsReplace first and calls createStyle only when it
 * returns true, so a matching instance is kept across re-inflation.
 */
package com.netease.newsreader.common.base.view.follow;

import com.netease.newsreader.common.base.view.follow.style.CircleFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.FollowStyle;
import com.netease.newsreader.common.base.view.follow.style.SimpleFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.SmallCircleFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.StandardAnimatorFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.StandardRedFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.TransparentFollowStyle;
import com.netease.newsreader.common.base.view.follow.style.ZhifouFollowStyle;

public class FollowStyles {

    /**
     * Names are matched exactly and case-sensitively, with the literal as receiver, so null simply
     * fails every check. For example, "circle" yields a new CircleFollowStyle, while "Circle",
     * null or "" reach the default.
     */
    public static FollowStyle createStyle(String style) {
        if ("simple".equals(style)) {
            return new SimpleFollowStyle();
        }
        if ("circle".equals(style)) {
            return new CircleFollowStyle();
        }
        if ("transparent".equals(style)) {
            return new TransparentFollowStyle();
        }
        if ("standardanimator".equals(style)) {
            return new StandardAnimatorFollowStyle();
        }
        if ("standard_red".equals(style)) {
            return new StandardRedFollowStyle();
        }
        if ("style_zhifou".equals(style)) {
            return new ZhifouFollowStyle();
        }
        if ("small_circle".equals(style)) {
            return new SmallCircleFollowStyle();
        }
        // Any unmatched name gets the red standard style, the same result as "standard_red".
        return new StandardRedFollowStyle();
    }

    public static boolean needsReplace(String style, FollowStyle current) {
        if ("simple".equals(style)) {
            return !(current instanceof SimpleFollowStyle);
        }
        if ("standard_red".equals(style)) {
            return !(current instanceof StandardRedFollowStyle);
        }
        if ("circle".equals(style)) {
            return !(current instanceof CircleFollowStyle);
        }
        if ("transparent".equals(style)) {
            return !(current instanceof TransparentFollowStyle);
        }
        if ("standardanimator".equals(style)) {
            return !(current instanceof StandardAnimatorFollowStyle);
        }
        if ("style_zhifou".equals(style)) {
            return !(current instanceof ZhifouFollowStyle);
        }
        // Any name not tested above gives true, so the caller always builds a fresh instance for
        // it; this covers "small_circle", null and unknown names.
        return true;
    }
}
