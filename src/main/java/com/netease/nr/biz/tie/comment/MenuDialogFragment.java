/*
 * Shows a five-button menu dialog for a comment, pinned to the bottom of the screen over a dimmed
 * backdrop. The caller passes "position" in the arguments and sets a listener. Each click reports
 * the clicked view's id and that position to the listener, then dismisses the dialog. The fragment
 * registers with StateRestoreManager in onCreate and unregisters in onDismiss, so those two calls
 * form a pair. onApplyTheme gives the panel and every button their themed backgrounds and text
 * color.
 */
package com.netease.nr.biz.tie.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.nr.base.fragment.StateRestoreManager;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.util.theme.ThemeManager;

/**
 * 跟帖菜单弹窗
 */
public class MenuDialogFragment extends BaseDialogFragment2 implements View.OnClickListener, StateRestoreManager.Callback {
    /**
     * Bound in onViewCreated. All five buttons use this fragment as their click listener, so
     * onClick tells them apart only by view id.
     */
    MyButton firstButton;
    MyButton secondButton;
    MyButton thirdButton;
    MyButton fourthButton;
    MyButton fifthButton;

    /**
     * Taken from the "position" argument. It stays 0 when there are no arguments or the key is
     * missing.
     */
    private int position;
    /**
     * May be null. A click then only dismisses the dialog.
     */
    private OnMenuItemClickListener listener;

    public void setMenuItemClickListener(OnMenuItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestThemeUpdate();
        // A full-screen theme with no title bar. The window is then resized in onCreateDialog.
        setStyle(2 /* STYLE_NO_FRAME */, android.R.style.Theme_NoTitleBar_Fullscreen);
        StateRestoreManager.register(this);
        if(getArguments()!=null){
            position = getArguments().getInt( "position" );
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // menu键关闭菜单并消费该事件
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // The dismiss happens only on key-down, but both down and up return true, so
                    // the matching key-up also goes no further.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissSelf();
                    }
                    return true;
                }
                return false;
            }
        });
        // Dims what lies behind to half strength, anchors the window at the bottom with full width
        // and content height, and clears the window background so the layout's own drawable shows.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.k3);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hj, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstButton = (MyButton) view.findViewById(R.id.a65);
        firstButton.setOnClickListener(this);
        secondButton = (MyButton) view.findViewById(R.id.a66);
        secondButton.setOnClickListener(this);
        thirdButton = (MyButton) view.findViewById(R.id.a67);
        thirdButton.setOnClickListener(this);
        fourthButton = (MyButton) view.findViewById(R.id.a68);
        fourthButton.setOnClickListener(this);
        fifthButton = (MyButton) view.findViewById(R.id.a69);
        fifthButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id passed is the clicked button's view id, one of the five bound in onViewCreated.
        // The dialog is dismissed whether or not a listener is set.
        if(listener != null){
            listener.onMenuItemClick(view.getId(),position);
        }
        dismissSelf();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The unregister here pairs with the register in onCreate, whatever way the dialog is
        // closed.
        super.onDismiss(dialog);
        StateRestoreManager.unregister(this);
    }

    @Override
    protected void onApplyTheme(ThemeManager themeManager, View contentView) {
        super.onApplyTheme(themeManager,contentView);
        Drawable contentPageBg = themeManager.getDrawable(getActivity(), R.drawable.nm);

        // This is the panel's background, and the five buttons then get their own backgrounds.
        contentView.findViewById(R.id.a64).setBackgroundDrawable(contentPageBg);

        Drawable bg1 = themeManager.getDrawable(getActivity(), R.drawable.ao);
        contentView.findViewById(R.id.a65).setBackgroundDrawable(bg1);
        Drawable bg2 = themeManager.getDrawable(getActivity(), R.drawable.ao);
        contentView.findViewById(R.id.a66).setBackgroundDrawable(bg2);
        Drawable bg3 = themeManager.getDrawable(getActivity(), R.drawable.ao);
        contentView.findViewById(R.id.a67).setBackgroundDrawable(bg3);
        Drawable bg4 = themeManager.getDrawable(getActivity(), R.drawable.ao);
        contentView.findViewById(R.id.a68).setBackgroundDrawable(bg4);
        Drawable bg5 = themeManager.getDrawable(getActivity(), R.drawable.ao);
        contentView.findViewById(R.id.a69).setBackgroundDrawable(bg5);

        themeManager.getDrawable(getActivity(), R.drawable.ao);
        // Only the default color of the state list is used, so all five buttons get one flat color
        // for every state.
        int textColor = themeManager.getColorStateList(getActivity(), R.color.b6).getDefaultColor();

        ((Button)contentView.findViewById(R.id.a65)).setTextColor(textColor);
        ((Button)contentView.findViewById(R.id.a66)).setTextColor(textColor);
        ((Button)contentView.findViewById(R.id.a67)).setTextColor(textColor);
        ((Button)contentView.findViewById(R.id.a68)).setTextColor(textColor);
        ((Button)contentView.findViewById(R.id.a69)).setTextColor(textColor);
    }

    /**
     * Empty, so no state is restored when StateRestoreManager calls back.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Implemented by the caller. It receives the clicked view's id and the position passed in the
     * arguments.
     */
    public interface OnMenuItemClickListener{
        public void onMenuItemClick(int id, int position);
    }
}
