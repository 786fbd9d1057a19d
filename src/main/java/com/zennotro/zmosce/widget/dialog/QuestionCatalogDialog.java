/*
 * Shows a two-column picker for a catalog node. The left list holds the top-level nodes after a
 * leading '全部' entry, and the right list holds the chosen node's children after its own '全部'
 * entry. init must run before show(), since it builds both adapters; parent clicks refill the
 * right list and child clicks update catalogId. Confirm reports the current catalogId through
 * QuestionCatalogCallback, reset reports null, and both dismiss first.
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
import com.zennotro.zmosce.adapter.question.QuestionCatalogAdapter;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionCatalogDialog extends Dialog {

    private List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> parentList = new ArrayList<>();
    private List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> childList = new ArrayList<>();
    private RecyclerView rv_catalog_parent, rv_catalog_child;
    private QuestionCatalogCallback callback;
    private QuestionCatalogAdapter mParentAdapter, mChildAdapter;
    /**
     * The selected rows. They carry over when init is called again, since init rebuilds the
     * adapters from these values.
     */
    private int currParentPos = 0, currChildPos = 0;
    /**
     * The id reported on confirm. It is set to the parent's id whenever a parent is chosen, then
     * replaced by a chosen child's id unless that row is '全部'.
     */
    private String catalogId;

    public QuestionCatalogDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public QuestionCatalogDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.view_dialog_question_catalog, null);
        getWindow().setContentView(contentView);
        TextView tv_reset = contentView.findViewById(R.id.tv_reset);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        rv_catalog_parent = contentView.findViewById(R.id.rv_catalog_parent);
        rv_catalog_child = contentView.findViewById(R.id.rv_catalog_child);

        // Resets both adapters' highlight to row 0 and empties the child data, then reports a null
        // id.
        tv_reset.setOnClickListener(v -> {
            dismiss();
            catalogId = null;
            currParentPos = currChildPos = 0;

            if (mParentAdapter != null) {
                mParentAdapter.setCurrPos(0);
            }
            if (mChildAdapter != null) {
                mChildAdapter.setCurrPos(0);
                mChildAdapter.getData().clear();
            }
            if (callback != null) {
                callback.onCatalogConfirm(catalogId);
            }
        });
        tv_confirm.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCatalogConfirm(catalogId);
            }
        });
    }

    private void initParentAdapter() {
        mParentAdapter = new QuestionCatalogAdapter(parentList);
        mChildAdapter = new QuestionCatalogAdapter(childList);

        mParentAdapter.setCurrPos(currParentPos);
        mChildAdapter.setCurrPos(currChildPos);

        rv_catalog_parent.setAdapter(mParentAdapter);
        rv_catalog_parent.setLayoutManager(new LinearLayoutManager(getContext()));

        rv_catalog_child.setAdapter(mChildAdapter);
        rv_catalog_child.setLayoutManager(new LinearLayoutManager(getContext()));

        // Fills the child list for the restored parent position, which also sets catalogId to that
        // parent's id.
        initChildAdapter(currParentPos);

        mParentAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the row that is already selected is ignored, so catalogId and the child list
            // stay as they are.
            if (currParentPos == position) {
                return;
            }
            currParentPos = position;
            mParentAdapter.setCurrPos(position, true);
            initChildAdapter(currParentPos);
        });
        mChildAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (currChildPos == position) {
                return;
            }
            currChildPos = position;
            mChildAdapter.setCurrPos(position, true);
            CourseTreeNodeTotalMapBean.CourseTreeNodeModel bean = mChildAdapter.getData().get(position);
            if (!"全部".equals(bean.label)) {
                catalogId = bean.id;
            } else {
                catalogId = mParentAdapter.getData().get(currParentPos).id;
            }
        });
    }

    private void initChildAdapter(int position) {
        // position must fall within parentList. After init the list holds at least the '全部' entry,
        // so 0 is always valid.
        CourseTreeNodeTotalMapBean.CourseTreeNodeModel parentBean = mParentAdapter.getData().get(position);
        catalogId = parentBean.id;
        // A parent without children makes the right list INVISIBLE, which keeps its space, while
        // its earlier rows stay in the adapter.
        if (CollectionUtils.isEmpty(parentBean.children)) {
            rv_catalog_child.setVisibility(View.INVISIBLE);
        } else {
            rv_catalog_child.setVisibility(View.VISIBLE);
            // Child selection goes back to the '全部' row at 0 whenever a different parent is
            // chosen.
            currChildPos = 0;
            mChildAdapter.getData().clear();
            mChildAdapter.setCurrPos(currChildPos);
            mChildAdapter.addData(new CourseTreeNodeTotalMapBean.CourseTreeNodeModel("全部"));
            mChildAdapter.addData(parentBean.children);
        }
    }

    /**
     * list must not be null, because addAll would throw; the callback replaces any earlier one.
     */
    public void init(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> list, QuestionCatalogCallback callback) {
        this.callback = callback;
        parentList.clear();
        parentList.add(0, new CourseTreeNodeTotalMapBean.CourseTreeNodeModel("全部"));
        parentList.addAll(list);
        initParentAdapter();
    }

    public interface QuestionCatalogCallback {
        void onCatalogConfirm(String catalogId);
    }
}
