/*
 * A tap area that asks the host to choose a video, plus a round progress bar and hint text that
 * show upload progress. defaultView, uploadingView and unableUploadView switch between the idle,
 * uploading and disabled states. isUploading blocks new choices while an upload is running, and
 * setProgress drives the bar and the percentage text.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;

/**
 * 视频上传
 */
public class QuestionVideoUploadView extends LinearLayout {

    private LinearLayout ll_video_upload_area;

    private RoundProgressBar roundProgressBar;

    private TextView tv_video_upload_hint;

    private boolean isUploading;

    private UploadVideoCallback videoCallback;

    private void initView(){
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_video_upload_area, this, true);
        ll_video_upload_area = layout.findViewById(R.id.ll_video_upload_area);
        roundProgressBar = layout.findViewById(R.id.progress);
        tv_video_upload_hint = layout.findViewById(R.id.tv_video_upload_hint);

        // A tap reaches the host's onChoiceVideo only when no upload is running and a callback has
        // been set; otherwise it is ignored.
        ll_video_upload_area.setOnClickListener(v -> {
            if (!isUploading){
                if (videoCallback!=null){
                    videoCallback.onChoiceVideo();
                }
            }
        });
    }

    public QuestionVideoUploadView(Context context) {
        super(context);
        initView();
    }

    public QuestionVideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionVideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void reUpload(){
        defaultView();
    }

    public void hide(){
        setVisibility(GONE);
    }

    public void uploadView(){
        setVisibility(VISIBLE);
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * Resets to the idle state: the area is enabled again, the bar is hidden and zeroed, and the
     * hint asks for a video.
     */
    public void defaultView(){
        isUploading = false;
        ll_video_upload_area.setEnabled(true);
        roundProgressBar.setVisibility(GONE);
        roundProgressBar.setProgress(0);
        tv_video_upload_hint.setText("请上传操作视频");
    }

    /**
     * Shows the bar and disables the area. The bar's value is left as it was, while the hint text
     * starts at 0%.
     */
    public void uploadingView(){
        isUploading = true;
        ll_video_upload_area.setEnabled(false);
        roundProgressBar.setVisibility(VISIBLE);
        tv_video_upload_hint.setText("正在上传...0%");
    }
    
    /**
     * Disables the tap area without showing progress and without marking an upload as running.
     */
    public void unableUploadView(){
        isUploading = false;
        ll_video_upload_area.setEnabled(false);
    }

    /**
     * 设置进度条
     */
    public void setProgress(int progress){
        if (roundProgressBar!=null){
            // Clamps to 0..100 before drawing: 120 becomes 100 and shows the finished text, -5
            // becomes 0 and shows 0%.
            progress = Math.max(Math.min(progress ,100),0);
            roundProgressBar.setProgress(progress);
            if (progress < 100){
                tv_video_upload_hint.setText("正在上传..."+progress+"%");
            }else {
                tv_video_upload_hint.setText("上传完成");
            }
        }
    }

    public void setVideoCallback(UploadVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public interface UploadVideoCallback{
        void onChoiceVideo();
    }
}
