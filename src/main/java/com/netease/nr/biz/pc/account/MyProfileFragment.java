/*
 * Shows a user's profile screen and keeps it live when that user is the signed-in account. In that
 * case it subscribes to AccountHelper for nick name, head image and profile changes, and binds a
 * profile obtained from ProfileLoader. A tap on one view opens the head image selector.
 * isSelfProfile decides ownership from userId, which onCreate fills with the current user id when
 * it is empty, so the registration in onCreate and the checks in onViewCreated agree.
 */
package com.netease.nr.biz.pc.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.nr.base.db.tableManager.BeanCommentFollow;
import com.netease.nr.biz.pc.main.ProfileLoader;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.util.theme.ThemeManager;

public class MyProfileFragment extends ProfileFragment implements View.OnClickListener {

    /**
     * Each callback skips its work once getActivity() is null, since account events may arrive
     * while the fragment is detached.
     */
    private AccountHelper.AccountListener accountListener = new AccountHelper.AccountListener() {
        @Override
        public void onNickNameChanged(String nickName) {
            if (getActivity() != null) {
                setNickName(nickName);
            }
        }

        @Override
        public void onHeadImageChanged(String headImage) {
            if (getActivity() != null) {
                loadHeadImage(headImage);
            }
        }

        @Override
        public void onProfileLoaded(BeanProfile profile) {
            if (profile != null && getActivity() != null) {
                bindProfile(profile);
            }
        }
    };

    /**
     * Records whether onCreate registered the listener, so onDestroy removes it only in that case,
     * whatever isSelfProfile returns later.
     */
    private boolean accountListenerAdded;

    private ProfileLoader.ProfileCallback profileListener = new ProfileLoader.ProfileCallback() {
        @Override
        public void onProfileLoaded(BeanProfile profile) {
            bindProfile(profile);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (TextUtils.isEmpty(userId)) {
            userId = AccountHelper.getCurrentUserId();
        }

        if (isSelfProfile()) {
            AccountHelper.addAccountListener(accountListener);
            accountListenerAdded = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSelfProfile()) {
            setNickName(AccountHelper.getNickName(getContext()));
            loadHeadImage(AccountHelper.getHeadImage());
            // The returned profile is bound straight away, and profileListener is handed to the
            // loader so that whatever it reports through the callback is bound too.
            BeanProfile cacheProfile = ProfileLoader.load(AccountHelper.getUserId(), profileListener, false, true);
            bindProfile(cacheProfile);
            // Only the own profile wires this view, so the head selector cannot open for other
            // users.
            view.findViewById(R.id.ajx).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 closes the whole activity; any other result leaves it
        // open.
        if (requestCode == 1 && resultCode == 1) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProfile();
        updateFollowCount((BeanCommentFollow) null);
    }

    @Override
    protected boolean isSelfProfile() {
        // The comparison ignores case, so userId "ABC" against a current id "abc" counts as self,
        // and an empty userId also counts.
        return TextUtils.isEmpty(userId) || userId.equalsIgnoreCase(AccountHelper.getCurrentUserId());
    }

    @Override
    public void onDestroy() {
        if (accountListenerAdded) {
            AccountHelper.removeAccountListener(accountListener);
            accountListenerAdded = false;
        }
        super.onDestroy();
    }

    private void loadProfile() {

    }

    @Override
    protected void applyTheme(ThemeManager manager, View view) {
        super.applyTheme(manager, view);

        if (isSelfProfile()) {
        }
    }

    private void scheduleCommentLoad() {
        AccountProfileHeadSelector.getInstance().show(getActivity());
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; only R.id.ajx is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ajx:
                scheduleCommentLoad();
                break;
            default:
                break;
        }
    }
}
