/*
 * Shows a video in a GSY-based player and handles its full-screen and orientation changes.
 * showVideoArea makes the view visible, sets a default cover image and calls initPlayer, which
 * loads the path, hides the title and back button and creates the OrientationUtils helper. It then
 * installs listeners that track playback in whole seconds and mark the view as playing once the
 * video is prepared. Hosts should forward resume, pause, destroy and configuration changes to the
 * matching methods; full-screen switching and rotation handling rely on initPlayer having run
 * first.
 */
package com.zennotro.zmosce.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.widget.video.ZMVideoPlayer;

import java.util.Objects;

/**
 * 视频播放
 */
public class QuestionVideoPlayView extends LinearLayout {

    /**
     * Found in the inflated layout by initView, so it is non-null after any constructor; the null
     * checks in the lifecycle methods only guard that path.
     */
    private ZMVideoPlayer videoPlayer;

    /**
     * Null until initPlayer runs, and replaced on every showVideoArea call; showFull dereferences
     * it without a check.
     */
    private OrientationUtils orientationUtils;

    private VideoPlayCallback videoCallback;

    /**
     * Playback position in whole seconds as of the last progress callback, updated only when the
     * second changes.
     */
    private int progressInt;

    /**
     * Set in onPrepared and never cleared by this class; together with isPause it decides whether
     * onConfigurationChanged forwards to the player.
     */
    protected boolean isPlay;

    protected boolean isPause;

    private void initView() {
        // Attaching to this view means the inflated layout becomes this LinearLayout's child, and
        // the returned root is this view itself.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_video_play_area, this, true);
        videoPlayer = layout.findViewById(R.id.videoPlayer);
    }

    public QuestionVideoPlayView(Context context) {
        super(context);
        initView();
    }

    public QuestionVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void hide(){
        setVisibility(GONE);
    }

    /**
     * 显示视频播放界面
     */
    public void showVideoArea(String path){
        setVisibility(VISIBLE);
        //封面
        ImageView coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_videobg));
        videoPlayer.setThumbImageView(coverImage);
        //设置播放路径
        initPlayer(path);
    }



    private void initPlayer(String path) {
        videoPlayer.setVisibility(VISIBLE);
        videoPlayer.setUp(path, false, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // The cast requires this view to sit in an Activity context; any other Context throws
        // ClassCastException here and again in onConfigurationChanged.
        orientationUtils = new OrientationUtils((Activity) getContext(), videoPlayer);
        // The player's own full-screen button is redirected to showFull, which first rotates to
        // landscape if needed before entering full screen.
        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            showFull();
        });
        videoPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(false);
        GSYVideoType.setRenderType(2);
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                LogUtil.i("progress:" + progress);
                LogUtil.i("secProgress:" + secProgress);
                LogUtil.i("currentPosition:" + currentPosition);
                LogUtil.i("duration:" + duration);
                // Converts milliseconds to whole seconds: for currentPosition 12500 the float
                // division gives 12.5 and floor gives 12, so progressInt changes only when the
                // 13th second starts.
                int temProgress = progressInt;
                int progress_int = (int) Math.floor(currentPosition / (float) 1000);

                int total_int = (int) Math.floor(duration / (float) 1000);

                int second = Math.abs(progress_int - temProgress);
                if (temProgress != progress_int) {
                    progressInt = progress_int;
                }
            }
        });

        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Holds once initPlayer has run, because orientationUtils is assigned earlier in
                // that method before this callback can fire.
                Objects.requireNonNull(orientationUtils, "initVideo() or initVideoBuilderMode() first");
                orientationUtils.setEnable(true);
                isPlay = true;

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Leaving full screen returns the screen to portrait through the same helper that
                // rotated it on entry.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }
        });
    }

    public void onVideoResume() {
        if (videoPlayer!=null){
            videoPlayer.onVideoResume();
        }
    }

    public void onVideoPause() {
        if (videoPlayer!=null){
            videoPlayer.onVideoPause();
        }
    }

    /**
     * The callback is removed before the player is released, so the listeners installed in
     * initPlayer can no longer reach this view; the orientation listener is released last and only
     * if initPlayer ever created it.
     */
    public void onDestroy() {
        if (videoPlayer!=null){
            videoPlayer.setVideoAllCallBack(null);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    public void setVideoCallback(VideoPlayCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public interface VideoPlayCallback {
        void onChoiceVideo();
    }

    public void showFull() {
        //不是横屏时切换到横屏
        if (orientationUtils.getIsLand() != 1) {
            orientationUtils.resolveByClick();
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        videoPlayer.startWindowFullscreen(getContext(), true, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (videoPlayer!=null){
                videoPlayer.onConfigurationChanged(((Activity) getContext()), newConfig, orientationUtils, true, true);
            }
        }
    }
}
