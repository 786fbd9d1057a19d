/*
 * Shows one question with its sub-question answer inputs and, for every station type except
 * "station_one", a video answer area where the student picks a video, gets a security token
 * through OssUploadPresenter and uploads the file with AliYunUploadFile. initView reads the
 * arguments, sets up the picker launcher and uploader, fills the header texts and builds the
 * RecyclerView adapter. A parent fragment later controls whether answers can be edited through
 * setAlreadySubmitAnswer and collects the answer through checkAndGetAnswer. videoUploadStatus
 * tracks the upload. Picking a video calls startUpload, the token callback starts the upload, and
 * the success callback stores the OSS URL. It then either shows the player or hands a waiting
 * answer to the listener kept by checkAndGetAnswer.
 */
package com.zennotro.zmosce.ui.fragment.question;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionAnswerInputAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.QuestionTitleAnswer;
import com.zennotro.zmosce.bean.question.StuAnswerBean;
import com.zennotro.zmosce.bean.question.StudentMessage;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.common.impl.QuestionSubmitAnswerListener;
import com.zennotro.zmosce.contract.OssUploadContract;
import com.zennotro.zmosce.http.AliYunUploadFile;
import com.zennotro.zmosce.manage.PictureSelectorConfig;
import com.zennotro.zmosce.presenter.OssUploadPresenter;
import com.zennotro.zmosce.util.AppUtil;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.Utils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmptyDataView;
import com.zennotro.zmosce.widget.QuestionVideoPlayView;
import com.zennotro.zmosce.widget.QuestionVideoUploadView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 题目形式，普通题目，题目填空形式，病史填空形式，共用一个界面。
 */
public class QuestionCommonFragment extends BaseMvpFragment<OssUploadPresenter> implements OssUploadContract.View {

    private RecyclerView recyclerView;
    private TextView tv_question_type;
    private TextView tv_question_catalog_dec;
    private TextView tv_question_score;
    private TextView tv_question_content;
    private EmptyDataView emptyDataView;
    private QuestionVideoUploadView videoUploadView;
    private QuestionVideoPlayView videoPlayView;
    private QuestionAnswerInputAdapter inputAdapter;

    private TextView tvReload;

    /**
     * Prefix for every upload log line, so all upload-state messages can be filtered together.
     */
    private final static String TAG = "video_upload_";

    /**
     * Same value as Activity.RESULT_OK; the picker result callback compares its result code
     * against it.
     */
    public static final int RESULT_OK = -1;
    /**
     * videoLocPath is the picked file to upload. videoOssUrl starts as the question's stored
     * videoAnswer and is replaced by the uploaded URL; a non-empty value means a video answer
     * exists.
     */
    private String videoLocPath, videoOssUrl;
    /**
     * 题型uuid
     */
    private String qUuid;

    private QuestionDetailBean questionBean;
    private StudentMessage studentMessage;
    private TextView tv_question_tip;

    /**
     * 是否已经提交过答案
     */
    private boolean isAlreadySubmitAnswer;

    /**
     * Only startUpload sets 1 and only onUploadSuccess sets 2; checkAndGetAnswer reads it to hold
     * back the answer while an upload runs.
     */
    private int videoUploadStatus;//0:视频未上传；1:视频上传中；2:视频上传成功

    private String examType;


    /**
     * Created only for stations other than "station_one", so it stays null for station one.
     */
    private AliYunUploadFile uploadFile;
    //考试站点类型
    private String stationType;
    /**
     * One name per fragment instance, used by every upload and by the delete before a re-pick, so
     * each new pick targets the same object name.
     */
    private String objectName;//存储到阿里的路径和名字

    /**
     * Compared with "mock_exam" and "normal_exam" to decide whether the inputs stay editable once
     * an answer exists.
     */
    private String from;

    /**
     * Set by checkAndGetAnswer and kept while an upload is running, so onUploadSuccess can hand
     * the answer over later.
     */
    public QuestionSubmitAnswerListener mListener;

    LinearLayout ll_video_content;
    TextView tv_question_base_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_common;
    }

    /**
     * With no arguments every field stays null, and initViewData and initAdapter then return early
     * because questionBean is null.
     */
    private void getIntentValues() {
        if (getArguments() == null) return;
        questionBean = (QuestionDetailBean) getArguments().getSerializable("QuestionDetailBean");
        studentMessage = (StudentMessage) getArguments().getSerializable("StudentMessage");
        examType = getArguments().getString("examType");
        stationType = getArguments().getString("stationType");
        from = getArguments().getString("from");//根据from判断是否可更新答案
    }

    /**
     * Arguments must be read first because stationType picks the tip text and decides whether the
     * video section and the upload launcher are created at all.
     */
    @Override
    protected void initView(View rootView) {
        getIntentValues();
        tv_question_type = rootView.findViewById(R.id.tv_question_type);
        tv_question_catalog_dec = rootView.findViewById(R.id.tv_question_catalog_dec);
        tv_question_score = rootView.findViewById(R.id.tv_question_score);
        tv_question_content = rootView.findViewById(R.id.tv_question_content);
        tvReload = rootView.findViewById(R.id.tv_reload);
        emptyDataView = rootView.findViewById(R.id.emptyDataView);
        videoUploadView = rootView.findViewById(R.id.videoUploadView);
        videoPlayView = rootView.findViewById(R.id.videoPlayView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tv_question_tip = rootView.findViewById(R.id.tv_question_tip);
        ll_video_content = rootView.findViewById(R.id.ll_video_content);
        tv_question_base_title = rootView.findViewById(R.id.tv_question_base_title);

        if("station_one".equals(stationType)){//站点1为写病史
            tv_question_tip.setText("要求：你作为住院医师，请围绕以上 简要病史，将应该询问的患者现病史及相关病史的内容写在答题纸上。");
            ll_video_content.setVisibility(View.GONE);
            tv_question_base_title.setVisibility(View.GONE);
        }else{
            tv_question_tip.setText("要求：请根据题目内容把操作答案以视频形式上传。");
            ll_video_content.setVisibility(View.VISIBLE);
            tv_question_base_title.setVisibility(View.VISIBLE);
            initVideoUpload();
        }


        initViewData();
        initAdapter();
    }

    /**
     * Runs from initView, so registerForActivityResult is called while the fragment is being
     * created, as the Activity Result API requires registration before the fragment is started.
     */
    private void initVideoUpload() {
        videoPickerLauncher = createVideoPickerLauncher();
        uploadFile = new AliYunUploadFile(aliYunUploadListener);
        // A random UUID with its dashes removed, giving 32 hex characters, placed under the fixed
        // video folder with an .mp4 suffix.
        objectName = "zmylschoolfiles/osce/video/" + UUID.randomUUID().toString().replace("-", "") + ".mp4";
    }


    /**
     * qUuid comes from the first sub-question only. The null check on the header views lets this
     * method stop after it has captured the ids and the stored video URL.
     */
    private void initViewData() {
        if (questionBean == null||CollectionUtils.isEmpty(questionBean.questionTitleList))return;
        qUuid = questionBean.questionTitleList.get(0).quuid;
        videoOssUrl = questionBean.videoAnswer;
        if (tv_question_type == null) return;

        tv_question_type.setText(questionBean.type);

        tv_question_content.setText(ZMStringUtil.getHtmlText(questionBean.topicdry));
        // "exam_normal" shows the chapter line instead of the score. Any other examType, null
        // included, shows the score text; for example, a score of 10 gives "本题10分".
        if ("exam_normal".equals(examType)) {
            tv_question_catalog_dec.setText("目录 | " + questionBean.chapterName);
            tv_question_catalog_dec.setVisibility(View.VISIBLE);
            tv_question_score.setVisibility(View.GONE);
        } else {
            tv_question_catalog_dec.setVisibility(View.GONE);
            tv_question_score.setVisibility(View.VISIBLE);
            tv_question_score.setText("本题" + questionBean.score + "分");
        }
        // Station one has no video area, so its video views are not touched.
        if(!"station_one".equals(stationType)) {
            showVideoAreaView(videoOssUrl);
        }
    }

    //初始化adapter
    private void initAdapter() {
        // A true value passed to the adapter locks the answer inputs.
        if (questionBean == null ||CollectionUtils.isEmpty(questionBean.questionTitleList))return;
        boolean isAnswerQuestion =  false;

        //模拟考试/正常考试 如果输入框一直显示可以输入
        if (!"mock_exam".equals(from) && !"normal_exam".equals(from)) {
            // Outside mock and normal exams, one non-empty stuanswer is enough to mark the
            // question as submitted and lock it. setAlreadySubmitAnswer also hides the reload
            // button and disables uploading; the adapter does not exist yet at this point.
            for (int i = 0; i < questionBean.questionTitleList.size(); i++) {
                if (ZMStringUtil.isNotEmpty( questionBean.questionTitleList.get(i).stuanswer)) {
                    setAlreadySubmitAnswer(true); //有答案肯定提交过答案
                    isAnswerQuestion = true;
                    break;
                }
            }
        }
        // A finished record locks the inputs in every mode, mock and normal exams included.
        if( studentMessage != null && studentMessage.isFinish == 1){
            isAnswerQuestion = true;
        }

        // getStuAnswerBean later reads the typed answers back through this adapter's getData.
        inputAdapter = new QuestionAnswerInputAdapter(questionBean.questionTitleList);
        inputAdapter.setAnswerQuestion(isAnswerQuestion);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(inputAdapter);
    }

    /**
     * Picks one of three states. A URL shows the player, a finished record without a video shows
     * the empty notice, and anything else shows the upload prompt.
     */
    private void showVideoAreaView(String url) {
        if (ZMStringUtil.isNotEmpty(url)) {
            isAlreadySubmitAnswer = true;//有视频地址，一定是提交过的
            // Only "exam_mock" shows the reload button, and only while the record is unfinished.
            if("exam_mock".equals(examType)){
                tvReload.setVisibility(studentMessage.isFinish == 1? View.GONE : View.VISIBLE);
            }
            emptyDataView.setVisibility(View.GONE);
            videoUploadView.setVisibility(View.GONE);
            videoPlayView.setVisibility(View.VISIBLE);
            videoPlayView.showVideoArea(url);
            videoPlayView.onVideoResume();
        } else {
            if (studentMessage != null && studentMessage.isFinish == 1) {
                emptyDataView.setEmptyStr("无视频文件").show();
                videoUploadView.setVisibility(View.GONE);
                videoPlayView.setVisibility(View.GONE);
            } else {
                emptyDataView.hide();
                videoUploadView.setVisibility(View.VISIBLE);
                videoPlayView.setVisibility(View.GONE);
                initVideoUploadView();
            }
        }
        // The reload listener is set in every branch. It resets the upload view, deletes the
        // earlier upload by objectName once a token has been received, and then opens the picker
        // again.
        tvReload.setOnClickListener(view -> {
            videoUploadView.reUpload();
            //选择视频之前先删除之前上传的
            if (tokenBean != null) {
                uploadFile.deleteFile(Utils.getContext(), tokenBean, objectName);
                videoOssUrl = null;
            }
            selectVideo();
        });
    }

    /**
     * 初始化视频上传界面
     */
    private void initVideoUploadView() {
        videoUploadView.defaultView();
        videoUploadView.setVideoCallback(this::selectVideo);
    }

    //选择视频
    private void selectVideo() {
        // Posts "select_video" with true before the picker opens; the result callback posts false,
        // so subscribers know when the picker is showing.
        EventBus.getDefault().post(new EventCenter<>("select_video", true));
        PictureSelectorConfig.selectVideo(getActivity(), videoPickerLauncher);
    }


    //设置题目是否可更新答案
    public void initUpdateAnswerView(boolean isAnswerQuestion) {
        // true hides the reload button and disables uploading and the inputs; false enables them
        // again. The null checks allow calls before initView has bound the views or built the
        // adapter.
        if ( !isAnswerQuestion ){
            //可重新上传视频
            if(tvReload != null) tvReload.setVisibility(View.VISIBLE);
            if(videoUploadView != null)videoUploadView.defaultView();
        }else{
            //不可上传视频
            if(tvReload != null) tvReload.setVisibility(View.GONE);
            if(videoUploadView != null) videoUploadView.unableUploadView();
        }
        if (inputAdapter != null) {
            inputAdapter.setAnswerQuestion(isAnswerQuestion);
        }
    }


    //判断是否已提交过答案
    public void setAlreadySubmitAnswer(boolean alreadySubmitAnswer) {
        // In mock and normal exams the view is always unlocked, whatever value is passed.
        // Elsewhere a submitted answer locks it. isAlreadySubmitAnswer is recorded in both cases.
        isAlreadySubmitAnswer = alreadySubmitAnswer;
        boolean isAnswerQuestion = false;
        //模拟考试/正常考试 如果输入框一直显示可以输入
        if ("mock_exam".equals(from) || "normal_exam".equals(from)) {
            isAnswerQuestion = false;
        }else{
            isAnswerQuestion = alreadySubmitAnswer; //有答案肯定提交过答案
        }
        initUpdateAnswerView(isAnswerQuestion);
    }



    /**
     * Returns whether an answer is known to be submitted. It is set here, in initAdapter, and
     * whenever showVideoAreaView sees a video URL.
     */
    public boolean isAllowUpdateAnswer() {
        return isAlreadySubmitAnswer;
    }

    // 通过这种方式将子数据传递给父碎片
    public void checkAndGetAnswer(boolean isTemporary, QuestionSubmitAnswerListener questionSubmitAnswerListener) {
        // The listener is stored first, so an early return during an upload leaves it waiting for
        // onUploadSuccess.
        this.mListener = questionSubmitAnswerListener;
        // Nothing is delivered while a video is uploading. States 0 and 2 both fall through and
        // deliver at once, so a question with no video is still collected.
        if (videoUploadStatus == 1) { //视频上传中
            LogUtil.e(TAG + "视频上传中...");
            return;
        } else if (videoUploadStatus == 0) {
            LogUtil.e(TAG + "视频未上传");
        } else {
            LogUtil.e(TAG + "视频上传完成");
        }
        if (mListener == null) {
            return;
        } else {
            // The bean may be null when there is neither a video URL nor a typed answer. The
            // listener is cleared after one delivery.
            StuAnswerBean stuAnswerBean = getStuAnswerBean(isTemporary);
            mListener.onStuAnswerComplete(stuAnswerBean);
            mListener = null;
        }

    }

    /**
     * 获取答案bean
     */
    private StuAnswerBean getStuAnswerBean(boolean isTemporary) {
        // Only sub-questions with a non-empty answer are added, each numbered by its 1-based
        // position. With three items where the second is blank, the entries get numbers 1 and 3.
        List<QuestionTitleAnswer> answerList = new ArrayList<>();
        if (inputAdapter == null) return null;

        for (int i = 0; i < inputAdapter.getData().size(); i++) {
            QuestionDetailBean.QuestionTitleList stuAnswer = inputAdapter.getData().get(i);
            if (ZMStringUtil.isNotEmpty(stuAnswer.stuanswer)) {
                answerList.add(new QuestionTitleAnswer(stuAnswer.tuuid, stuAnswer.problem, i + 1, new String[]{stuAnswer.stuanswer}));
            }
        }
        // A video URL alone or typed answers alone are enough; with neither, the method returns
        // null.
        if (ZMStringUtil.isNotEmpty(videoOssUrl) || CollectionUtils.isNotEmpty(answerList)) {
            return new StuAnswerBean(qUuid, videoOssUrl, answerList);
        }
        return null;
    }


    /**
     * The upload itself starts in onSecurityTokenSuccess once the presenter returns a token.
     */
    private void startUpload() {
        videoUploadStatus = 1;//1:视频上传中
        mPresenter.getSecurityToken();
    }

    /**
     * The presenter is created here, so startUpload depends on loadNetData having run before a
     * video is picked.
     */
    @Override
    protected void loadNetData() {
        mPresenter = new OssUploadPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onError(String error) {
        videoUploadStatus = 0;
        deliverPendingAnswer();
    }

    /**
     * Hands the current answer to a listener that is still waiting and clears it.
     */
    private void deliverPendingAnswer() {
        if (mListener != null) {
            mListener.onStuAnswerComplete(getStuAnswerBean(false));
            mListener = null;
        }
    }

    private SecurityTokenBean tokenBean;

    @Override
    public void onSecurityTokenSuccess(SecurityTokenBean tokenBean) {
        // A null token starts nothing and leaves the views as they are.
        if (tokenBean != null) {
            tvReload.setVisibility(View.VISIBLE);
            videoPlayView.setVisibility(View.GONE);
            emptyDataView.setVisibility(View.GONE);
            videoUploadView.setVisibility(View.VISIBLE);
            videoUploadView.uploadingView();
            // The token is also kept for the reload handler, which uses it to delete the earlier
            // upload.
            this.tokenBean = tokenBean;
            uploadFile.uploadFile(Utils.getContext(), this.tokenBean, objectName, videoLocPath);
        }
    }

    /*** 上传*/
    private final AliYunUploadFile.AliYunUploadListener aliYunUploadListener = new AliYunUploadFile.AliYunUploadListener() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
            // View updates are posted with runOnUiThread and skipped when the activity is no
            // longer valid or is null.
            if (!AppUtil.isActivityAlive(getActivity()) || null == getActivity()) return;
            getActivity().runOnUiThread(() -> {
                if (videoUploadView != null) {
                    // Percentage from the byte counts: 512 of 2048 gives 0.25 and so 25.
                    videoUploadView.setProgress((int) ((currentSize / (double) totalSize) * 100));
                }
            });
        }

        @Override
        public void onUploadSuccess(String videoUrl) {
            // Status and URL are saved before the activity check, so a later checkAndGetAnswer
            // still finds the URL even if the UI update is skipped.
            videoUploadStatus = 2;
            videoOssUrl = videoUrl;
            if (!AppUtil.isActivityAlive(getActivity()) || null == getActivity()) return;
            getActivity().runOnUiThread(() -> {
                //视频上传成功且已答案提交
                if (mListener != null) {
                    // A parent request that came in during the upload is completed here with the
                    // final answer. Otherwise the new video is shown in the player.
                    LogUtil.e(TAG + "视频上传完成，直接提交答案");
                    deliverPendingAnswer();
                } else {
                    showVideoAreaView(videoOssUrl);
                }
            });

        }

        @Override
        public void onUploadFailure(String errorMsg) {
            LogUtil.e(TAG + "--->onUploadFailure----error"+errorMsg);
            videoUploadStatus = 0;
            if (!AppUtil.isActivityAlive(getActivity()) || null == getActivity()) return;
            getActivity().runOnUiThread(() -> deliverPendingAnswer());
        }
    };

    private ActivityResultLauncher videoPickerLauncher;

    private ActivityResultLauncher<Intent> createVideoPickerLauncher() {

        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Clears the "select_video" flag first, even when the picker was cancelled.
                    EventBus.getDefault().post(new EventCenter<>("select_video", false));
                    if (result != null && result.getResultCode() == RESULT_OK) {
                        // Each video entry in the result starts an upload. The compressed path
                        // takes priority over the Android Q copy path, and if neither applies,
                        // the media path is used.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                        for (LocalMedia media : selectList) {
                            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                if (media.isCompressed()) {
                                    videoLocPath = media.getCompressPath();
                                } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                    videoLocPath = media.getAndroidQToPath();
                                } else {
                                    videoLocPath = media.getPath();
                                }
                                startUpload();
                            }
                        }
                    }
                });
    }


    /**
     * Pauses playback when the fragment leaves the foreground; onDestroy releases the player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayView != null) {
            videoPlayView.onVideoPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayView != null) {
            videoPlayView.onDestroy();
        }
    }
}
