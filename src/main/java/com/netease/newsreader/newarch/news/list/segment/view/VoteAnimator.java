package com.netease.newsreader.newarch.news.list.segment.view;

import android.view.View;

import com.netease.nr.base.activity.BaseApplication;
import com.nineoldandroids.a.f;
import com.nineoldandroids.a.h;
import com.nineoldandroids.a.j;
import com.nineoldandroids.a.m;

/**
 * 表态按钮动画
 */

public class VoteAnimator {

    private com.nineoldandroids.a.a_2 animator;

    /**
     * Any earlier animator is cancelled before a new one is built, so this instance drives only
     * one at a time.
     */
    public void start(View target) {
        cancelAnimator();
        animator = buildAnimator(target);
        animator.a();
    }

    public boolean isActive() {
        return animator != null && animator.d();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.c();
        }
    }

    /**
     * The reference is cleared, so isActive returns false afterwards.
     */
    public void stop() {
        cancelAnimator();
        animator = null;
    }

    public com.nineoldandroids.a.a_2 buildAnimator(View target) {
        // A null target makes this return null instead of building anything.
        if (target == null) {
            return null;
        }
        // 各属性在不同时间点的参数，时间点用的是占总时长的percent值
        j p1 = j.a("rotation", new f[]{f.a(0f, 0f), f.a(0.12f, 25f), f.a(0.15f, 35f), f.a(0.5f, -15f), f.a(0.8f, -15f), f.a(0.85f, 0f), f.a(1f, 0f)});
        f s1 = f.a(0f, 1f);
        f s2 = f.a(0.15f, 1f);
        f s3 = f.a(0.3f, 1.3f);
        f s4 = f.a(0.8f, 1.3f);
        f s5 = f.a(0.85f, 1f);
        f s6 = f.a(1f, 1f);
        j p2 = j.a("scaleX", new f[]{s1, s2, s3, s4, s5, s6});
        j p3 = j.a("scaleY", new f[]{s1, s2, s3, s4, s5, s6});

        // The lift is given in dp and converted to pixels. At density 2, -16 becomes -32 px.
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        j p4 = j.a("translationY", new f[]{f.a(0f, 0f), f.a(0.2f, -16 * density), f.a(0.8f, -16 * density), f.a(1f, 0f)});
        m set = h.a(target, new j[]{p1, p2, p3, p4});
        set.b(800L);
        return set;
    }

}
