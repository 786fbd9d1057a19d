/*
 * Binds a list of student score rows, each showing name, rank, score and class, with a collapsible
 * area that holds a nested list of per-examiner scores. The open state lives in each bean's isOpen
 * flag. Tapping the header area flips that flag, updates the visibility and the arrow, and fills
 * the nested RecyclerView through initChildAdapter with a ScoreTableChildAdapter.
 */
package com.zennotro.zmosce.adapter.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;

import java.util.List;

public class ScoreTableAdapter extends BaseQuickAdapter<ScoreTableBean, BaseViewHolder> {

    public ScoreTableAdapter(List<ScoreTableBean> data){
        super(R.layout.item_score_table, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreTableBean item) {
        if(item == null) return;
        helper.setText(R.id.tv_student_name, item.userName);
        helper.setText(R.id.tv_student_rank, "排名：" + item.orderNum);
        helper.setText(R.id.tv_student_score, "成绩：" + item.score + "分");
        helper.setText(R.id.tv_class_name, "班级：" + item.userClass);
        TextView textView = helper.getView(R.id.tv_open_or_close);
        LinearLayout linearLayout = helper.getView(R.id.ll_score_area);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Visibility and arrow come from the bean's isOpen flag, not from the view, so a recycled
        // row shows the state of the item it now holds.
        if(!item.isOpen){
            linearLayout.setVisibility(View.GONE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow_gray_down,0);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow_up_gray,0);
            initChildAdapter(recyclerView, item.examinerScoreList);
        }
        // The listener is set again on every bind, so it acts on this row's current item and
        // views; it edits them directly without notifying the adapter.
        helper.getView(R.id.ll_click_area).setOnClickListener(v -> {
            if(item.isOpen){
                item.isOpen = false;
                linearLayout.setVisibility(View.GONE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow_gray_down,0);
            }else{
                item.isOpen = true;
                linearLayout.setVisibility(View.VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow_up_gray,0);
            }
            // The nested adapter is rebuilt from examinerScoreList on every tap, whether the row
            // is opening or closing.
            initChildAdapter(recyclerView, item.examinerScoreList);
        });

    }

    /**
     * Each call makes a new ScoreTableChildAdapter and a new vertical LinearLayoutManager,
     * replacing whatever the RecyclerView held before.
     */
    private void initChildAdapter(RecyclerView recyclerView, List<ScoreTableBean.ExaminerScore> data){
        ScoreTableChildAdapter listAdapter = new ScoreTableChildAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
    }

}
