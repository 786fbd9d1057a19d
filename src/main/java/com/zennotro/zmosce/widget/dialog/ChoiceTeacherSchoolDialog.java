/*
 * A bottom-sheet dialog for picking a school or department from an organisation tree. init takes
 * the top-level org list, and when the first org has children it shows a built "all" row carrying
 * the parent's code, followed by the children. Tapping a row highlights it, reports its position
 * and orgCode to the callback and closes the dialog. Cancel and confirm both just close it.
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
import com.zennotro.zmosce.adapter.teach.ChoiceSchoolAdapter;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTeacherSchoolDialog extends Dialog {
    private TextView tvChoiceTeacherTitle, tvCancel, tvConfirm;
    private RecyclerView recyclerView;

    private List<ClassChoiceBean.OrgBean> mList = new ArrayList<>();
    private ChoiceSchoolAdapter mAdapter;

    /**
     * Zero-based index of the highlighted row in the flattened list, where 0 is the built
     * all-departments row once init has added it.
     */
    private int currChoicePos = 0;

    private ChoiceSchoolCallback callback;

    public ChoiceTeacherSchoolDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public ChoiceTeacherSchoolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_dialog_choice_teacher_school, null);
        getWindow().setContentView(view);

        tvChoiceTeacherTitle = view.findViewById(R.id.tv_choice_teacher_title);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        recyclerView = view.findViewById(R.id.recyclerView);

        tvCancel.setOnClickListener(view1 -> dismiss());
        // Confirm reports nothing; a choice reaches the callback only through the item click
        // listener.
        tvConfirm.setOnClickListener(view1 -> dismiss());
        initAdapter();
    }


    private void initAdapter() {
        mAdapter = new ChoiceSchoolAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.currChoicePos = position;
            mAdapter.setChoicePos(position);
            if (callback != null) {
                // Position 0 is the built all row, whose code was copied from the top org, so
                // choosing it reports the parent's code.
                String orgCode = mAdapter.getData().get(position).orgCode;
                callback.onCheckSchool(position, orgCode);
            }
            dismiss();
        });
    }

    public void init(List<ClassChoiceBean.OrgBean> orgBeans, int currChoicePos) {
        this.currChoicePos = currChoicePos;
        if (CollectionUtils.isNotEmpty(orgBeans)) {
            mAdapter.setChoicePos(this.currChoicePos);
            // Only the first org in the list is expanded; the rest are ignored, and if it has no
            // children nothing is added. For example, a top org with two children gives three
            // rows: the all row at 0, then the children at 1 and 2.
            ClassChoiceBean.OrgBean topBean = orgBeans.get(0);
            if (CollectionUtils.isNotEmpty(topBean.orgChildren)) {
                ClassChoiceBean.OrgBean allOrg = new ClassChoiceBean.OrgBean();
                allOrg.orgName = "全部院系";
                allOrg.orgCode = topBean.orgCode;
                mList.add(0, allOrg);
                mList.addAll(topBean.orgChildren);
            }

        }
    }

    public void setCallback(ChoiceSchoolCallback callback) {
        this.callback = callback;
    }

    public interface ChoiceSchoolCallback {
        void onCheckSchool(int pos, String orgCode);
    }
}
