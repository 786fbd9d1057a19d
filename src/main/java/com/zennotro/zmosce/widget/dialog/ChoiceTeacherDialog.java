/*
 * A read-only bottom-sheet dialog that shows the teachers already chosen, with their count in its
 * title. The adapter is built over mList in the constructor and flagged for dialog use. init(list)
 * writes the title and hands the teachers to the adapter. There is no callback, only a close
 * button.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.teach.ExamRoomTeacherInfoAdapter;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTeacherDialog extends Dialog {
    private TextView tvChoiceTeacherTitle;
    private RecyclerView recyclerView;

    /**
     * Passed to the adapter at construction; init adds rows through the adapter's addData instead
     * of editing this list directly.
     */
    private final List<UserInfoBean> mList = new ArrayList<>();
    private ExamRoomTeacherInfoAdapter mAdapter;

    public ChoiceTeacherDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public ChoiceTeacherDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_dialog_choice_teacher, null);
        getWindow().setContentView(view);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view1 -> dismiss());
        tvChoiceTeacherTitle = view.findViewById(R.id.tv_choice_teacher_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ExamRoomTeacherInfoAdapter(mList);
        mAdapter.setFromDialog(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void init(List<UserInfoBean> userInfoBeanList) {
        // A null or empty list leaves the title and rows untouched. Otherwise the title shows this
        // list's size; for example, three teachers give a count of 3.
        if (CollectionUtils.isNotEmpty(userInfoBeanList)) {
            int count = userInfoBeanList.size();
            tvChoiceTeacherTitle.setText("已选教师（" + count + "名）");
            mAdapter.addData(userInfoBeanList);

        }
    }
}
