/*
 * Shows exam and practice questions one per page in a ViewPager of fragments, in one of five modes
 * picked by the "from" extra: single question, chapter practice, collected questions, mock exam or
 * normal exam. The static startActivity overloads pack the extras, initView reads them and wires
 * the title bar, the timer top view, the bottom navigation view and the pager, and initData asks
 * the presenter for that mode's data. Presenter callbacks turn the data into fragment lists
 * through QuestionManage and load them into the pager. Answers come from fragments, either
 * directly or through the "submit_answer" EventBus events, and reach submitAnswer(StuAnswerBean),
 * which picks the presenter call by mode. currQuestionPos is shared by every path and indexes both
 * the fragment list and whichever data list is filled.
 */
package com.zennotro.zmosce.ui.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.commen.ViewPagerCommonAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.question.ExamAnswerBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.bean.question.StuAnswerBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.question.QuestionDetailContract;
import com.zennotro.zmosce.manage.QuestionAnalysisHelper;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.manage.QuestionManage;
import com.zennotro.zmosce.presenter.question.QuestionDetailPresenter;
import com.zennotro.zmosce.ui.fragment.question.QuestionChoiceCommonFragment;
import com.zennotro.zmosce.ui.fragment.question.QuestionCommonFragment;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.QuestionBottomView;
import com.zennotro.zmosce.widget.QuestionTopView;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 试题详情
 */
public class QuestionActivity extends BaseMvpActivity<QuestionDetailPresenter> implements QuestionDetailContract.View {

    /**
     * 最外层的viewPager
     */
    private ViewPager viewPager;

    /**
     * 试题详情来源
     */
    private String from;
    /**
     * Read from the extras in single-question mode and forced to 3 in chapter and collected modes;
     * submitAnswer stamps it on every practice answer.
     */
    private int practiceType;

    /**
     * Set at first from the station bean or the extras, then overwritten by getQuestionUuid each
     * time the analysis or collect action runs.
     */
    private String questionUuid;
    /**
     * Passed to every getUserLastQuestionPracticeList call, both on first load and on catalog
     * jumps.
     */
    private int stationType;
    private String chapterUuid;
    private String questionTitle;

    /**
     * Start page in collected mode; onQuestionDetailListSuccess clamps it to the last index of the
     * loaded list.
     */
    private int collectQuestionPos;

    /**
     * The exam fields below are copied from this bean in getIntentValue and go into every exam
     * presenter call and into the key for the background counter.
     */
    private ExamStationBean examStationBean;
    private ExamMessageBean examMessage;
    private String examId;
    private int examType;
    private int examGroup;
    /**
     * Set only from studentMessage.isFinish == 1 and passed to the exam catalog dialog.
     */
    private boolean isAnswerFinish = false;  //模拟考试是否完成考试
    /**
     * 正规考试是否触发切后台行为
     */
    private boolean isExitExam = false;

    //当前试题类型
    private String currQuestionType;
    //试题详情缓存数据列表
    private List<Fragment> fragments;
    //所有数据 - 考试
    private List<QuestionDetailBean> questionList;
    /**
     * Filled by type-1 list loads. While tempQuestionBeans is non-empty, it takes precedence over
     * questionBeans in onPageSelected and in the analysis lookup; a type-0 load clears it.
     */
    private List<Fragment> tempFragments;
    private List<StationQuestionDetailBean> tempQuestionBeans;
    //试题列表数据
    private List<StationQuestionDetailBean> questionBeans;
    //试题数据
    private QuestionDetailBean questionBean;

    /**
     * 当前试题位置
     */
    private int currQuestionPos = 0;
    /**
     * Page count handed to the bottom view; it is taken from whichever fragment list was last
     * loaded into the pager.
     */
    private int questionTotal;

    private QuestionStationBean stationBean;
    private QuestionBottomView questionBottomView;

    private QuestionTopView questionTopView;
    /**
     * Cleared when the exam station is already finished, so initSubmitAnswerData returns 1 and
     * sends nothing.
     */
    private boolean isCanSubmitAnswer = true;
    /**
     * 是否需要跳转到下一题
     */
    private boolean jump2NextQuestion = false;

    /**
     * Final and filled in place by onQuestionCatalogTreeSuccess, so it can be handed to the
     * catalog dialog while it is empty and filled later.
     */
    private final List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> catalogList = new ArrayList<>();

    /**
     * 下标为0时表示试题分析，为1时表示评分规则
     */
    private final boolean[] checkQuestionAnalysis = new boolean[]{false, false};

    /**
     * 是否目录跳转的试题
     */
    private boolean isCatalogQuestion = false;

    /**
     * Opens single-question mode. The practice type travels under the "questionType" key, and the
     * station bean supplies the question uuid and the course title.
     */
    public static void startActivity(Activity activity, int practiceType, QuestionStationBean stationBean) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("from", "single_question");
        intent.putExtra("questionType", practiceType);
        intent.putExtra("QuestionStationBean", stationBean);
        activity.startActivity(intent);
    }

    /**
     * Opens chapter practice; getIntentValue later sets practiceType to 3 for this mode.
     */
    public static void startActivity(Activity activity, int stationType, String chapterUuid, String questionTitle) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("from", "many_question");
        intent.putExtra("stationType", stationType);
        intent.putExtra("chapterUuid", chapterUuid);
        intent.putExtra("questionTitle", questionTitle);
        activity.startActivity(intent);
    }

    /**
     * Opens collected-question mode, starting at collectQuestionPos within the loaded list.
     */
    public static void startActivity(Activity activity, String questionUuid, String chapterUuid, int collectQuestionPos, String questionTitle) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("from", "collect_question");
        intent.putExtra("questionUuid", questionUuid);
        intent.putExtra("chapterUuid", chapterUuid);
        intent.putExtra("questionPos", collectQuestionPos);
        intent.putExtra("questionTitle", questionTitle);
        activity.startActivity(intent);
    }


    /**
     * The caller supplies the mode string. No ExamMessage extra is added, so examMessage stays
     * null and title fallbacks apply.
     */
    public static void startActivity(Activity activity, ExamStationBean examStationBean, String from) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("ExamStationBean", examStationBean);
        activity.startActivity(intent);
    }

    /**
     * Opens normal exam mode with both the exam message and the station bean.
     */
    public static void startActivity(Activity activity, ExamStationBean examStationBean, ExamMessageBean examMessage) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("from", "normal_exam");
        intent.putExtra("ExamMessage", examMessage);
        intent.putExtra("ExamStationBean", examStationBean);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_question_detail;
    }

    /**
     * An unknown or missing "from" leaves every field at its default, and initData then makes no
     * request.
     */
    private void getIntentValue() {
        from = getIntent().getStringExtra("from");
        if ("single_question".equals(from)) {
            practiceType = getIntent().getIntExtra("questionType", 0);
            stationBean = (QuestionStationBean) getIntent().getSerializableExtra("QuestionStationBean");
            if (stationBean != null) {
                questionUuid = stationBean.questionUuid;
            }
        } else if ("many_question".equals(from)) {
            stationType = getIntent().getIntExtra("stationType", 0);
            chapterUuid = getIntent().getStringExtra("chapterUuid");
            questionTitle = getIntent().getStringExtra("questionTitle");
            practiceType = 3;
        } else if ("collect_question".equals(from)) {
            questionUuid = getIntent().getStringExtra("questionUuid");
            chapterUuid = getIntent().getStringExtra("chapterUuid");
            collectQuestionPos = getIntent().getIntExtra("questionPos", 0);
            questionTitle = getIntent().getStringExtra("questionTitle");
            practiceType = 3;
        } else if ("mock_exam".equals(from) || "normal_exam".equals(from)) {
            examMessage = (ExamMessageBean) getIntent().getSerializableExtra("ExamMessage");
            examStationBean = (ExamStationBean) getIntent().getSerializableExtra("ExamStationBean");
            if (examStationBean != null) {
                examId = examStationBean.examUuid;
                examType = examStationBean.examType;
                examGroup = examStationBean.examGroup;
                // A finished station turns off per-question submission for the whole session.
                isCanSubmitAnswer = !examStationBean.isFinish();
            }
        }
    }

    /**
     * Sets the title, and for exams the back and submit behaviour. Exam modes that can still be
     * submitted get the right-hand submit button through initTitleClickView.
     */
    private void initTitleBar() {
        if ("single_question".equals(from)) {
            titleBar.initThemeHead(stationBean.courseName);
        } else if ("many_question".equals(from) || "collect_question".equals(from)) {
            titleBar.initThemeHead(ZMStringUtil.isNotEmpty(questionTitle) ? questionTitle : "\u8bd5\u9898\u7ec3\u4e60");
        } else if ("mock_exam".equals(from)) {
            if (examStationBean != null && examStationBean.isFinishExam()) {
                titleBar.initThemeHead("\u6a21\u62df\u8003\u8bd5");
            } else {
                initTitleClickView("\u6a21\u62df\u8003\u8bd5");
            }
        } else if ("normal_exam".equals(from)) {
            // A normal exam that is finished or has examType 1 gets a plain title, but its back
            // arrow still goes through the exit prompt.
            if (examStationBean != null &&
                    (examStationBean.isFinishExam() ||
                            examStationBean.examType == 1)) {
                titleBar.initThemeHead(examMessage != null ? examMessage.name : "\u8003\u8bd5");
                titleBar.getIvBack().setOnClickListener(view -> checkAndShowFinishTipDialog());
            } else {
                String title = examMessage != null ? examMessage.name : "\u8003\u8bd5";
                initTitleClickView(title);
            }
        }
    }

    /**
     * The submit button compares the remaining time with 2 * 60. For example, a total of 1800 with
     * 1500 used leaves 300, so a confirm dialog shows; with 1700 used it leaves 100, and the paper
     * is submitted at once.
     */
    private void initTitleClickView(String title) {
        titleBar.getIvBack().setOnClickListener(view -> checkAndShowFinishTipDialog());
        titleBar.initThemeHeadWithRightBtn(title, "\u63d0\u4ea4\u8bd5\u5377", () -> {
            long totalTime = questionTopView.getTotalTime();
            long useExamTime = questionTopView.getUseExamTime();
            if (totalTime - useExamTime > 2 * 60) {
                new CommonDialog(this)
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u5f53\u524d\u8003\u7ad9\u65f6\u95f4\u8fd8\u672a\u7ed3\u675f\uff0c\u786e\u5b9a\u8981\u63d0\u524d\u4ea4\u5377\u5417\uff1f\n\u5907\u6ce8\uff1a\u6b63\u89c4\u8003\u8bd5\u4e0d\u80fd\u63d0\u524d\u4ea4\u5377")
                        .setConfirmText("\u786e\u8ba4\u63d0\u4ea4")
                        .setConfirmListener(view -> submitAnswer())
                        .setCancelText("\u53d6\u6d88")
                        .show();
            } else {
                submitAnswer();
            }
        }, true);
    }

    /**
     * The order matters: the intent values must be read before the title bar and the top and
     * bottom views, which all branch on "from". The pager must exist before initData's callbacks
     * call initFragment.
     */
    @Override
    protected void initView() {
        //FLAG_SECURE 保护隐私，防录屏，应用切换显示防护层遮罩层
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        getIntentValue();

        setFullScreen();
        initTitleBar();

        questionTopView = findViewById(R.id.questionTopView);
        questionBottomView = findViewById(R.id.questionBottomView);

        initTopViewAction();
        initBottomViewAction();
        initViewPager();

        // The guide shows only for chapter practice and for mock exams with examType 1.
        if ("many_question".equals(from)
                || ("mock_exam".equals(from) && examType == 1)) {
            QuestionHelper.checkAndShowQuestionGuide(this);
        }
    }

    /**
     * The countdown callbacks are always installed, but the top view is shown only in exam modes.
     */
    private void initTopViewAction() {
        if ("mock_exam".equals(from) || "normal_exam".equals(from)) {
            questionTopView.show();
            questionTopView.setVisibility(View.VISIBLE);
        }
        questionTopView.init(new QuestionTopView.ExamCountDownCallback() {
            @Override
            public void onCountDownFinish(long totalTime) {
                // The dialog can't be cancelled or closed. Confirming submits the whole paper and
                // then finishes, whatever the presenter's result.
                new CommonDialog(QuestionActivity.this)
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u8003\u8bd5\u7ed3\u675f\uff0c\u7cfb\u7edf\u5df2\u81ea\u52a8\u4ea4\u5377")
                        .setConfirmText("\u77e5\u9053\u4e86")
                        .setConfirmListener(view -> {
                            submitAnswer();
                            finish();
                        })
                        .hideCancel()
                        .hideClose()
                        .setCanCancel(false)
                        .show();
            }

            @Override
            public void onCountDownHint() {
                new CommonDialog(QuestionActivity.this)
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u8ddd\u79bb\u8003\u8bd5\u7ed3\u675f\u8fd8\u6709\n3\u5206\u949f\n\u7ed3\u675f\u540e\u7cfb\u7edf\u5c06\u81ea\u52a8\u4ea4\u5377")
                        .setConfirmText("\u77e5\u9053\u4e86")
                        .hideCancel()
                        .show();
            }
        });
    }

    /**
     * Handles the bottom view's buttons. Paging releases the current page's audio first, and
     * onPageSelected then syncs currQuestionPos with the pager.
     */
    private void initBottomViewAction() {
        questionBottomView.setCallback(new QuestionBottomView.QuestionBottomCallback() {
            @Override
            public void onBefore() {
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
            public void onQuestionAnalysis() {
                getAndShowQuestionAnalyse();
            }

            @Override
            public void onQuestionCatalog() {
                getQuestionCatalog();
            }

            @Override
            public void onQuestionCollect() {
                questionCollect();
            }

            // Result codes from initSubmitAnswerData: 0 means an answer was sent, so the jump
            // waits for the success callback. 1 means nothing was sent, so the jump happens at
            // once. 2 means collection from the fragment is in progress, so the jump is deferred.
            @Override
            public void onQuestionSubmit(boolean jump2Next) {
                int result = initSubmitAnswerData(currQuestionPos, true);
                if (result == 0) {
                    jump2NextQuestion = jump2Next;
                } else if (result == 1) {
                    if (jump2Next) {
                        onNext();
                    }
                } else if (result == 2) {
                    jump2NextQuestion = jump2Next;
                }
            }

            @Override
            public void onUpdateAnswer() {
                initUpdateAnswerView();
            }
        });
    }

    /**
     * 初始化最外层的ViewPager
     */
    private void initViewPager() {
        // onPageSelected is the only place that rebuilds the bottom view after a swipe. It reads
        // the question type and the collect flag from the same priority chain used elsewhere.
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame; it hides the keyboard and releases the player of
                // the fragment at currQuestionPos.
                KeyBoardUtil.hideSoftKeyboard(QuestionActivity.this);
                checkAndReleaseAudioPlayer();
            }

            @Override
            public void onPageSelected(int position) {
                currQuestionPos = position;
                LogUtil.e("----> onPageSelected   currQuestionPos==" + currQuestionPos);
                if (questionTopView != null && CollectionUtils.isNotEmpty(questionList)) {
                    String courseName = questionList.get(currQuestionPos).courseName;
                    questionTopView.setQuestionName(courseName);
                }

                if (questionBottomView != null) {
                    boolean isCollected = false;
                    boolean isShowStyle = false;
                    if (CollectionUtils.isNotEmpty(tempQuestionBeans)) {
                        currQuestionType = tempQuestionBeans.get(position).question.type;
                        if (tempQuestionBeans.get(position).question.userCollect == 1) {
                            isCollected = true;
                        }
                    } else if (CollectionUtils.isNotEmpty(questionBeans)) {
                        currQuestionType = questionBeans.get(position).question.type;
                        if (questionBeans.get(position).question.userCollect == 1) {
                            isCollected = true;
                        }
                    } else if (questionBean != null) {
                        // A single loaded question keeps its type, and the collect flag stays
                        // false in this branch.
                        currQuestionType = questionBean.type;
                    } else if (CollectionUtils.isNotEmpty(questionList)) {
                        currQuestionType = questionList.get(position).type;
                        isShowStyle = true;
                    }

                    // The same flag drives the bottom view's answer state and the fragment's
                    // already-submitted state.
                    boolean allowUpdateAnswer = QuestionManage.isAllowUpdateAnswer(fragments.get(currQuestionPos));
                    questionBottomView.setAnswerQuestion(allowUpdateAnswer);
                    questionBottomView.init(currQuestionType, position, questionTotal, isShowStyle);
                    questionBottomView.setCollectStatus(isCollected, isShowStyle);

                    Fragment fragment = fragments.get(currQuestionPos);
                    if (fragment instanceof QuestionCommonFragment) {
                        ((QuestionCommonFragment) fragments.get(currQuestionPos)).setAlreadySubmitAnswer(allowUpdateAnswer);
                    }
                }
            }
        });
    }

    /**
     * An empty list leaves any existing adapter in place. currQuestionPos must already hold the
     * start page, because the pager jumps to it right after the adapter is set.
     */
    private void initFragment(List<Fragment> fragments) {
        if (CollectionUtils.isEmpty(fragments)) {
            return;
        }
        ViewPagerCommonAdapter adapter = new ViewPagerCommonAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currQuestionPos);
    }

    /**
     * 初始化修改答案视图
     */
    private void initUpdateAnswerView() {
        if (CollectionUtils.isEmpty(fragments)) {
            return;
        }
        ((QuestionCommonFragment) fragments.get(currQuestionPos)).initUpdateAnswerView(false);
    }

    /**
     * Sends the answer of the fragment at questionPos and reports the outcome as 0, 1 or 2 (see
     * onQuestionSubmit). The QuestionCommonFragment path reports asynchronously and always returns
     * 2.
     */
    private int initSubmitAnswerData(int questionPos, boolean isShowTip) {
        if (!isCanSubmitAnswer) {
            return 1;
        }

        if (CollectionUtils.isEmpty(fragments)) {
            return 1;
        }
        Fragment fragment = fragments.get(questionPos);
        if (fragment instanceof QuestionCommonFragment) {
            ((QuestionCommonFragment) fragment).checkAndGetAnswer(isShowTip, answerBean -> {
                // In silent mode a null answer skips the toast: the fragment is still marked
                // submitted, and submitAnswer(bean) then ignores the null.
                if (answerBean == null && isShowTip) {
                    ToastUtils.showShort("\u8bf7\u81f3\u5c11\u586b\u5199\u4e00\u9879\u7b54\u6848");
                    return;
                }
                ((QuestionCommonFragment) fragment).setAlreadySubmitAnswer(true);
                submitAnswer(answerBean);
            });
            return 2;
        } else {
            // Any fragment that is not a QuestionCommonFragment is treated as a choice fragment; a
            // null answer means nothing was picked, so it returns 1.
            StuAnswerBean answerBean = ((QuestionChoiceCommonFragment) fragment).getAnswer();
            if (answerBean != null) {
                submitAnswer(answerBean);
            } else {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Routes one answer by mode. Practice modes send it with practiceType; the exam modes wrap it
     * with the exam id, type and used time, and normal exams also add examGroup. A null bean is
     * ignored in every mode.
     */
    private void submitAnswer(StuAnswerBean bean) {
        if ("single_question".equals(from)
                || "many_question".equals(from)
                || "collect_question".equals(from)) {
            if (bean != null) {
                bean.setPracticeType(practiceType);
                mPresenter.submitAnswer(bean);
            }
        } else if ("mock_exam".equals(from)) {
            if (bean != null) {
                // Marks the entry at currQuestionPos as answered in the local list before the
                // server replies, so the exam catalog shows it as answered.
                questionList.get(currQuestionPos).isAnswer = true;
                long useExamTime = questionTopView.getUseExamTime();
                ExamAnswerBean answer = new ExamAnswerBean(examId, examType, useExamTime, bean);
                mPresenter.mockSubmitAnswer(answer);
            }
        } else if ("normal_exam".equals(from)) {
            if (bean != null) {
                questionList.get(currQuestionPos).isAnswer = true;
                long useExamTime = questionTopView.getUseExamTime();
                ExamAnswerBean answer = new ExamAnswerBean(examId, examType, examGroup, useExamTime, bean);
                mPresenter.commitOSCEAnswer(answer);
            }
        }
    }

    /**
     * Whole-paper submission. It first sends pending answers silently: with exactly 10 questions
     * indexes 9 and 8, with exactly 1 question index 0, and none for other sizes. It then closes
     * the paper; the success callbacks finish the activity. Practice modes do nothing here.
     */
    private void submitAnswer() {
        if (CollectionUtils.isNotEmpty(questionList)) {
            int size = questionList.size();
            if (size == 10) {
                initSubmitAnswerData(size - 1, false);
                initSubmitAnswerData(size - 2, false);
            } else if (size == 1) {
                initSubmitAnswerData(0, false);
            }
        }

        if ("mock_exam".equals(from)) {
            long useExamTime = questionTopView.getUseExamTime();
            ExamAnswerBean answer = new ExamAnswerBean(examId, examType, useExamTime);
            mPresenter.selfSubmitAnswer(answer);
        } else if ("normal_exam".equals(from)) {
            long useExamTime = questionTopView.getUseExamTime();
            ExamAnswerBean answer = new ExamAnswerBean(examId, examType, examGroup, useExamTime);
            mPresenter.updateOSCEExamState(answer);
        }
    }

    /**
     * Finds the current question's uuid in the order questionBean, tempQuestionBeans,
     * questionBeans, questionList, and returns null when none is loaded. With isCollect, it also
     * flips the local collect flag before the request, except for exam questions.
     */
    private String getQuestionUuid(boolean isCollect) {
        String questionUuid = null;
        if (questionBean != null) {
            questionUuid = questionBean.uuid;
            if (isCollect) {
                QuestionManage.updateCollectStatus(questionBean);
            }
        } else if (CollectionUtils.isNotEmpty(tempQuestionBeans)) {
            StationQuestionDetailBean bean = tempQuestionBeans.get(currQuestionPos);
            if (bean != null && bean.question != null) {
                questionUuid = bean.question.uuid;
                if (isCollect) {
                    QuestionManage.updateCollectStatus(bean.question);
                }
            }
        } else if (CollectionUtils.isNotEmpty(questionBeans)) {
            StationQuestionDetailBean bean = questionBeans.get(currQuestionPos);
            if (bean != null && bean.question != null) {
                questionUuid = bean.question.uuid;
                if (isCollect) {
                    QuestionManage.updateCollectStatus(bean.question);
                }
            }
        } else if (CollectionUtils.isNotEmpty(questionList)) {
            questionUuid = questionList.get(currQuestionPos).uuid;
        }
        return questionUuid;
    }

    /**
     * Both flags are reset before the two requests, so the analysis dialog waits until both
     * answers arrive, in either order.
     */
    private void getAndShowQuestionAnalyse() {
        questionUuid = getQuestionUuid(false);
        if (ZMStringUtil.isNotEmpty(questionUuid)) {
            checkQuestionAnalysis[0] = false;
            checkQuestionAnalysis[1] = false;
            mPresenter.getProjectDetailedListToImg(questionUuid);
            mPresenter.getOsceQuestionImageList(questionUuid);
        }
    }

    /**
     * 获取试题目录
     */
    private void getQuestionCatalog() {
        // Exam modes list the loaded questions. The other modes show the catalog tree, and a
        // choice reloads the list from that question, or from the chapter when no uuid comes back.
        if ("mock_exam".equals(from) || "normal_exam".equals(from)) {
            QuestionHelper.showExamTitleCatalog(QuestionActivity.this, questionList, true, isAnswerFinish);
        } else {
            QuestionHelper.showCatalog(QuestionActivity.this, catalogList, questionUuid -> {
                checkAndReleaseAudioPlayer();
                if (ZMStringUtil.isNotEmpty(questionUuid)) {
                    // Remembered so the next list load can tell the bottom view it came from a
                    // catalog jump.
                    isCatalogQuestion = true;
                    mPresenter.getUserLastQuestionPracticeList(0, stationType, questionUuid);
                } else {
                    isCatalogQuestion = false;
                    mPresenter.getUserLastQuestionPracticeList(0, stationType, chapterUuid);
                }
            });
        }
    }

    /**
     * The local collect state is already flipped by getQuestionUuid; onQuestionCollectSuccess only
     * broadcasts the change.
     */
    private void questionCollect() {
        questionUuid = getQuestionUuid(true);
        mPresenter.questionCollect(questionUuid);
    }

    @Override
    protected void initData() {
        // Creates and attaches a presenter only if none exists yet.
        if (mPresenter == null) {
            mPresenter = new QuestionDetailPresenter();
            mPresenter.attachView(this);
        }

        if ("single_question".equals(from)) {
            mPresenter.getQuestionDetail(questionUuid, practiceType);
        } else if ("many_question".equals(from)) {
            // Chapter practice makes two independent requests: the question list, and the catalog
            // tree for the catalog button.
            mPresenter.getUserLastQuestionPracticeList(stationType, chapterUuid);
            mPresenter.getQuestionCatalogTreeList(0, chapterUuid);
        } else if ("collect_question".equals(from)) {
            mPresenter.getCollectQuestionMsgList(questionUuid, chapterUuid);
        } else if ("mock_exam".equals(from)) {
            mPresenter.getMockQuestionList(examId, examType);
        } else if ("normal_exam".equals(from)) {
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
     * Loads a single-question practice; a null bean hides the bottom bar and leaves the pager
     * empty.
     */
    @Override
    public void onQuestionDetailSuccess(QuestionDetailBean bean) {
        //单个试题练习页面
        if (bean == null) {
            questionBottomView.hide();
            return;
        }
        questionBean = bean;
        currQuestionType = questionBean.type;
        // The single-question fragment list is built with the fixed "exam_normal" marker.
        fragments = QuestionManage.getFragmentList(from, bean, "exam_normal");
        initFragment(fragments);

        boolean isCollected = questionBean.userCollect == 1;
        boolean isAnswer = QuestionManage.isAnswerQuestion(questionBean);
        questionBottomView.setAnswerQuestion(isAnswer);
        questionBottomView.init(currQuestionType, false);
        questionBottomView.setCollectStatus(isCollected, false);
    }

    /**
     * Handles every practice list load. Type 1 stores the list in the temp fields; any other type
     * replaces questionBeans and clears the temp list, so the new list takes priority.
     */
    @Override
    public void onQuestionDetailListSuccess(int type, List<StationQuestionDetailBean> beans) {
        if (CollectionUtils.isEmpty(beans)) {
            questionBottomView.hide();
            return;
        }
        if (type == 1) {
            tempQuestionBeans = beans;
        } else {
            if (CollectionUtils.isNotEmpty(tempQuestionBeans)) {
                tempQuestionBeans.clear();
            }
            questionBeans = beans;
        }
        if (!"collect_question".equals(from)) {
            // Starts on the first entry flagged defaultShow. If none is flagged, currQuestionPos
            // keeps its previous value, capped to the last index of a shorter list.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).defaultShow) {
                    currQuestionPos = i;
                    break;
                }
            }
            if (currQuestionPos >= beans.size()) {
                currQuestionPos = beans.size() - 1;
            }
        } else {
            int size = beans.size();
            // For example, a saved position of 7 with 5 collected questions starts at index 4.
            if (collectQuestionPos >= size) {
                collectQuestionPos = size - 1;
            }
            currQuestionPos = collectQuestionPos;
            questionBottomView.setFromCollect(true);
        }

        // A type-1 chapter load builds a separate fragment list from the current fragments and
        // both bean lists, leaving the fragments field unchanged.
        if ("many_question".equals(from) && type == 1) {
            tempFragments = QuestionManage.getTempFragmentData(fragments, beans, questionBeans);
            initFragment(tempFragments);
            questionTotal = tempFragments.size();
        } else {
            fragments = QuestionManage.getFragmentList(from, beans);
            initFragment(fragments);
            questionTotal = fragments.size();
        }

        // Uses the start page's bean to set up the bottom view, because onPageSelected may not run
        // for the first page.
        QuestionDetailBean bean = beans.get(currQuestionPos).question;
        currQuestionType = bean.type;
        boolean isCollected = bean.userCollect == 1;
        boolean isAnswer = QuestionManage.isAnswerQuestion(bean);

        questionBottomView.setAnswerQuestion(isAnswer);
        questionBottomView.setCatalogQuestion(isCatalogQuestion);
        questionBottomView.init(currQuestionType, currQuestionPos, questionTotal, false);
        questionBottomView.setCollectStatus(isCollected, false);
    }

    @Override
    public void onCollectQuestionMsgListSuccess(List<StationQuestionDetailBean> beans) {
        // Collected lists always go through the type-0 path.
        onQuestionDetailListSuccess(0, beans);
    }

    /**
     * Shared by mock and normal exams. An empty result returns without touching the views, and
     * lastTimeQuestion resumes at the last page visited.
     */
    @Override
    public void onMockQuestionListSuccess(MockExamQuestionBean bean) {
        if (bean == null) {
            return;
        }

        if (CollectionUtils.isEmpty(bean.questionList)) {
            return;
        }

        if (bean.studentMessage != null) {
            isAnswerFinish = bean.studentMessage.isFinish == 1;
        }


        questionList = bean.questionList;
        currQuestionPos = bean.lastTimeQuestion;
        fragments = QuestionManage.getMockFragmentList(from, bean);

        initFragment(fragments);
        questionTotal = fragments.size();

        currQuestionType = questionList.get(currQuestionPos).type;
        String courseName = questionList.get(currQuestionPos).courseName;
        questionTopView.setQuestionName(courseName);
        questionTopView.setFrom(from);
        // Hands the whole result and the station bean to the top view, which starts the exam
        // timer.
        questionTopView.initViewData(bean, examStationBean);

        questionBottomView.setMessage(bean.studentMessage).init(currQuestionType, currQuestionPos, questionTotal, true);
    }

    /**
     * After the shared exam load, it checks whether earlier background switches were recorded for
     * this exam.
     */
    @Override
    public void onExamQuestionSuccess(MockExamQuestionBean bean) {
        onMockQuestionListSuccess(bean);
        checkAndShowExitExam();
    }

    /**
     * In chapter and collected modes, questions whose type equals either of the two type strings
     * get no answered state, no toast and no deferred jump here; other types advance only when
     * jump2NextQuestion was set.
     */
    @Override
    public void onSubmitAnswerSuccess(String message) {
        if ("single_question".equals(from)) {
            questionBottomView.setAnswerQuestion(true);
            questionBottomView.init(currQuestionType, false);
        } else if ("many_question".equals(from) || "collect_question".equals(from)) {
            boolean isShowSubmitAnswer = "\u5355\u9009\u9898".equals(currQuestionType) || "\u591a\u9009\u9898".equals(currQuestionType);
            if (!isShowSubmitAnswer) {
                questionBottomView.setAnswerQuestion(true);
                int questionSize = fragments.size();
                questionBottomView.init(currQuestionType, currQuestionPos, questionSize, false);
                if (jump2NextQuestion) {
                    viewPager.setCurrentItem(++currQuestionPos);
                }
                ToastUtils.showShort("\u63d0\u4ea4\u6210\u529f");
            }
        }
    }

    @Override
    public void onMockSubmitAnswerSuccess() {
        ToastUtils.showShort("\u63d0\u4ea4\u6210\u529f");
        // Tells other screens that the mock exam status changed.
        EventBus.getDefault().post(new EventCenter<>("mock_status"));
        if (jump2NextQuestion) {
            viewPager.setCurrentItem(++currQuestionPos);
        }
    }

    @Override
    public void onSelfSubmitAnswerSuccess() {
        EventBus.getDefault().post(new EventCenter<>("mock_status"));
        finish();
    }

    @Override
    public void onCommitOSCEAnswerSuccess() {
        ToastUtils.showShort("\u4fdd\u5b58\u6210\u529f");
        if (jump2NextQuestion) {
            viewPager.setCurrentItem(++currQuestionPos);
        }
    }

    @Override
    public void onUpdateOSCEExamStateSuccess() {
        // Resets this exam's background counter to 0 once the paper state is updated, so the next
        // visit does not find earlier switches.
        HawkUtil.putInt(QuestionHelper.getExitExamKey(examId, examType), 0);
        EventBus.getDefault().post(new EventCenter<>("exam_status"));
        finish();
    }

    @Override
    public void onUpdateUseExamTimeSuccess() {
    }

    /**
     * Both analysis callbacks feed one helper, which fills its slot and shows the dialog once both
     * slots are filled.
     */
    @Override
    public void onQuestionAnalysisSuccess(List<QuestionAnalysisBean> beans) {
        checkAndShowQuestionAnalysisDialog(0, beans, "");
    }

    @Override
    public void onScoreRuleListToImgSuccess(String path) {
        checkAndShowQuestionAnalysisDialog(1, null, path);
    }

    /**
     * 展示试题分析Dialog
     *
     * @param position 下标为0时表示试题分析，为1时表示评分规则
     */
    private void checkAndShowQuestionAnalysisDialog(int position, List<QuestionAnalysisBean> beans, String path) {
        checkQuestionAnalysis[position] = true;
        if (position == 0) {
            QuestionDetailBean bean;
            if (CollectionUtils.isNotEmpty(tempQuestionBeans)) {
                bean = tempQuestionBeans.get(currQuestionPos).question;
            } else if (CollectionUtils.isNotEmpty(questionBeans)) {
                bean = questionBeans.get(currQuestionPos).question;
            } else if (CollectionUtils.isNotEmpty(questionList)) {
                bean = questionList.get(currQuestionPos);
            } else {
                bean = questionBean;
            }
            QuestionAnalysisHelper.getInstance()
                    .setParseQuestion(bean)
                    .setCurrQuestionPos(currQuestionPos)
                    .setCurrQuestionType(currQuestionType)
                    .setBeans(beans);
        } else {
            QuestionAnalysisHelper.getInstance().setScorePath(path);
        }

        if (checkQuestionAnalysis[0] && checkQuestionAnalysis[1]) {
            QuestionAnalysisHelper.getInstance().checkAndShowQuestionAnalysisDialog(QuestionActivity.this);
        }
    }

    @Override
    public void onQuestionCatalogTreeSuccess(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> beans) {
        // Replaces the catalog in place, so a catalog dialog already holding catalogList sees the
        // new entries.
        catalogList.clear();
        catalogList.addAll(beans);
    }

    @Override
    public void onQuestionCollectSuccess() {
        EventBus.getDefault().post(new EventCenter<>("collect_question_list"));
    }

    /**
     * Set by the "select_video" event; while true, onStop does not count the exam as sent to the
     * background.
     */
    private boolean isJump2SelectVideo = false;

    /**
     * "submit_answer" and "mock_submit_answer" carry a StuAnswerBean. "catalogs_jump" carries an
     * int page index. "select_video" carries a boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        switch (event.getCode()) {
            case "mock_submit_answer":
            case "submit_answer":
                StuAnswerBean bean = (StuAnswerBean) event.getData();
                submitAnswer(bean);
                break;
            case "catalogs_jump":
                checkAndReleaseAudioPlayer();
                currQuestionPos = (int) event.getData();
                viewPager.setCurrentItem(currQuestionPos);
                break;
            case "select_video":
                isJump2SelectVideo = (boolean) event.getData();
                break;
        }
    }

    /**
     * All back presses go through the exam exit checks.
     */
    @Override
    public void onBackPressed() {
        checkAndShowFinishTipDialog();
    }

    /**
     * 检查是否显示正式考试和模拟考试的提示
     */
    private void checkAndShowFinishTipDialog() {
        // An exam that isn't finished shows a mode dialog instead of closing. The normal exam
        // posts the list refresh right away; the mock exam posts it and finishes only on the
        // dialog's confirm.
        if ("mock_exam".equals(from) || "normal_exam".equals(from)) {
            if (examStationBean == null || !examStationBean.isFinishExam()) {
                if ("normal_exam".equals(from)) {
                    QuestionHelper.showExamDialog(this, examType);
                    EventBus.getDefault().post(new EventCenter<>("task_exam_list"));
                } else {
                    QuestionHelper.showMockDialog(QuestionActivity.this, examType, () -> {
                        EventBus.getDefault().post(new EventCenter<>("task_exam_list"));
                        finish();
                    });
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The exam id and type form the counter key. The dialog's callback resets the counter and
     * submits the whole paper.
     */
    private void checkAndShowExitExam() {
        String key = QuestionHelper.getExitExamKey(examId, examType);
        QuestionHelper.checkAndShowExitExam(this, key, () -> {
            HawkUtil.putInt(key, 0);
            submitAnswer();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isExitExam is set only by onStop, so this check runs only after the exam screen has gone
        // to the background at least once.
        if (isExitExam) {
            if ("normal_exam".equals(from)) {
                checkAndShowExitExam();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted on every stop, in every mode.
        EventBus.getDefault().post(new EventCenter<>("station_question_list"));
        if (!isJump2SelectVideo && !isFinishing()) {
            if ("normal_exam".equals(from)) {
                String key = QuestionHelper.getExitExamKey(examId, examType);
                // Increments the stored counter for this exam, for example from 0 to 1, unless a
                // video picker was opened or the screen is finishing.
                HawkUtil.putInt(key, HawkUtil.getInt(key) + 1);
                isExitExam = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (questionTopView != null) {
            if ("normal_exam".equals(from)) {
                // Saves the elapsed exam time when a normal exam screen is destroyed.
                long useExamTime = questionTopView.getUseExamTime();
                mPresenter.updateUseExamTime(examId, examType, examGroup, useExamTime);
            }
            // Passing null replaces the countdown callback, which refers to this activity.
            questionTopView.init(null);
        }

        checkAndReleaseAudioPlayer();
    }

    private void checkAndReleaseAudioPlayer() {
        if (CollectionUtils.isNotEmpty(fragments)) {
            // Also clamps currQuestionPos to the last index as a side effect; for example, with 5
            // fragments and position 5 it becomes 4.
            if (currQuestionPos >= fragments.size()) {
                currQuestionPos = fragments.size() - 1;
            }
            Fragment fragment = fragments.get(currQuestionPos);
            // Only choice fragments hold an audio player to release.
            if (fragment instanceof QuestionChoiceCommonFragment) {
                ((QuestionChoiceCommonFragment) fragment).releaseAudioPlayer();
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true makes the activity receive the EventBus events handled by
        // onEventMainThread.
        return true;
    }

}
