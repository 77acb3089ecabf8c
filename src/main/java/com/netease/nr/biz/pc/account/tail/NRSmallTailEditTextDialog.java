package com.netease.nr.biz.pc.account.tail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

/**
 * Simple dialog whose content is one text field (id amo) for typing the custom small tail device.
 */
public class NRSmallTailEditTextDialog extends NRSimpleDialog {

    public static SimpleDialogBuilder newBuilder5() {
        return new SimpleDialogBuilder(NRSmallTailEditTextDialog.class);
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup parent) {
        EditText editText = new EditText(inflater.getContext());
        editText.setId(R.id.amo);
        return editText;
    }
}
