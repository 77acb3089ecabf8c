/*
 * Bottom sheet that lists an audio course's chapters and contents, and marks the track that is
 * playing. setData stores the course and current track and raises refreshUI. setupDialog builds
 * the view once, reapplies data when flagged, and attaches it to the dialog. A tapped track
 * becomes current only if the course is bought or the track allows preview, but the outside
 * listener is always told and the sheet closes.
 */
package com.netease.vopen.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.pay.adapter.PayDirAdapter;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.ui.views.DirGroupView;
import com.netease.vopen.utils.ThemeSettingsHelper;

/**
 * 类说明：音频目录
 */
public class PayAudioDirFragment extends BottomSheetDialogFragment {

    /**
     * Built once and reused across each setupDialog call, so the list and adapter state survive
     * between showings.
     */
    private View rootView = null;
    private RecyclerView listView = null;
    private PayDirAdapter adapter = null;
    private TextView contentCountView = null;
    private TextView contentTitleView = null;

    /**
     * Track marked in the list. It is set by setData or by a permitted tap.
     */
    private PayMusicInfo mCurrentMusic = null;

    /**
     * Course shown in the list. A buy flag of 1 means bought, which opens every track for
     * selection.
     */
    private PayCourseBean payCourseBean = null;
    /**
     * Set by setData and cleared after setupDialog reapplies the data to the adapter.
     */
    private boolean refreshUI = false;

    private DirGroupView.OnMusicClickListener onMusicClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog diaLog = super.onCreateDialog(savedInstanceState);
        return diaLog;
    }

    /**
     * Runs each time the dialog is set up, while rootView is built only the first time. Data, the
     * current track and theme colours are applied on every call.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.pay_audio_dir_layout, null);
            // Height is half the screen, for example 1920 px gives 960 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Vopen.SCREEN_HEIGHT * 6 / 12);
            rootView.setLayoutParams(lp);
            contentCountView = (TextView) rootView.findViewById(R.id.content_count);
            contentTitleView = (TextView) rootView.findViewById(R.id.content_title);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            listView = (RecyclerView) rootView.findViewById(R.id.dir_list);
            listView.setLayoutManager(layoutManager);
            if (adapter == null) {
                adapter = new PayDirAdapter(getActivity());

                adapter.setOnMusicClickListener(new DirGroupView.OnMusicClickListener() {
                    @Override
                    public void onMusicClick(PayMusicInfo musicInfo) {

                        // Bought course: any tapped track becomes current. Not bought: only tracks
                        // with preview allowed equal to 1 become current.
                        if (payCourseBean.getCourseInfo().getBuyOrNot() == 1) {
                            mCurrentMusic = musicInfo;
                            adapter.setmCurrentMusic(mCurrentMusic);
                        } else {
                            if (musicInfo.getPreviewAllowed() == 1) {
                                mCurrentMusic = musicInfo;
                                adapter.setmCurrentMusic(mCurrentMusic);
                            }
                        }

                        // The outside listener gets the tapped track even when it was not marked
                        // current.
                        if (PayAudioDirFragment.this.onMusicClickListener != null) {
                            onMusicClickListener.onMusicClick(musicInfo);
                        }

                        dismiss();
                    }
                });
            }

            // Fills the list when setData ran before the first setup. The count shown in brackets
            // is the number of contents.
            if (payCourseBean != null) {
                boolean bought = payCourseBean.getCourseInfo().getBuyOrNot() == 1;
                adapter.setData(payCourseBean.getContentList(), payCourseBean.getChapterList(), bought);
                contentCountView.setText("(" + payCourseBean.getContentList().size() + ")");
            }

            listView.setAdapter(adapter);
        }


        // Applies data passed to setData after the view already existed, then clears the flag so
        // later setups do not reload the same data.
        if (refreshUI) {
            boolean bought = payCourseBean.getCourseInfo().getBuyOrNot() == 1;
            adapter.setData(payCourseBean.getContentList(), payCourseBean.getChapterList(), bought);
            adapter.notifyDataSetChanged();
            contentCountView.setText("(" + payCourseBean.getContentList().size() + ")");
            refreshUI = false;
        }

        // Marks the current track again, since setData may have changed it without touching the
        // adapter.
        if (mCurrentMusic != null && adapter != null) {
            adapter.setmCurrentMusic(mCurrentMusic);
        }

        // A view can have only one parent, so the reused rootView is detached from its old dialog
        // before it becomes this dialog's content.
        ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }
        dialog.setContentView(rootView);

        // Colours are chosen directly from the night flag on each setup, so the sheet follows a
        // theme change made between showings.
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.night_backageground));
            contentCountView.setTextColor(getResources().getColor(R.color.night_black99));
            contentTitleView.setTextColor(getResources().getColor(R.color.night_black66));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.backageground));
            contentCountView.setTextColor(getResources().getColor(R.color.black99));
            contentTitleView.setTextColor(getResources().getColor(R.color.black66));
        }

        ThemeSettingsHelper.getInstance().setViewBackground(rootView.findViewById(R.id.title_line), R.color.bluegrey1);
    }

    /**
     * A null course is ignored and leaves the previous data and flag as they were. Changes show on
     * the next setupDialog.
     */
    public void setData(PayCourseBean bean, PayMusicInfo info) {
        if (bean == null) {
            return;
        }
        payCourseBean = bean;
        mCurrentMusic = info;
        refreshUI = true;
    }

    public void setOnMusicClickListener(DirGroupView.OnMusicClickListener onMusicClickListener) {
        this.onMusicClickListener = onMusicClickListener;
    }
}
