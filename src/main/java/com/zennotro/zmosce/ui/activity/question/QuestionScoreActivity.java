/*
 * Shows an exam's questions one per page, either for a teacher to score or for a student to view
 * scores, and submits the totals. The launching intent's "from" value picks the mode. In
 * "score_station" mode the questions are loaded by studentId; in "stu_view_score" mode they are
 * loaded by exam uuid, type and group taken from an ExamStationBean. initView reads the extras and
 * wires the top bar, bottom bar and ViewPager; initData then asks the presenter for questions, and
 * the success callbacks build the fragments and draw both bars. currQuestionPos is the shared
 * cursor, kept in step by the bottom-bar buttons, page selection, catalog-jump events and the
 * audio-release helper.
 */
package com.zennotro.zmosce.ui.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.QuestionDetailScoreBean;
import com.zennotro.zmosce.bean.score.SubmitScoreBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.QuestionScoreContract;
import com.zennotro.zmosce.manage.QuestionAnalysisHelper;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.manage.QuestionManage;
import com.zennotro.zmosce.manage.QuestionScoreManage;
import com.zennotro.zmosce.presenter.question.QuestionScorePresenter;
import com.zennotro.zmosce.ui.fragment.question.QuestionChoiceCommonFragment;
import com.zennotro.zmosce.util.ArithUtil;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.QuestionScoreBottomView;
import com.zennotro.zmosce.widget.QuestionScoreTopView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionScoreActivity extends BaseMvpActivity<QuestionScorePresenter> implements QuestionScoreContract.View {
    private QuestionScoreTopView questionTopView;
    private QuestionScoreBottomView questionBottomView;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    public List<QuestionDetailBean> questionList;
    /**
     * Index of the page on screen. Every handler that indexes questionList or fragments reads it,
     * so it must stay below their sizes.
     */
    private int currQuestionPos = 0;
    /**
     * Mode key read from the intent. The two launchers only ever write "score_station" or
     * "stu_view_score", and every branch below compares against these strings.
     */
    private String from;

    private int examType ;
    private int examGroup;
    private String examId;
    private ExamStationBean examStationBean;
    private int studentId;
    private String questionUuid;
    /**
     * Arrival flags for the two requests behind the analysis dialog: index 0 for the script list
     * and index 1 for the score-rule image. The dialog opens only when both are true.
     */
    private final boolean[] checkQuestionAnalysis = new boolean[]{false, false};
    private boolean isViewScore;

    public static void startActivity(Activity activity, int studentId, int examType) {
        startActivity(activity, studentId, examType,false);
    }
    /**
     * Launches in "score_station" mode, in which initData fetches the questions by studentId.
     */
    public static void startActivity(Activity activity, int studentId, int examType, boolean isViewScore) {
        Intent intent = new Intent(activity, QuestionScoreActivity.class);
        intent.putExtra("from", "score_station");
        intent.putExtra("studentId", studentId);
        intent.putExtra("examType", examType);
        intent.putExtra("isViewScore", isViewScore);
        activity.startActivity(intent);

    }

    /**
     * Launches in "stu_view_score" mode. The exam uuid, type and group are read from the station
     * bean.
     */
    public static void startActivity(Activity activity, ExamStationBean examStationBean,ExamMessageBean examMessageBean, boolean isViewScore) {
        Intent intent = new Intent(activity, QuestionScoreActivity.class);
        intent.putExtra("from", "stu_view_score");
        intent.putExtra("ExamMessage", examMessageBean);
        intent.putExtra("ExamStationBean", examStationBean);
        intent.putExtra("isViewScore", isViewScore);
        activity.startActivity(intent);
    }

    /**
     * Must run before anything reads from, examType, studentId or examStationBean, which is why
     * initView calls it first. In "score_station" mode a missing examType defaults to 1 and
     * studentId to 0. In the other mode a null station bean leaves examId null and examType and
     * examGroup at 0.
     */
    private void getIntentValue() {
        isViewScore = getIntent().getBooleanExtra("isViewScore", false);
        from = getIntent().getStringExtra("from");
        if ("score_station".equals(from)) {
            examType = getIntent().getIntExtra("examType", 1);
            studentId = getIntent().getIntExtra("studentId", 0);
        } else {
            examStationBean = (ExamStationBean) getIntent().getSerializableExtra("ExamStationBean");
            if (examStationBean != null) {
                examId = examStationBean.examUuid;
                examType = examStationBean.examType;
                examGroup = examStationBean.examGroup;
            }
        }
    }

    private void initTitleBar() {
        titleBar.initThemeHead("考生试卷");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_question_score_detail;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setFullScreen();
        initTitleBar();
        questionTopView = findViewById(R.id.questionScoreTopView);
        questionBottomView = findViewById(R.id.questionScoreBottomView);
        initTopViewAction();
        initBottomViewAction();
        // The pager must exist before the presenter callbacks call initFragment, because that
        // method sets the adapter on viewPager.
        initViewPager();
    }

    private void initTopViewAction() {
        // The top bar is shown only for these from values; in "score_station" mode it keeps
        // whatever visibility the layout gives it.
        if ("mock_exam".equals(from) || "normal_exam".equals(from) || "stu_view_score".equals(from)) {
            questionTopView.show();
            questionTopView.setVisibility(View.VISIBLE);
        }
    }

    private void initBottomViewAction() {
        questionBottomView.setCallback(new QuestionScoreBottomView.QuestionBottomCallback() {

            @Override
            public void onScoreBiaoZhun() {

                // Requests only the score-rule image for the current question and leaves the
                // analysis flags untouched. The result arrives in onScoreRuleListToImgSuccess.
                if (CollectionUtils.isNotEmpty(questionList)) {
                    QuestionDetailBean currQuestionBean = questionList.get(currQuestionPos);
                    if (currQuestionBean != null) {
                        mPresenter.getProjectDetailedListToImg(currQuestionBean.uuid);
                    }
                }
            }

            @Override
            public void onQuestionAnalysis() {
                getAndShowQuestionAnalyse();
            }

            @Override
            public void onQuestionCatalog() {
                getQuestionCatalog();
            }

            @Override
            public void onBefore() {
                // Releases the leaving page's audio before moving. setCurrentItem then fires
                // onPageSelected, which resets currQuestionPos and redraws both bars.
                checkAndReleaseAudioPlayer();
                currQuestionPos--;
                viewPager.setCurrentItem(currQuestionPos);
            }

            @Override
            public void onNext() {
                checkAndReleaseAudioPlayer();
                currQuestionPos++;
                viewPager.setCurrentItem(currQuestionPos);
            }

            @Override
            public void onSaveNext() {
                // Saving here is the same as moving on; no score is sent until onSubmitScore.
                onNext();
            }

            @Override
            public void onSubmitScore() {
                checkAndReleaseAudioPlayer();
                // checkAndSubmitScore runs only from the dialog's confirm button, so cancelling
                // sends nothing.
                new CommonDialog(QuestionScoreActivity.this)
                        .setTitle("提示")
                        .setMessage("确认提交您的评分吗?")
                        .setConfirmText("确认提交")
                        .setConfirmListener(v -> checkAndSubmitScore())
                        .setCancelText("取消")
                        .show();
            }

            @Override
            public void onFinish() {
                finish();
            }


        });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly while the user swipes, so the keyboard is hidden and the
                // current page's audio is released before the new page settles.
                KeyBoardUtil.hideSoftKeyboard(QuestionScoreActivity.this);
                checkAndReleaseAudioPlayer();
            }

            @Override
            public void onPageSelected(int position) {
                currQuestionPos = position;
                if (CollectionUtils.isNotEmpty(questionList)) {
                    QuestionDetailBean questionBean = questionList.get(currQuestionPos);
                    questionTopView.updateTopView(questionBean);
                    // Already-scored questions get the read-only bar unless in student view, and
                    // student view always gets its own bar. Unscored questions get the scoring
                    // bar, and only the last page also receives the running total, e.g. page index
                    // 4 of 5 gets the total but index 3 does not.
                    if (questionBean.isScore && !"stu_view_score".equals(from)) {
                        questionBottomView.initScoreAlreadyBottomView(questionBean.type, currQuestionPos, questionList.size(), false);
                    } else if ("stu_view_score".equals(from)) {
                        questionBottomView.initStuViewScoreBottomView(currQuestionPos, questionList.size());
                    } else {
                        if (questionList.size() == currQuestionPos + 1) {
                            double questionScore = QuestionScoreManage.getTotalScore(questionList);
                            questionBottomView.initScoreBottomView(questionBean.type, currQuestionPos, questionList.size(), questionScore);
                        } else {
                            questionBottomView.initScoreBottomView(questionBean.type, currQuestionPos, questionList.size());
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化fragment
     */
    private void initFragment(List<Fragment> fragmentList) {
        if (CollectionUtils.isEmpty(fragmentList)) {
            return;
        }
        ViewPagerCommonAdapter mAdapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Keeps one neighbouring page on each side attached.
        viewPager.setOffscreenPageLimit(1);
        // Opens on currQuestionPos, which onExamQuestionSuccess may already have set from the
        // server's last position.
        viewPager.setCurrentItem(currQuestionPos);
    }

    /**
     * 获取标准库的脚本数据
     */
    private void getAndShowQuestionAnalyse() {
        if (CollectionUtils.isNotEmpty(questionList)) {
            questionUuid = questionList.get(currQuestionPos).uuid;
            // Both flags are reset so the dialog waits for fresh results of both requests for this
            // question.
            checkQuestionAnalysis[0] = false;
            checkQuestionAnalysis[1] = false;
            mPresenter.getProjectDetailedListToImg(questionUuid);
            mPresenter.getOsceQuestionImageList(questionUuid);
        }
    }

    private void getQuestionCatalog() {
        if (CollectionUtils.isNotEmpty(questionList)) {
            QuestionHelper.showExamTitleCatalog(QuestionScoreActivity.this, questionList,false, true);
        }
    }


    /**
     * 提交评分
     */
    private void checkAndSubmitScore() {
        //examType 为 2 或 3 时 按照视频分 + 问题分作为总分
        SubmitScoreBean scoreBean;
        // For examType 2 or 3 the total is the current question's videoScore plus its
        // questionScore, e.g. 30.5 + 42 = 72.5, and only that one question is listed in the bean.
        if (examType == 2 || examType == 3) {
            QuestionDetailBean questionDetailBean = questionList.get(currQuestionPos);
            double sumScore = ArithUtil.add(questionDetailBean.videoScore, questionDetailBean.questionScore);
            scoreBean = new SubmitScoreBean(studentId, sumScore);
            scoreBean.addQuestionList(questionDetailBean.uuid, questionDetailBean.videoScore, questionDetailBean.questionScore);
        } else {
            // For any other examType the total is summed over all questions with ArithUtil.add,
            // starting from 0.0, and written into the bean after the loop.
            scoreBean = new SubmitScoreBean(studentId, 0.0);
            //总分 double 不要用 float  double 精度高
            double sumScore = 0;
            for (int i = 0; i < questionList.size(); i++) {
                QuestionDetailBean questionDetailBean = questionList.get(i);
                // For the two listed types, only sub-questions flagged isDoScore count. Each
                // counted sub-score feeds both the question's own sum and the grand total, e.g.
                // flagged 2 and 3 plus an unflagged 4 give 5. Other types add their stored
                // questionSumScore to the grand total but are not added to the bean's question
                // list.
                if ("病史采集".equals(questionDetailBean.type) || "病例分析".equals(questionDetailBean.type)) {
                    SubmitScoreBean.QuestionScore questionScore = new SubmitScoreBean.QuestionScore();
                    //问题总分
                    double questionSumScore = 0;
                    for (int j = 0; j < questionDetailBean.questionTitleList.size(); j++) {
                        QuestionDetailBean.QuestionTitleList questionTitleList = questionDetailBean.questionTitleList.get(j);
                        if (questionTitleList.isDoScore) {
                            questionScore.addQuestionScore(new SubmitScoreBean.QuestionScore.QuestionTitleScore(questionTitleList.tuuid, questionTitleList.questionTitleScore));
                            questionSumScore = ArithUtil.add(questionSumScore, questionTitleList.questionTitleScore);
                            sumScore = ArithUtil.add(sumScore, questionTitleList.questionTitleScore);
                        }
                    }

                    questionScore.uuid = questionDetailBean.uuid;
                    questionScore.questionSumScore = questionSumScore;
                    scoreBean.addQuestionList(questionScore);
                } else {
                    sumScore = ArithUtil.add(sumScore, questionDetailBean.questionSumScore);
                }
            }
            scoreBean.sumScore = sumScore;
        }

        // The presenter reports success through onCommitQuestionsScoreSuccess.
        mPresenter.commitQuestionsScore(scoreBean);
    }


    @Override
    protected void initData() {
        // Creates and attaches a presenter if none exists yet, so the requests below have a
        // target.
        if (mPresenter == null) {
            mPresenter = new QuestionScorePresenter();
            mPresenter.attachView(this);
        }
        // Only these two from values trigger a load; any other value leaves the pager empty.
        if ("score_station".equals(from)) {
            mPresenter.getScoreQuestion(studentId);
        } else if ("stu_view_score".equals(from)) {
            mPresenter.getExamQuestion(examId, examType, examGroup);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 老师评分 显示接口
     */
    @Override
    public void onScoreQuestionSuccess(QuestionDetailScoreBean data) {
        // With no questions the bottom bar is hidden and no fragments are built.
        if (data == null || CollectionUtils.isEmpty(data.questionList)) {
            questionBottomView.hide();
            return;
        }
        questionList = data.questionList;
        fragments = QuestionManage.getScoreFragmentList(from, data.questionList,isViewScore);
        initFragment(fragments);
        // currQuestionPos is normally still 0 here, so the first question opens.
        QuestionDetailBean currQuestionBean = data.questionList.get(currQuestionPos);
        questionTopView.initViewData(currQuestionBean, examType);
        if (currQuestionBean.isScore && !"stu_view_score".equals(from)) {
            questionBottomView.initScoreAlreadyBottomView(currQuestionBean.type, currQuestionPos, questionList.size(), false);
        } else if ("stu_view_score".equals(from)) {
            questionBottomView.initStuViewScoreBottomView(currQuestionPos, questionList.size());
        } else {
            // Passes fragments.size() as the page count, where the other branches pass
            // questionList.size().
            questionBottomView.initScoreBottomView(currQuestionBean.type, currQuestionPos, fragments.size());
        }
    }

    /**
     * 考试站考试题目 学生查看模式
     */
    @Override
    public void onExamQuestionSuccess(MockExamQuestionBean data) {
        if (data == null) {
            return;
        }
        if (CollectionUtils.isEmpty(data.questionList)) {
            return;
        }
        questionList = data.questionList;
        // Resumes at the server's lastTimeQuestion. It is set before initFragment so the pager
        // opens there, and it is used directly as an index into questionList.
        this.currQuestionPos = data.lastTimeQuestion;

        fragments = QuestionManage.getScoreFragmentList( from,data.questionList,isViewScore);
        initFragment(fragments);
        QuestionDetailBean currQuestionBean = questionList.get(currQuestionPos);
        questionTopView.setQuestionName(currQuestionBean.courseName);
        // Reads examType from examStationBean, so this path needs the bean that getIntentValue
        // loaded from the intent.
        questionTopView.initViewData(currQuestionBean, examStationBean.examType);
        if (currQuestionBean.isScore && !"stu_view_score".equals(from)) {
            questionBottomView.initScoreAlreadyBottomView(currQuestionBean.type, currQuestionPos, questionList.size(), false);
        } else if ("stu_view_score".equals(from)) {
            questionBottomView.initStuViewScoreBottomView(currQuestionPos, questionList.size());
        } else {
            questionBottomView.initScoreBottomView(currQuestionBean.type, currQuestionPos, fragments.size());
        }
    }

    /**
     * 病史采集标准脚本
     */
    @Override
    public void onQuestionAnalysisSuccess(List<QuestionAnalysisBean> data) {
        // The script list fills slot 0 of the two-part analysis dialog.
        checkAndShowQuestionAnalysisDialog(0, data, "");
    }

    /**
     * 评分标准 图片
     */
    @Override
    public void onScoreRuleListToImgSuccess(String url) {
        // In student view the image is slot 1 of the combined dialog. In scoring mode it goes
        // straight to the score-rule dialog, without waiting for any script.
        if ("stu_view_score".equals(from)) {
            checkAndShowQuestionAnalysisDialog(1, null, url);
        } else {
            QuestionAnalysisHelper.getInstance().setScorePath(url);
            QuestionAnalysisHelper.getInstance().checkAndShowQuestionScoreAnalysisDialog(this);
        }
    }

    /**
     * 提交总考分返回的结果
     */
    @Override
    public void onCommitQuestionsScoreSuccess(String msg) {
        // Posts a "score_station" event for other subscribers before closing.
        EventBus.getDefault().post(new EventCenter<>("score_station"));
        ToastUtils.showShort("提交成功");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // "catalogs_jump" carries an Integer page index chosen in the catalog. "do_score" signals
        // that a question has just been graded.
        String code = eventCenter.getCode();
        switch (code) {
            case "catalogs_jump":
                checkAndReleaseAudioPlayer();
                // The event data is cast to Integer, so the event must carry a page index.
                currQuestionPos = (Integer) eventCenter.getData();
                viewPager.setCurrentItem(currQuestionPos);
                break;

            case "do_score":
                /**
                 * 评分完毕  下一个就是显示总分
                 */
                int questionSize = questionList.size();
                // The bottom bar is redrawn with the fresh total only on the last page of a list
                // longer than one; on earlier pages the total is shown when the last page is
                // selected.
                if (questionSize > 1 && questionSize == currQuestionPos + 1) {
                    double questionScore = QuestionScoreManage.getTotalScore(questionList);
                    QuestionDetailBean questionDetailBean = questionList.get(currQuestionPos);
                    questionBottomView.initScoreBottomView(questionDetailBean.type, currQuestionPos, questionList.size(), questionScore);
                }
                break;
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current page's audio after the base teardown.
        checkAndReleaseAudioPlayer();
    }

    private void checkAndShowQuestionAnalysisDialog(int type, List<QuestionAnalysisBean> beans, String url) {
        // Marks this half as arrived. Whichever of the two results comes second triggers the
        // dialog, in either order.
        checkQuestionAnalysis[type] = true;
        if (type == 0) {
            // If questionList is empty, the helper receives a null question and type.
            String questionType = null;
            QuestionDetailBean mQuestion = null;
            if (CollectionUtils.isNotEmpty(questionList)) {
                mQuestion = questionList.get(currQuestionPos);
                questionType = mQuestion.type;
            }
            QuestionAnalysisHelper.getInstance()
                    .setParseQuestion(mQuestion)
                    .setCurrQuestionPos(currQuestionPos)
                    .setCurrQuestionType(questionType)
                    .setBeans(beans);
        } else {
            // The score-rule half only stores the image path on the helper.
            QuestionAnalysisHelper.getInstance().setScorePath(url);
        }
        // 脚本与评分标准都返回后才显示
        if (checkQuestionAnalysis[0] && checkQuestionAnalysis[1]) {
            QuestionAnalysisHelper.getInstance().checkAndShowQuestionAnalysisDialog(QuestionScoreActivity.this);
        }
    }

    /**
     * 释放播放器
     */
    private void checkAndReleaseAudioPlayer() {
        // Before indexing, a cursor past the end is clamped to the last fragment, e.g. 5 with 5
        // fragments becomes 4. Only QuestionChoiceCommonFragment pages have a player to release.
        if (CollectionUtils.isNotEmpty(fragments)) {
            if (currQuestionPos >= fragments.size()) {
                currQuestionPos = fragments.size() - 1;
            }
            Fragment fragment = fragments.get(currQuestionPos);
            if (fragment instanceof QuestionChoiceCommonFragment) {
                ((QuestionChoiceCommonFragment) fragment).releaseAudioPlayer();
            }
        }
    }

}
