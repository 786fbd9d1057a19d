/*
 * Shows a bottom-style dialog that lists a question's explanation entries in a RecyclerView. The
 * constructor inflates the layout and creates the adapter over mList, so either init overload can
 * fill it before show(). The first constructor argument of each QuestionAnalysisBean is a row type
 * code: 0 answer, 1 parsed explanation, 2 grading standard, 3 mind-map image.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionAnalysisAdapter;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnalysisDialog extends Dialog {

    private final List<QuestionAnalysisBean> mList = new ArrayList<>();
    private RecyclerView recyclerView;
    private QuestionAnalysisAdapter mAdapter;
    private TextView tv_score_title;

    public QuestionAnalysisDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public QuestionAnalysisDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.view_dialog_question_analysis, null);
        getWindow().setContentView(contentView);
        tv_score_title = contentView.findViewById(R.id.tv_score_title);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new QuestionAnalysisAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Returns without changes when questionDetail is null. For a single-choice question,
     * questionTitleList must hold at least one item, and only its first answer and explanation are
     * used. Other question types list every non-empty explanation in order, then the standard.
     * Mind-map items always go last.
     */
    public void init(ImageClickCallback callback, QuestionDetailBean questionDetail, String questionType, List<QuestionAnalysisBean> mindMapImgList,String revision_Standard) {
        if (questionDetail == null) {
            return;
        }
        tv_score_title.setText("题目详解");
        List<QuestionAnalysisBean> data = new ArrayList<>();

        if ("单选题".equals(questionType)) {

            QuestionDetailBean.QuestionTitleList bean = questionDetail.questionTitleList.get(0);
            data.add(0, new QuestionAnalysisBean(QuestionAnalysisBean.TYPE_ANSWER, bean.answer));

            if (ZMStringUtil.isNotEmpty(bean.getAnswerParse())) {
                data.add(1, new QuestionAnalysisBean(QuestionAnalysisBean.TYPE_ANALYSIS, bean.getAnswerParse()));
            }
        } else {
            // index marks the next free slot and always equals data.size(). For example, with
            // three titles of which two have explanations, those take slots 0 and 1 and the
            // standard goes to 2.
            int index = 0;
            for (int i = 0; i < questionDetail.questionTitleList.size(); i++) {
                QuestionDetailBean.QuestionTitleList bean = questionDetail.questionTitleList.get(i);
                if (ZMStringUtil.isNotEmpty(bean.getAnswerParse())) {
                    data.add(index, new QuestionAnalysisBean(QuestionAnalysisBean.TYPE_ANALYSIS, bean.getAnswerParse()));
                    index++;
                }
            }
            if (ZMStringUtil.isNotEmpty(revision_Standard)){
                data.add(index, new QuestionAnalysisBean(QuestionAnalysisBean.TYPE_SCORE, revision_Standard));
            }
        }

        if (CollectionUtils.isNotEmpty(mindMapImgList)){
            // Changes type and title on the caller's own objects, so those list items keep type 3
            // afterwards.
            for (QuestionAnalysisBean model : mindMapImgList){
                model.type = QuestionAnalysisBean.TYPE_MIND;
                model.title = "思维导图";
                data.add(model);
            }
        }

        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.setCallback(callback);
        mAdapter.addData(data);
    }

    /**
     * Shows only the grading standard under a different heading. Empty text leaves the dialog
     * untouched, so the inner isNotEmpty check always passes.
     */
    public void init(ImageClickCallback callback, String revision_Standard) {
        if (ZMStringUtil.isEmpty(revision_Standard)) {
            return;
        }
        tv_score_title.setText("评分标准");
        List<QuestionAnalysisBean> data = new ArrayList<>();
        if (ZMStringUtil.isNotEmpty(revision_Standard)) {
            data.add(0, new QuestionAnalysisBean(QuestionAnalysisBean.TYPE_SCORE, revision_Standard));
        }
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.setCallback(callback);
        mAdapter.addData(data);
    }

    public interface ImageClickCallback {
        void onImageClick(int position, List<QuestionAnalysisBean> data);
    }
}
