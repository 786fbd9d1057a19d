/*
 * Binds station score rows for an examiner. Each row combines the station's overall scoring state
 * with whether the viewer may score it and whether they already have. Together these decide which
 * score text is shown and its colour: theme for an existing score, orange for none yet. They also
 * decide whether the jump-to-score and other-teacher views appear. For every type other than 1, a
 * note on averaging and a nested horizontal list of examiners are added through
 * initTeacherScoreAdapter. Names, background and icon are set last.
 */
package com.zennotro.zmosce.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExaminerBean;
import com.zennotro.zmosce.bean.exam.ScoreStationBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ExamStationTeacherScoreAdapter extends BaseQuickAdapter<ScoreStationBean, BaseViewHolder> {

    public ExamStationTeacherScoreAdapter(@Nullable List<ScoreStationBean> data) {
        super(R.layout.item_exam_station_teacher_score, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ScoreStationBean scoreExamBean) {
        if (scoreExamBean == null) {
            return;
        }

        TextView tvExamScore = baseViewHolder.getView(R.id.tv_exam_score);
        TextView tvJumpExamScore = baseViewHolder.getView(R.id.tv_jump_exam_score);

        LinearLayout llExamSituation = baseViewHolder.getView(R.id.ll_exam_situation);
        LinearLayout llScoreTeacher = baseViewHolder.getView(R.id.ll_score_teacher);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);

        TextView tvOtherTeacher = baseViewHolder.getView(R.id.tv_other_teacher);

        // scoreState 2 means fully scored. The formatted station score is shown and both action
        // views are hidden.
        if (scoreExamBean.scoreState == 2) {
            //已评分
            tvJumpExamScore.setVisibility(View.GONE);
            tvOtherTeacher.setVisibility(View.GONE);
            tvExamScore.setText("本站得分: " + ZMStringUtil.getFormatScore(scoreExamBean.score) + "分");
            tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else if (scoreExamBean.scoreState == 1) {
            //评分中
            if (scoreExamBean.scoreRole) {
                //可以评分
                tvOtherTeacher.setVisibility(View.GONE);
                if (scoreExamBean.myScoreState == 1) {
                    //已评分
                    tvJumpExamScore.setVisibility(View.GONE);
                    // Scoring is in progress and the viewer has already scored, so their own score
                    // replaces the station score.
                    tvExamScore.setText("我的评分: " + ZMStringUtil.getFormatScore(scoreExamBean.myScore) + "分");
                    tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_theme));
                } else {
                    //未评分
                    tvJumpExamScore.setVisibility(View.VISIBLE);
                    // The viewer may score but has not yet, so the jump button is offered and the
                    // text turns orange. For example, scoreState 1 with scoreRole true and
                    // myScoreState 0 lands here.
                    tvExamScore.setText("我的评分: 未评分");
                    tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
                }
            } else {
                //不能评分
                tvExamScore.setText("本站得分: 未评分");
                tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
                // The viewer cannot score, so both action views are hidden and only the unscored
                // station text shows.
                tvJumpExamScore.setVisibility(View.GONE);
                tvOtherTeacher.setVisibility(View.GONE);
            }
        } else if (scoreExamBean.scoreState == 0) {
            //未评分
            if (scoreExamBean.scoreRole) {
                //可以评分
                tvExamScore.setText("我的评分: 未评分");
                // Unlike the scoreState 1 case, this one also shows the other-teacher view along
                // with the jump button.
                tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
                tvJumpExamScore.setVisibility(View.VISIBLE);
                tvOtherTeacher.setVisibility(View.VISIBLE);
            } else {
                //不能评分
                tvExamScore.setText("本站得分: 未评分");
                tvExamScore.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
                tvJumpExamScore.setVisibility(View.GONE);
                tvOtherTeacher.setVisibility(View.GONE);
            }
        }
        // Type 1 has no examiner panel. Every other type, not only 2 and 3, shows the averaging
        // note and fills the nested list.
        if (scoreExamBean.examType == 1) {
            llExamSituation.setVisibility(View.GONE);
        } else {
            if (scoreExamBean.examType == 2) {
                baseViewHolder.setText(R.id.tv_score_dec, "第二考站最终成绩取三位考官评分的平均分");
            } else {
                baseViewHolder.setText(R.id.tv_score_dec, "第三考站最终成绩取三位考官评分的平均分");
            }
            llExamSituation.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every bind, so the list always reflects this row's
            // examiners.
            initTeacherScoreAdapter(recyclerView, scoreExamBean.examiners);
        }

        //评分老师
        if (CollectionUtils.isEmpty(scoreExamBean.examiners)) {
            // Depends only on whether the examiners list is empty, not on examType.
            llScoreTeacher.setVisibility(View.GONE);
        } else {
            llScoreTeacher.setVisibility(View.VISIBLE);
        }

        baseViewHolder.setText(R.id.tv_station_name, scoreExamBean.osceName);

        baseViewHolder.setText(R.id.tv_exam_one_hint, scoreExamBean.osceQuestionName);

        View view1 = baseViewHolder.getView(R.id.v_station_bg);
        ImageView imageView = baseViewHolder.getView(R.id.iv_station_icon);
        if (scoreExamBean.examType == 1) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_1);
            imageView.setImageResource(R.mipmap.icon_exam_1);
        } else if (scoreExamBean.examType == 2) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_2);
            imageView.setImageResource(R.mipmap.icon_exam_2);
        } else if (scoreExamBean.examType == 3) {
            view1.setBackgroundResource(R.drawable.bg_shi_ti_gradient_3);
            imageView.setImageResource(R.mipmap.icon_exam_3);
        }

    }

    /**
     * Hides the list and returns when there are no examiners. Otherwise it attaches a fresh
     * ExamStationTeacherScoreChildAdapter under a horizontal, non-reversed LinearLayoutManager.
     * The layout manager is set before the adapter.
     */
    private void initTeacherScoreAdapter(RecyclerView recyclerView, List<ExaminerBean> examiners) {
        if (CollectionUtils.isEmpty(examiners)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        ExamStationTeacherScoreChildAdapter examStationTeacherScoreChildAdapter = new ExamStationTeacherScoreChildAdapter(examiners);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(examStationTeacherScoreChildAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
