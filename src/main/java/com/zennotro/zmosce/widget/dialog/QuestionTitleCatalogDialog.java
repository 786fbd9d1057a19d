/*
 * Shows a list of question titles in a bottom-style dialog and lets the user jump to one. After
 * construction the caller must call init, which stores the mock and answer-finished flags, builds
 * the adapter with them and then adds the questions. Picking a row closes the dialog and posts a
 * "catalogs_jump" event with the row position on the default EventBus. The reset and confirm
 * buttons only close the dialog.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionCatalogTitleAdapter;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.common.EventCenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionTitleCatalogDialog extends Dialog {
    private final List<QuestionDetailBean> mList = new ArrayList<>();
    private QuestionCatalogTitleAdapter mAdapter;
    private RecyclerView recyclerView;
    private boolean isAnswerFinish;
    private boolean isMockOrExam = false;

    public QuestionTitleCatalogDialog(Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public QuestionTitleCatalogDialog(Context context, int id) {
        super(context, id);

        // Views are built at construction time so that recyclerView already exists when init
        // attaches the adapter.
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_dialog_question_catalog_title, null);
        getWindow().setContentView(view);
        TextView tvReset = view.findViewById(R.id.tv_reset);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        recyclerView = view.findViewById(R.id.recyclerView);
        //恢复
        tvReset.setOnClickListener(v -> {
            dismiss();
        });

        //确定
        tvConfirm.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Both flags are passed to the adapter when it is created here, which is why init assigns them
     * before calling this.
     */
    private void initAdapter() {
        mAdapter = new QuestionCatalogTitleAdapter(mList);
        mAdapter.setMockOrExam(isMockOrExam);
        mAdapter.setAnswerFinish(isAnswerFinish);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                QuestionDetailBean item = mAdapter.getData().get(position);
                dismiss();
                // The event carries the adapter position, not the bean. On the first init the
                // adapter starts empty and the list is added in order, so the position is also the
                // index into the list the caller passed to init.
                EventBus.getDefault().post(new EventCenter<>("catalogs_jump", position));
            }
        });
    }

    /**
     *
     * @param mock       是否是模拟考试
     * @param isAnswerFinish 是否交卷(true) 不是交卷(false)
     */
    public void init(List<QuestionDetailBean> list, boolean mock, boolean isAnswerFinish) {
        isMockOrExam = mock;
        this.isAnswerFinish = isAnswerFinish;
        initAdapter();
        mAdapter.addData(list);
    }
}
