/*
 * Shows a dialog with a grid of actions for one comment and reports taps to a listener. onCreate
 * reads a serialized argument map from the fragment arguments, and from it the comment container
 * and a floor, plus the fake and profile flags. onViewCreated picks a set of option types from
 * those flags, drops options that do not apply, sizes the grid and hands the list to
 * OptionAdapter. The adapter builds each cell, calls back into the fragment to draw types 2 and 3,
 * and passes every tap to the listener with the fragment, the cell view and the argument map.
 */
package com.netease.nr.biz.tie.comment.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.util.map.MapHelper;
import com.netease.util.theme.ThemeManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentDialogFragment extends BaseDialogFragment2 {

    /**
     * ITEM_TEXTS and ITEM_ICONS are parallel arrays indexed by option type, so every type value
     * used here must lie in 0..5.
     */
    public static final int[] ITEM_TEXTS = new int[]{R.string.a0t, R.string.a0w, R.string.a0x, R.string.a0q,
            R.string.a0r, R.string.a0u};
    public static final int[] ITEM_ICONS = new int[]{R.drawable.a5u, R.drawable.a5w,
            R.drawable.a5x, R.drawable.a5s, R.drawable.a5t, R.drawable.a5v};

    public static final int[] ALL_TYPES = new int[]{0, 1, 2, 3, 4, 5};
    /**
     * PROFILE_TYPES is the subset shown when is_profile is set, and FAKE_TYPES is the single
     * option shown when is_fake is set.
     */
    public static final int[] PROFILE_TYPES = new int[]{0, 1, 4};
    public static final int[] FAKE_TYPES = new int[]{4};

    private ThemeManager skinLoader;
    private OptionClickListener listener;

    private boolean isProfile;
    private boolean isFake;
    private CommentBean commentBean;
    /**
     * Used with commentBean to locate the one comment this dialog acts on; it is -1 when the map
     * has no "floor" entry.
     */
    private int floor;


    /**
     * The adapter receives this map and passes it unchanged to every click callback; onCreate
     * replaces this empty default whenever arguments exist.
     */
    private Map<String, Object> commentArgs = new HashMap<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skinLoader = getThemeHelper();
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentArgs = (Map<String, Object>) bundle.getSerializable("comment_dialog_arg");
            commentBean = (CommentBean) MapHelper.getObject(commentArgs,"commentBuild");
            floor = MapHelper.getInt(commentArgs,"floor",-1);
            isFake = bundle.getBoolean("is_fake");
            isProfile = bundle.getBoolean("is_profile");
        }
    }
    /**
     * Looked up again on each call rather than cached, so the result follows whatever commentBean
     * currently holds.
     */
    private CommentSingleBean getSingleComment(){
        return CommentUrlBuilder.findComment(commentBean,floor);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kv, container, false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void applyWindowStyle(@NonNull Window window){
        super.applyWindowStyle(window);
        window.setBackgroundDrawableResource(R.drawable.n_);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<CommentOption> options;
        // The order of steps sets the precedence: the profile set replaces the full set, and the
        // fake set replaces both, so a dialog with both flags set shows only type 4.
        options = buildOptions(ALL_TYPES);
        if (isProfile) {
            options = buildOptions(PROFILE_TYPES);

            String replyId = "";
            CommentSingleBean comment = getSingleComment();
            if (comment != null) {
                replyId = comment.getPostId();
            }
            String shareUrl = CommentUrlBuilder.buildUrl(replyId);
            // Share (type 0) stays only when both the post id and the built URL are non-empty; for
            // example, a missing comment gives an empty replyId and leaves types 1 and 4.
            boolean shareEnable = !TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(shareUrl);
            if (!shareEnable) {
                removeOption(options,0);
            }
        }
        if (isFake) {
            options = buildOptions(FAKE_TYPES);
        }
        // The lock check runs only for the full six-option set; an against lock of "1" removes
        // type 2 and leaves five options.
        if (commentBean != null && !isFake && !isProfile) {
            CommentLockBean bean = commentBean.getCommentLockBean();
            if (bean != null && "1".equals(bean.getAgainstLock())) {
                removeOption(options,2);
            }
        }

        GridView gv = view.findViewById(R.id.agx);
        // Column rule: 1 option gives 1 column, 2 or 3 options give 2 columns, and anything else,
        // including 0, gives 3; for example, the profile set without share has 2 options and gets
        // 2 columns.
        if (options != null) {
            int size = options.size();
            if (size == 1) {
                gv.setNumColumns(1);
            } else if (size > 1 && size < 4) {
                gv.setNumColumns(2);
            } else {
                gv.setNumColumns(3);
            }
        }
        gv.setAdapter(new OptionAdapter(this, options, commentArgs, listener));
    }

    /**
     * Removes only the first option with a matching type and then stops, and it does nothing if no
     * option matches.
     */
    private void removeOption(List<CommentOption> options,int type){
        Iterator<CommentOption> it = options.iterator();
        while (it.hasNext()){
            if(it.next().getType() == type){
                it.remove();
                break;
            }
        }
    }

    /**
     * Creates one option per entry, in the given order; a type outside 0..5 throws
     * ArrayIndexOutOfBoundsException when the resource arrays are read.
     */
    private List<CommentOption> buildOptions(int[] types) {
        List<CommentOption> result = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            CommentOption option = new CommentOption();
            int index = types[i];
            option.setType(types[i]);
            option.setIconRes(ITEM_ICONS[index]);
            option.setTextRes(ITEM_TEXTS[index]);
            result.add(option);
        }
        return result;
    }

    /**
     * Replaces the fixed n_ background set in applyWindowStyle with the themed ar drawable; it
     * does nothing while the dialog or its window is absent.
     */
    @Override
    protected void onApplyTheme(ThemeManager helper, View rootView){
        super.onApplyTheme(helper,rootView);
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                window.setBackgroundDrawable(helper.getDrawable(getContext(),R.drawable.ar));
            }
        }
    }

    /**
     * Draws the type 3 cell: it uses text a0q and icon a5s when isAgainst is false, and a0p and
     * a5r otherwise, and it leaves the cell alone when no comment is found.
     */
    private void refreshAgainstView(View rootView) {
        CommentSingleBean comment = getSingleComment();
        if (comment != null && rootView != null) {
            boolean enable = CommentUrlBuilder.isAgainst(comment.getCommentId());
            TextView textView = rootView.findViewById(R.id.agz);
            ImageView imageView = rootView.findViewById(R.id.agy);
            if (!enable) {
                textView.setText(getString(R.string.a0q));
                imageView.setImageDrawable(skinLoader.getDrawable(getActivity(),R.drawable.a5s));
            } else {
                textView.setText(getString(R.string.a0p));
                imageView.setImageDrawable(skinLoader.getDrawable(getActivity(),R.drawable.a5r));
            }
        }
    }

    /**
     * Draws the type 2 cell: the enabled state and the choice of icon a5x or a5y follow
     * isEnableAgainst, and a disabled cell does not react to taps.
     */
    private void refreshActionView(View rootView) {
        if (rootView != null) {
            boolean enable = CommentUrlBuilder.isEnableAgainst(getSingleComment());
            rootView.setEnabled(enable);
            ImageView view = rootView.findViewById(R.id.agy);
            if (view != null) {
                view.setImageDrawable(skinLoader.getDrawable(getActivity(),
                        enable ? R.drawable.a5x : R.drawable.a5y));
            }
            TextView tv = rootView.findViewById(R.id.agz);
            if (tv != null) {
                tv.setText(CommentUrlBuilder.getAgainstText(getActivity(), getSingleComment()));
            }
        }
    }

    /**
     * Puts a type 2 cell into its finished state and also clears the flag on the bean itself; it
     * does nothing if either argument is null.
     */
    public void bindSingleComment(CommentSingleBean bean,View rootView){
        if(rootView == null || bean == null){
            return;
        }
        TextView tv = rootView.findViewById(R.id.agz);
        if(tv != null){
            tv.setText(CommentUrlBuilder.getAgainstText(getActivity(), bean));
        }
        ImageView view = rootView.findViewById(R.id.agy);
        if (view != null) {
            view.setImageDrawable(skinLoader.getDrawable(getActivity(),
                    R.drawable.a5y));
        }
        rootView.setEnabled(false);
        bean.setEnableAgainst(false);
    }

    /**
     * The adapter holds the fragment only through a weak reference, so every fragment call is
     * guarded by getFragment() != null.
     */
    private static class OptionAdapter extends BaseAdapter {

        private Context context;
        private List<CommentOption> options;
        private Map<String, Object> args;
        private OptionClickListener listener;
        private WeakReference<CommentDialogFragment> fragmentRef;

        public OptionAdapter(CommentDialogFragment fragment, List<CommentOption> options
                , Map<String, Object> args, OptionClickListener listener) {
            fragmentRef = new WeakReference<>(fragment);
            // The fragment must still be reachable at construction, because the context is read
            // from it once, here.
            context = fragmentRef.get().getContext();
            this.options = options;
            this.args = args;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return options != null ? options.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public CommentOption getOption(int position) {
            // Returns null only for a null or empty list; for a non-empty list, a position outside
            // its range throws.
            return options != null && options.size() > 0 ? options.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private CommentDialogFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call; convertView is never reused.
            View view = LayoutInflater.from(context).inflate(R.layout.kw, parent, false);
            TextView textView = view.findViewById(R.id.agz);
            ImageView imageView = view.findViewById(R.id.agy);
            // Stays -1 when there is no option, which falls to the default branch and leaves the
            // tag unset.
            int type = -1;
            if (getOption(position) != null) {
                type = getOption(position).getType();
                textView.setText(context.getString((getOption(position).getTextRes())));
                // This plain resource icon is overwritten by a themed one for types 0, 1, 4 and 5,
                // and by the fragment's refresh for types 2 and 3.
                imageView.setImageDrawable(context.getResources().getDrawable(getOption(position).getIconRes()));
                view.setTag(type);
            }

            applyTextColor(textView);

            switch (type) {
                case 0:
                    setIconDrawable(imageView, R.drawable.a5u);
                    break;
                case 1:
                    setIconDrawable(imageView, R.drawable.a5w);
                    break;
                case 2:
                    if (getFragment() != null) {
                        getFragment().refreshActionView(view);
                    }
                    break;
                case 3:
                    if (getFragment() != null) {
                        getFragment().refreshAgainstView(view);
                    }
                    break;
                case 4:
                    setIconDrawable(imageView, R.drawable.a5t);
                    break;
                case 5:
                    setIconDrawable(imageView, R.drawable.a5v);
                    break;
                default:
                    break;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The fragment is read at tap time, so the listener can receive null if
                        // the fragment is no longer reachable.
                        listener.onItemClick(getFragment(), v, args);
                    }
                }
            });

            return view;
        }

        /**
         * Applies the themed drawable only while the fragment and its theme helper are both
         * reachable; otherwise the icon already set is kept.
         */
        private void setIconDrawable(ImageView imageView, int icon) {
            if (imageView != null && getFragment() != null && getFragment().getThemeHelper() != null) {
                imageView.setImageDrawable(getFragment().getThemeHelper().getDrawable(context, icon));
            }
        }

        private void applyTextColor(TextView textView) {
            if (textView != null && getFragment() != null && getFragment().getThemeHelper() != null) {
                textView.setTextColor(getFragment().getThemeHelper().getColorStateList(context, R.color.ty).getDefaultColor());
            }
        }
    }

    /**
     * Plain holder linking an option type to its icon and text resource ids.
     */
    private class CommentOption implements IPatchBean,Serializable {
        private int iconRes;
        private int type;
        private int textRes;

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }
        public int getIconRes() {
            return iconRes;
        }

        public int getType() {
            return type;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The refresh methods dereference skinLoader, so they can only run between onCreate and
        // this point.
        skinLoader = null;
    }

    public interface OptionClickListener {
        void onItemClick(CommentDialogFragment dialogFragment, View view, Map<String, Object> args);
    }

    /**
     * Must be called before onViewCreated, because the adapter copies the listener when it is
     * built; calling it later does not affect a grid already shown.
     */
    public void setOnItemClickListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
