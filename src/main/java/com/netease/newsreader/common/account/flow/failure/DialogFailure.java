/*
 * Failure that carries a prepared dialog builder, with a handler that shows that dialog on its
 * activity.
 */
package com.netease.newsreader.common.account.flow.failure;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.account.flow.base.FlowHandler;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

public class DialogFailure implements FlowResult.FlowFailure {

    public Context context;

    public NRSimpleDialog.SimpleDialogBuilder dialog;

    @Override
    public String describe() {
        // Reads the mTitle and content argument strings from the builder, so dialog must be set
        // before describe is called.
        return "dialog: " + dialog.getArguments().getString("mTitle") + ": " + dialog.getArguments().getString("content");
    }

    public static class DialogFailureHandler implements FlowHandler {

        private FragmentActivity activity;


        public DialogFailureHandler(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handle(FlowResult.FlowFailure failure) {
            // Stores the handler's activity on the failure before showing the dialog, and claims
            // every DialogFailure it sees.
            if (failure instanceof DialogFailure) {
                ((DialogFailure) failure).context = activity;
                ((DialogFailure) failure).dialog.show(activity);
                return true;
            }
            return false;
        }
    }
}
