/*
 * A bottom-sheet dialog that lists exam groups by number. Tapping a row records it as the choice,
 * highlights it, reports its index and label to the callback and closes the dialog. The adapter is
 * created in the constructor over mList, so init(count, currChoicePos) fills that same list
 * afterwards and pushes the chosen index to the adapter.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.exam.ChoiceScoreExamGroupAdapter;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeExamGroupDialog extends Dialog {

    private RecyclerView recyclerView;
    private ImageView iv_close;

    private ChoiceScoreExamGroupAdapter mAdapter;
    private List<String> mList = new ArrayList<>();
    private int count = 0;
    /**
     * Zero-based index of the chosen group; it stays 0 until init or a tap sets it.
     */
    private int currChoicePos;


    private ChoiceExamGroupCallback callback;

    public ChangeExamGroupDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public ChangeExamGroupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();

    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_dialog_change_exam_group, null);
        getWindow().setContentView(view);

        iv_close = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.recyclerView);

        iv_close.setOnClickListener(view1 -> dismiss());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new ChoiceScoreExamGroupAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setChoicePos(currChoicePos);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.currChoicePos = position;
            mAdapter.setChoicePos(currChoicePos);
            if (callback!=null){
                // The label is rebuilt from the 1-based position, the same way init named the
                // rows; for example, position 0 gives the prefix plus arabicNumToChineseNum(1).
                String examGroup = "考组" + ZMStringUtil.arabicNumToChineseNum(position + 1);
                callback.onCheckExamGroup(position,examGroup );
            }
            dismiss();
        });
    }

    //初始化考组数据
    public void init(int count, int currChoicePos) {
        this.currChoicePos = currChoicePos;
        // Rows are appended to whatever the list already holds, so each call adds count more rows;
        // a count of 0 adds none.
        for (int i = 0; i < count; i++) {
            mList.add("考组" + ZMStringUtil.arabicNumToChineseNum(i + 1));
        }

        // mAdapter is already set by the constructor, so this check always passes.
        if (mAdapter != null) {
            mAdapter.setChoicePos(this.currChoicePos);
        }
    }

    public interface ChoiceExamGroupCallback {
        void onCheckExamGroup(int pos, String examGroup);
    }

    public void setCallback(ChoiceExamGroupCallback callback) {
        this.callback = callback;
    }
}
