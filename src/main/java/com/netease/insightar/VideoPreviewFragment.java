/*
 * Plays back a recorded video and lets the user keep it. The path arrives in the arguments and
 * feeds the player, and save or share copies the file on a background thread. Results return
 * through a main-looper handler that holds the fragment weakly; success triggers a media scan, and
 * toasts appear only for plain saves. Sharing is delegated to the host activity, which must
 * implement OnVideoShareClickListener, and the temporary video directory is deleted on destroy.
 */
package com.netease.insightar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.netease.insightar.thread.ThreadDispatcher;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.view.player.VideoPreviewPlayer;
import com.netease.newsreader.common.base.view.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 视频回放Fragment
 */
public class VideoPreviewFragment extends Fragment {

    /**
     * Argument key for the path of the recorded video to preview.
     */
    public static final String ARG_VIDEO_PATH = "video_preview_path";
    private VideoPreviewPlayer videoPlayer;
    private String videoPath;
    /**
     * The host activity, set in onAttach and cleared in onDetach; the save task reads it once into
     * a local.
     */
    private OnVideoShareClickListener shareListener;
    private PreviewHandler previewHandler;

    /**
     * Passes the path through the arguments so it survives fragment recreation.
     */
    public static VideoPreviewFragment newInstance(String videoPath) {
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_PATH, videoPath);
        VideoPreviewFragment previewFragment = new VideoPreviewFragment();
        previewFragment.setArguments(args);
        return previewFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so every host has to
        // provide sharing.
        if (context instanceof OnVideoShareClickListener) {
            shareListener = (OnVideoShareClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnVideoShareClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the path stays null.
        if (getArguments() != null) {
            videoPath = getArguments().getString(ARG_VIDEO_PATH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPlayer = (VideoPreviewPlayer) view.findViewById(R.id.ar_insight_video_player);
        videoPlayer.setVideoPath(videoPath);
        // The handler is created here, before any click can start saveVideo, which posts to it.
        previewHandler = new PreviewHandler(this);
        ImageView backView = (ImageView) view.findViewById(R.id.ar_insight_preview_back);
        RelativeLayout saveButton = (RelativeLayout) view.findViewById(R.id.ar_insight_save_video);
        RelativeLayout shareButton = (RelativeLayout) view.findViewById(R.id.ar_insight_share_video);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // Pops back to the screen that added this preview.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存并分享
                saveVideo(true);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // 仅保存
                saveVideo(false);
            }
        });
    }

    /**
     * Copies the recording to a fresh path from FileUtil on a worker thread, then reports through
     * previewHandler with arg1 set to 1 for share or 0 for save and obj holding the new path.
     */
    private void saveVideo(final boolean share) {
        ThreadDispatcher.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    String newPath = FileUtil.createVideoFilePath();
                    FileUtil.copyPath(videoPath, newPath, false);
                    // The local copy keeps the listener stable even if onDetach clears the field
                    // during the task; for share, the listener is called on the worker thread
                    // before the result is posted.
                    OnVideoShareClickListener listener = shareListener;
                    if (listener != null && share) {
                        listener.onVideoShareClick(newPath);
                    }
                    previewHandler.obtainMessage(PreviewHandler.SHOW_SUCCESS, share ? 1 : 0, 0,  newPath) .sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A copy failure posts SHOW_ERROR with the same share flag and no path.
                    previewHandler.obtainMessage(PreviewHandler.SHOW_ERROR, share ? 1 : 0, 0) .sendToTarget();
                }
            }
        }, true);
    }

    /**
     * Only a plain save (code 0) shows the failure toast; a failed share stays silent here.
     */
    private void showSaveFailure(int code) {
        if (getActivity() == null) {
            return;
        }
        if (code != 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT));
                }
            });
        }
    }

    private void handleSaveSuccess(int code, String newPath) {
        //重要!!! 保存视频到相册
        if (getContext() != null) {
            // The media scan broadcast makes the copied file visible to other apps; it runs for
            // both save and share, before the activity check.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
        }
        if (getActivity() == null) {
            return;
        }
        // Share (code 1) shows no toast; its feedback comes from the listener instead.
        if (code != 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT));
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The player follows the fragment's pause and resume.
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the background task does not call into a detached host.
        shareListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 删除临时视频目录
        final Context context = getContext();
        // The context is captured on the main thread, then the directory is deleted on a worker.
        ThreadDispatcher.execute2(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFileByPath(FileUtil.getTempVideoDirPath(context));
            }
        }, true);
    }


    /**
     * 录屏回放视频分享的回调
     */
    public interface OnVideoShareClickListener {
        void onVideoShareClick(String path); //返回保存后的视频路径用来分享
    }

    /**
     * Runs on the main looper, so save results are handled on the UI thread; the weak reference
     * lets a finished fragment be collected, and any message that arrives after that is dropped.
     */
    static class PreviewHandler extends Handler {

        private static final int SHOW_ERROR = 0;
        private static final int SHOW_SUCCESS = 1;
        private WeakReference<VideoPreviewFragment> fragmentRef;

        PreviewHandler(VideoPreviewFragment previewFragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(previewFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPreviewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_SUCCESS:
                    // arg1 carries the share flag and obj carries the path of the copied file.
                    fragment.handleSaveSuccess(msg.arg1, (String) msg.obj);
                    break;
                case SHOW_ERROR:
                    fragment.showSaveFailure(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
