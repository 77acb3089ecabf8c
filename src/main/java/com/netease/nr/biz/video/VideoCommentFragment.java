/*
 * Comment list shown as an embedded panel over a video page, reusing CommentFragment with its own
 * layout and header. The header is labelled "跟贴", and its close control removes this fragment
 * through a fragment transaction. The title container can be hidden through the
 * "show_title_container" argument. Comment dialog action 0 is forwarded to the
 * VideoDetailsImmersiveFragment registered in the activity under its class name.
 */
package com.netease.nr.biz.video;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.nr.base.view.MyImageView;
import com.netease.nr.biz.tie.comment.CommentFragment;
import com.netease.nr.biz.tie.comment.common.CommentDialogFragment;
import com.netease.util.theme.ThemeManager;

import java.util.Map;

public class VideoCommentFragment extends CommentFragment {

    @Override
    protected void onSetupView(View v) {

    }

    @Override
    protected boolean isTitleShown() {
        // Turns off the parent's title bar, because this layout carries its own labelled header.
        return false;
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.md, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.cp)).setText("跟贴");
        View commentClose = view.findViewById(R.id.rr);
        // Closing only removes this fragment from its manager; the activity and any other
        // fragments stay as they are.
        commentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(VideoCommentFragment.this);
                fragmentTransaction.commit();
            }
        });

        // The value defaults to true, so the title container stays visible unless the argument is
        // explicitly false.
        boolean showTitleContainer = getArguments().getBoolean("show_title_container", true);
        if (!showTitleContainer) {
            view.findViewById(R.id.dr).setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyTheme(ThemeManager tm, View v) {
        super.applyTheme(tm, v);
        tm.setTextColor((TextView) v.findViewById(R.id.cp), R.color.vc);
        MyImageView commentClose = (MyImageView) v.findViewById(R.id.rr);
        commentClose.setNightStyle(2);
        tm.setImageResource(commentClose, R.drawable.a6l);
        tm.setImageResource((ImageView) v.findViewById(R.id.ei), R.drawable.av);
    }

    @Override
    public void onCommentDialogAction(CommentDialogFragment commentDialog, View view, Map<String, Object> data) {
        super.onCommentDialogAction(commentDialog, view, data);
        // The clicked view's tag carries the action code as an Integer that is unboxed here; only
        // code 0 is acted on beyond the parent's handling.
        int action = (int) view.getTag();
        if (0 == action) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The fragment is looked up by its class name used as the tag. If it isn't attached,
            // the action is silently dropped.
            VideoDetailsImmersiveFragment fragment = (VideoDetailsImmersiveFragment) fragmentManager.findFragmentByTag(VideoDetailsImmersiveFragment.class.getName());
            if (null != fragment) {
                fragment.handleCommentAction();
            }
        }
    }


}
