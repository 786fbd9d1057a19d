/*
 * Shows one question's type, HTML content and full score, and either lets a grader enter a video
 * score and a question score or displays scores already given. The arguments read first decide the
 * mode: isViewScore picks viewing or entry, examType "exam_score" enables entry widgets, and
 * stationType "station_one" means no video and no separate score area. initView binds views and
 * sets widget visibility, then initViewData fills the texts and video area, and initAdapter lists
 * the sub-titles. Both entry widgets share one callback whose dialog keeps videoScore plus
 * questionScore within maxScore and writes accepted values back into questionBean.
 */
package com.zennotro.zmosce.ui.fragment.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionAnswerInputAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmptyDataView;
import com.zennotro.zmosce.widget.QuestionScoreBtnView;
import com.zennotro.zmosce.widget.QuestionVideoPlayView;
import com.zennotro.zmosce.widget.dialog.InputScoreDialog;

/**
 * 试题评分录入与查看界面
 */
public class QuestionScoreCommonFragment extends BaseMvpFragment {

    private LinearLayout ll_video_content_area;
    private TextView tv_question_type, tv_question_catalog_dec, tv_question_score, tv_question_content;
    private QuestionVideoPlayView videoPlayView;
    private TextView tv_view_video_score, tv_view_title_score;
    private RelativeLayout rl_title_score;
    private RecyclerView recyclerView;
    private QuestionScoreBtnView videoScoreView, questionScoreView;
    private EmptyDataView emptyDataView;

    /**
     * Null when there are no arguments or the key is absent; initViewData and initAdapter then
     * return without filling anything.
     */
    private QuestionDetailBean questionBean;
    private String examType, stationType;
    /**
     * Stays false when no arguments are given, so entry mode is the default.
     */
    private boolean isViewScore;//是否是试题查看评分

    /**
     * Copied from questionBean.score in initViewData and stays 0 when the bean is null; it caps
     * each entered score, their sum, and is handed to the adapter.
     */
    private double maxScore;//最高分
    /**
     * Both scores are copied from questionBean in initViewData and otherwise change only through
     * accepted dialog input; each is checked against the other, so the dialog never lets their
     * sum exceed maxScore.
     */
    private double questionScore;//试题评分
    private double videoScore;//视频考核评分

    /**
     * Passed to checkAndShowScore and echoed back as scorePos in onJump2Score, so the shared
     * callback knows which score it is editing.
     */
    private static final int TAG_VIDEO_SCORE = 0;//视频 评分 TAG
    private static final int TAG_QUESTION_SCORE = 1;//试题 评分 TAG

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_score_common;
    }

    /**
     * Must run before any field is read; initView calls it first.
     */
    private void getIntentValues() {
        if (getArguments() == null) {
            return;
        }
        questionBean = (QuestionDetailBean) getArguments().getSerializable("QuestionDetailBean");
        examType = getArguments().getString("examType");
        stationType = getArguments().getString("stationType");
        isViewScore = getArguments().getBoolean("isViewScore");
    }

    @Override
    protected void initView(View mRootView) {
        getIntentValues();

        tv_question_type = mRootView.findViewById(R.id.tv_question_type);
        tv_question_catalog_dec = mRootView.findViewById(R.id.tv_question_catalog_dec);
        tv_question_score = mRootView.findViewById(R.id.tv_question_score);
        tv_question_content = mRootView.findViewById(R.id.tv_question_content);

        ll_video_content_area = mRootView.findViewById(R.id.ll_video_content_area);

        tv_view_video_score = mRootView.findViewById(R.id.tv_view_video_score);
        tv_view_title_score = mRootView.findViewById(R.id.tv_view_title_score);
        rl_title_score = mRootView.findViewById(R.id.rl_title_score);

        videoScoreView = mRootView.findViewById(R.id.questionScoreView1);
        questionScoreView = mRootView.findViewById(R.id.questionScoreView2);

        emptyDataView = mRootView.findViewById(R.id.emptyDataView);
        videoPlayView = mRootView.findViewById(R.id.videoPlayView);
        recyclerView = mRootView.findViewById(R.id.recyclerView);

        //查看已评分的试题 | 录入试题评分
        if (isViewScore) {
            // For "station_one" the two read-only score texts keep their layout visibility,
            // because that station has no video or question score.
            if (!("station_one".equals(stationType))) {
                //有视频
                tv_view_video_score.setVisibility(View.VISIBLE);
                tv_view_title_score.setVisibility(View.VISIBLE);
            }

            videoScoreView.setVisibility(View.GONE);
            questionScoreView.setVisibility(View.GONE);
        } else {

            tv_view_video_score.setVisibility(View.GONE);
            tv_view_title_score.setVisibility(View.GONE);

            //当前是录入试题界面
            if ("exam_score".equals(examType)) {//评分试题
                if ("station_one".equals(stationType)) {
                    videoScoreView.setVisibility(View.GONE);//没有视频评分
                    questionScoreView.setVisibility(View.GONE);//没有试题评分
                } else {
                    //其他数据
                    videoScoreView.setVisibility(View.VISIBLE);//录入视频评分
                    videoScoreView.setCallback(callback).checkAndShowScore(questionBean, TAG_VIDEO_SCORE, true);

                    // The question-score widget appears only when there are sub-titles to score;
                    // otherwise its title row is hidden as well.
                    if ((null == questionBean) ||
                            (CollectionUtils.isEmpty(questionBean.questionTitleList))) {
                        questionScoreView.setVisibility(View.GONE);//无试题评分
                        rl_title_score.setVisibility(View.GONE);
                    } else {
                        questionScoreView.setVisibility(View.VISIBLE);//录入试题评分
                        questionScoreView.setCallback(callback).checkAndShowScore(questionBean, TAG_QUESTION_SCORE, true);
                    }
                }
            }
        }

        // initViewData must run before initAdapter, because it sets maxScore, which the adapter
        // receives.
        initViewData();

        initAdapter();
    }

    //初始化数据
    private void initViewData() {
        if (null == questionBean) {
            return;
        }
        // Guards against running before the views are bound.
        if (null == tv_question_type) {
            return;
        }
        maxScore = questionBean.score;//分数
        videoScore = questionBean.videoScore;
        questionScore = questionBean.questionScore;

        tv_question_type.setText(questionBean.type);//题目类型

        tv_question_content.setText(ZMStringUtil.getHtmlText(questionBean.topicdry));//题目内容

        tv_question_catalog_dec.setVisibility(View.GONE);

        tv_question_score.setVisibility(View.VISIBLE);
        // The raw score is concatenated here without getFormatScore, unlike the awarded scores
        // below.
        tv_question_score.setText("本题" + questionBean.score + "分");

        if (isViewScore) {
            //显示试题评分
            if (!"station_one".equals(stationType)) {
                // An unscored question shows "**" placeholders rather than zero.
                if (questionBean.isScore) {
                    //已经打分
                    tv_view_video_score.setText("题目评分：" + ZMStringUtil.getFormatScore(questionBean.videoScore) + "分");
                    tv_view_title_score.setText("题目评分：" + ZMStringUtil.getFormatScore(questionBean.questionScore) + "分");
                } else {
                    tv_view_video_score.setText("题目评分：**分");
                    tv_view_title_score.setText("题目评分：**分");
                }
            }
        }

        // "station_one" hides both the video area and the title score row in every mode.
        if ("station_one".equals(stationType)) {
            ll_video_content_area.setVisibility(View.GONE);//没有视频
            rl_title_score.setVisibility(View.GONE);//没有试题评分
        } else {
            showVideoAreaView(questionBean.videoAnswer);//显示视频考核
        }
    }

    private void initAdapter() {
        if (null == questionBean) {
            return;
        }
        if (CollectionUtils.isEmpty(questionBean.questionTitleList)) {
            return;
        }
        // The adapter gets the fragment's mode flags, the full score as a cap, and whether the
        // question is already scored.
        QuestionAnswerInputAdapter questionAdapter = new QuestionAnswerInputAdapter(questionBean.questionTitleList);
        questionAdapter.setAnswerQuestion(true);//作答试题
        questionAdapter.setStationType(stationType);
        questionAdapter.setMaxScore(maxScore);
        questionAdapter.setViewScore(isViewScore);
        questionAdapter.setScore(questionBean.isScore);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(questionAdapter);
    }

    //显示视频区域
    private void showVideoAreaView(String url) {
        // With a URL, the empty view is hidden and playback is set up; without one, the "无视频文件"
        // placeholder appears only while scoring, and otherwise both views are left as they are.
        if (ZMStringUtil.isNotEmpty(url)) {
            emptyDataView.setVisibility(View.GONE);
            videoPlayView.setVisibility(View.VISIBLE);

            videoPlayView.showVideoArea(url);
            videoPlayView.onVideoResume();
        } else {
            if ("exam_score".equals(examType)) {//评分试题
                emptyDataView.setEmptyStr("无视频文件").show();
                videoPlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A single instance serves both score widgets; scorePos selects which score the dialog input
     * updates.
     */
    private final QuestionScoreBtnView.QuestionScoreCallback callback = new QuestionScoreBtnView.QuestionScoreCallback() {
        @Override
        public void onJump2Score(int scorePos) {
            InputScoreDialog dialog = new InputScoreDialog(getActivity(), R.style.dialog);
            dialog.setOnTextSendListener(new InputScoreDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Empty input leaves both scores unchanged.
                    if (ZMStringUtil.isEmpty(msg)) {
                        return;
                    }
                    double score = Double.parseDouble(msg);
                    if (scorePos == TAG_VIDEO_SCORE) {//当前是 视频评分
                        // Example with maxScore 10 and questionScore 4: entering 12 is clamped to
                        // 10 with a toast, then 4 + 10 > 10 rejects it and the old videoScore
                        // stays. Entering 6 passes because 4 + 6 = 10.
                        if (score > maxScore) {
                            score = maxScore;
                            ToastUtils.showShort("打分不能超过试题总分数");
                        }
                        if (questionScore + score > maxScore) {
                            ToastUtils.showShort("总评分不能超过试题总分数");
                            return;
                        }
                        //保存视频评分
                        videoScore = score;
                        // Stored on the bean this fragment holds, so the value travels with that
                        // object.
                        questionBean.videoScore = videoScore;
                        videoScoreView.updateScoreView(videoScore);
                    } else {//当前是 试题评分
                        if (score > maxScore) {
                            score = maxScore;
                            ToastUtils.showShort("打分不能超过试题总分数");
                        }
                        // This mirrors the video branch, checking against the current videoScore
                        // before the question score is accepted.
                        if (videoScore + score > maxScore) {
                            ToastUtils.showShort("总评分不能超过试题总分数");
                            return;
                        }
                        //保存试题评分
                        questionScore = score;
                        questionBean.questionScore = questionScore;
                        questionScoreView.updateScoreView(questionScore);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
            dialog.show();
        }
    };

    @Override
    protected void loadNetData() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null only if initView never ran.
        if (null != videoPlayView) {
            videoPlayView.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != videoPlayView) {
            videoPlayView.onDestroy();
        }
    }
}
