/*
 * Binds one examiner-score row inside the expanded area of ScoreTableAdapter: the station name, an
 * optional examiner text, and the score with a unit suffix.
 */
package com.zennotro.zmosce.adapter.task;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.List;

public class ScoreTableChildAdapter extends BaseQuickAdapter<ScoreTableBean.ExaminerScore, BaseViewHolder> {

    public ScoreTableChildAdapter(List<ScoreTableBean.ExaminerScore> data){
        super(R.layout.item_score_table_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreTableBean.ExaminerScore item) {
        if(item == null) return;

        helper.setText(R.id.tv_station_name, item.examTypeName);
        View view = helper.getView(R.id.view);
        // When examinersStr is empty, the view with id view is hidden and tv_teacher_score is not
        // written, so its text is left unchanged.
        if(ZMStringUtil.isNotEmpty(item.examinersStr)){
            view.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_teacher_score, item.examinersStr);
        }else{
            view.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_station_score, item.score + "分");

    }
}
