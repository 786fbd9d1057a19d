/*
 * Paged list of notification messages with pull-to-refresh, load-more, per-item read marking and a
 * mark-all-read action in the title bar. The page field drives everything: refresh resets it to 1,
 * load-more increments it, and initData requests that page. hideLoading and onMessageListSuccess
 * both branch on it to decide whether to finish a refresh or a load-more, and whether to replace
 * or append items. Leaving the screen posts an event so the mine page can refresh its unread
 * count.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.mine.MessageAdapter;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.MessageBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.mine.MessageContract;
import com.zennotro.zmosce.presenter.mine.MessagePresenter;
import com.zennotro.zmosce.ui.activity.exam.ExamDetailActivity;
import com.zennotro.zmosce.ui.activity.task.JianKaoDetailActivity;
import com.zennotro.zmosce.ui.activity.task.TeacherScoreActivity;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterActivity extends BaseMvpActivity<MessagePresenter> implements MessageContract.View {

    private final List<MessageBean> list = new ArrayList<>();
    private MessageAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * 1-based page number of the most recent request, read again when its response and loading end
     * arrive.
     */
    private int page = 1;
    private EmptyDataView emptyDataView;

    public static void startActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    protected void initView() {
        setLightMode();
        // The mark-all-read action uses mPresenter, which initData creates, so it depends on
        // initData having run first.
        titleBar.initHead("消息通知", "一键已读", () -> mPresenter.readAllMsg());
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyDataView = findViewById(R.id.emptyDataView);
        // Load-more starts disabled and is only enabled by onMessageListSuccess when a full page
        // arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page = mAdapter.getData().size() / 20 + 1;
            initData();
        });
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new MessageAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Marks the item read locally at once, then tells the server by noticeUserId and
        // navigates. The local change does not wait for onUpdateShowStateSuccess, which does
        // nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageBean bean = (MessageBean) adapter.getData().get(position);
            bean.isShow = 0;
            mAdapter.notifyItemChanged(position);
            mPresenter.updateShowState(bean.noticeUserId + "");

            // 跳转消息通知详情
            jump2NoticeDetail(bean);
        });
    }

    /**
     * Routes by the string type, all keyed by refTableId: "0" goes to exam detail, "1" and "2" to
     * invigilation detail, and "3" to teacher scoring. Null beans, empty types and unknown types
     * open nothing.
     */
    private void jump2NoticeDetail(MessageBean bean) {
        if (bean == null || ZMStringUtil.isEmpty(bean.type)) {
            return;
        }

        // 按消息类型跳转不同页面
        switch (bean.type) {
            case "0":
                // 跳转考试详情页面
                ExamDetailActivity.startActivity(this, bean.refTableId, 0);
                break;
            case "1":
            case "2":
                // 跳转监考页面
                JianKaoDetailActivity.startActivity(this, bean.refTableId);
                break;
            case "3":
                // 跳转老师阅卷页面
                TeacherScoreActivity.startActivity(this, bean.refTableId);
                break;
            default:
                LogUtil.e("Unsupported type");
                break;
        }
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new MessagePresenter();
            mPresenter.attachView(this);
        }

        mPresenter.getMessageList(page);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Because page is not changed between request and response, this finishes the animation that
     * started the request.
     */
    @Override
    public void hideLoading() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onMessageListSuccess(List<MessageBean> data) {
        // Page 1 replaces the list and toggles the empty view; later pages only append.
        if (page == 1) {
            mAdapter.getData().clear();
            mAdapter.addData(data);
            // 没有数据,显示空数据页面
            if (CollectionUtils.isNotEmpty(data)) {
                emptyDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // 满页（20条）时才允许加载更多
                smartRefreshLayout.setEnableLoadMore(data.size() == 20);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A short page, for example 13 items against a page size of 20, turns load-more off.
            // Exactly 20 keeps it on, even if the next page turns out empty.
            smartRefreshLayout.setEnableLoadMore(data.size() == 20);
            if (CollectionUtils.isNotEmpty(data)) {
                mAdapter.addData(data);
            }
        }
    }

    @Override
    public void onUpdateShowStateSuccess() {

    }

    @Override
    public void onReadAllMsgSuccess() {
        ToastUtils.showLong("消息已全部阅读");
        for (MessageBean datum : mAdapter.getData()) {
            datum.isShow = 0;
        }
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 通知我的，刷新消息通知数量
        EventBus.getDefault().post(new EventCenter<>("mine_msg_count"));
    }

}
