/*
 * A full-width popup that lets the user choose between a network source and a local path, then
 * reports the choice for a caller-given key. The radio group toggles useNet and shows the path
 * section only for the local choice. The go button passes the key, useNet and the typed path to
 * the callback, then dismisses the popup. showSelectPopup builds and shows one in a single call.
 */
package com.netease.insightar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.netease.insightar.R;

public class SourceSelectPopup extends BasePopup {
    private final String key;
    private SelectCallback callback;
    private boolean useNet;
    private final EditText pathInput;

    public SourceSelectPopup(Activity activity, String key, SelectCallback selectCallback) {
        super(activity);

        this.key = key;
        this.callback = selectCallback;

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.insight_ar_select_local_net, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and touchable outside, with a transparent background, so it takes input while
        // shown.
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0));

        // The checkbox is always hidden. The local section starts hidden to match useNet starting
        // as true.
        CheckBox cb = contentView.findViewById(R.id.cb_download_on_all);
        cb.setVisibility(View.GONE);
        final LinearLayout localLayout = contentView.findViewById(R.id.ll_local);
        localLayout.setVisibility(View.GONE);

        useNet = true;
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the network button counts as the local choice.
                if (checkedId == R.id.rb_net) {
                    useNet = true;
                    localLayout.setVisibility(View.GONE);

                } else {
                    useNet = false;
                    localLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        pathInput = contentView.findViewById(R.id.et_local_path);
        Button goArButton = contentView.findViewById(R.id.btn_go_ar);

        goArButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path text is passed even when the network source is chosen, so it is up to
                // the callback to ignore it then. A null callback throws NullPointerException
                // here.
                SourceSelectPopup.this.callback.onSelected(SourceSelectPopup.this.key, useNet, SourceSelectPopup.this.pathInput.getText().toString());
                SourceSelectPopup.this.dismiss();
            }
        });

    }

    public static void showSelectPopup(Activity activity, final String key, SelectCallback selectCallback) {
        SourceSelectPopup popup = new SourceSelectPopup(activity, key, selectCallback);
        popup.show();
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface SelectCallback {
        void onSelected(final String key, boolean useNet, String path);
    }
}
