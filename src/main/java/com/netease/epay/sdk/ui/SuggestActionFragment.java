/*
 * Shows an error message above a row of suggested-action buttons. newInstance records a tracking
 * event and packs the suggestions, error code, description and home flag into arguments, and
 * onCreate unpacks them. onViewCreated adds one equally weighted SuggestActionView per suggestion,
 * passing each the fragment, the error details, the home flag and the close listener. The close
 * listener must be set through setCloseClick before the view is created, since it is handed to the
 * buttons only then. It is dropped in onDestroy.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.suggest.SuggestActionView;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.messenger.R;

import java.util.List;

public class SuggestActionFragment extends SdkFragment {
    private SuggestAction[] suggestions;
    private String errorCode;
    private String errorDesc;
    private boolean isHome;
    private View.OnClickListener closeClick;

    @Keep
    public static SuggestActionFragment newInstance(@NonNull List<SuggestAction> suggestions, @NonNull String errorCode, @NonNull String errorDesc, boolean isHome) {
        // Tracking happens when the fragment is built, not when it is shown, so each newInstance
        // call is counted once.
        DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", errorCode, errorDesc);
        Bundle bundle = new Bundle();
        // Stored as a Parcelable array; onCreate checks the array type before casting it back.
        bundle.putParcelableArray("suggestions", suggestions.toArray(new SuggestAction[0]));
        bundle.putString("errorcode", errorCode);
        bundle.putString("errordesc", errorDesc);
        bundle.putBoolean("isHome", isHome);
        SuggestActionFragment suggestActionFragment = new SuggestActionFragment();
        suggestActionFragment.setArguments(bundle);
        return suggestActionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCode = getArguments().getString("errorcode");
        errorDesc = getArguments().getString("errordesc");
        isHome = getArguments().getBoolean("isHome");
        Parcelable[] parcels = getArguments().getParcelableArray("suggestions");
        // If the array is missing (null) or not a SuggestAction[], the fail callback fires with
        // code "-100" and suggestions stays null. onViewCreated then adds no buttons.
        if (parcels instanceof SuggestAction[]) {
            suggestions = (SuggestAction[]) parcels;
        } else {
            ExitUtil.failCallback("-100", "用户手动退出该业务");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.epaysdk_frag_suggestaction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvErrorDesc = (TextView) UiUtil.findById(view, R.id.tv_titlemsg_msg);
        tvErrorDesc.setText(errorDesc);
        LinearLayout actionsLayout = (LinearLayout) UiUtil.findById(view, R.id.btnContainer);
        if (suggestions != null) {
            for (SuggestAction suggestAction : suggestions) {
                SuggestActionView suggestActionView = new SuggestActionView(getContext());
                suggestActionView.bindAction(this, suggestAction, errorCode, errorDesc);
                suggestActionView.setIsHomeUrl(isHome);
                suggestActionView.setCloseClick(closeClick);
                // Width 0 with weight 1 splits the row evenly, so three actions each get a third
                // of the width. A height of -1 is MATCH_PARENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
                params.weight = 1;
                actionsLayout.addView(suggestActionView, params);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so the fragment no longer holds the caller's click handler.
        this.closeClick = null;
    }

    /**
     * Must be called before onViewCreated; a later call does not reach buttons that were already
     * built.
     */
    public void setCloseClick(View.OnClickListener closeClick) {
        this.closeClick = closeClick;
    }
}
