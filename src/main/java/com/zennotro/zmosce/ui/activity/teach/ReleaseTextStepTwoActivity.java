/*
 * Second step of releasing an exam: the user turns each of three stations on or off and sets up an
 * exam room and questions for each enabled station. Station on/off state, room-set flags, chosen
 * question UUIDs and counts all live in the ReleaseExamManage singleton, so they survive leaving
 * and reopening this screen. Each station view launches a child screen, whose result returns as an
 * EventBus event; question results also go through the presenter to fetch a count, which comes
 * back in onGetQuestionSizeSuccess. On "next", saveAndNext checks each enabled station, writes its
 * question size and item message into the ReleaseExamRequest singleton, then opens step three with
 * the station flags.
 */
package com.zennotro.zmosce.ui.activity.teach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.teach.ReleaseExamRequest;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.teach.ReleaseExamStepTwoContract;
import com.zennotro.zmosce.manage.ReleaseExamManage;
import com.zennotro.zmosce.presenter.teach.ReleaseExamStepTwoPresenter;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.OsceStationSettingView;
import com.zennotro.zmosce.widget.ReleaseExamStepView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布考试 第二页
 */
public class ReleaseTextStepTwoActivity extends BaseMvpActivity<ReleaseExamStepTwoPresenter> implements
        ReleaseExamStepTwoContract.View {

    /**
     * Station setting panels, shown or hidden to match the toggles at the top.
     */
    private OsceStationSettingView stationOne, stationTwo, stationThree;
    /**
     * Top toggle buttons, one for each station.
     */
    private TextView tvOsceStationOne, tvOsceStationThree, tvOsceStationTwo;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, ReleaseTextStepTwoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_exam_step_2;
    }

    @Override
    protected void initView() {
        setFullScreen();
        titleBar.initThemeHead("发布考试");

        ReleaseExamStepView stepView = findViewById(R.id.stepView);
        stepView.initStepView("step_two");

        initTopStationSettingView();

        // Both find steps must come before the initStationBtnAndView calls below, which use these
        // text views and panels.
        initStationContentView();

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_next).setOnClickListener(v -> saveAndNext());

        //初始化每个考站的选中状态
        initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationOne, "station_one");
        // States are read from the manager, so toggles and panels reopen as the user left them.
        initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationTwo, "station_two");
        initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationThree, "station_three");
    }

    /**
     * 点击下一步进行的规则校验
     */
    private void saveAndNext() {
        //校验选择的各个考站是否选择了题目/考试题目数量
        //1.第一考站
        if (ReleaseExamManage.getInstance().isShowStationOne) {
            // Station one only needs an exam room; there is no question-count check for it.
            if (!ReleaseExamManage.getInstance().stationOneExamRoomSettingStatue) {
                ToastUtils.showShort("第一考站未设置考场");
                return;
            }
            // When this flag is set, the item message for station one carries no UUIDs; otherwise
            // its question size is set to 0 and the chosen UUIDs are sent.
            if (ReleaseExamManage.getInstance().stationOneQuestionStatue) {
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(1);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            } else {
                ReleaseExamRequest.getInstance().setQuestionSize(1, 0);
                String uuidsByStation = ReleaseExamManage.getInstance().getUuidsByStation("station_one");
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(1, uuidsByStation);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            }
        }
        //2.第二考站
        if (ReleaseExamManage.getInstance().isShowStationTwo) {
            if (!ReleaseExamManage.getInstance().stationTwoExamRoomSettingStatue) {
                ToastUtils.showShort("第二考站未设置考场");
                return;
            }
            // Station two must have a non-zero question size before anything is written for it.
            int questionSizeS2 = ReleaseExamManage.getInstance().getQuestionSizeByStation("station_two");
            if (questionSizeS2 == 0) {
                ToastUtils.showShort("请设置第二考站考题数量");
                return;
            }
            // The size goes into the request before the branch, so both branches send it.
            ReleaseExamRequest.getInstance().setQuestionSize(2, questionSizeS2);
            if (ReleaseExamManage.getInstance().stationTwoQuestionStatue) {
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(2);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            } else {
                // The size may not exceed the number picked: for example, size 5 with 3 picked
                // questions shows the toast and stops here.
                int questionCount = ReleaseExamManage.getInstance().getQuestionCount("station_two");
                if (questionCount <= 0) {
                    ToastUtils.showShort("第二考站未挑选考试题目");
                    return;
                } else if (questionSizeS2 > questionCount) {
                    ToastUtils.showShort("考题数量不能大于挑选试题");
                    return;
                }
                String uuidsByStation = ReleaseExamManage.getInstance().getUuidsByStation("station_two");
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(2, uuidsByStation);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            }
        }
        //3.第三考站
        if (ReleaseExamManage.getInstance().isShowStationThree) {
            // Station three follows the same rules as station two.
            if (!ReleaseExamManage.getInstance().stationThreeExamRoomSettingStatue) {
                ToastUtils.showShort("第三考站未设置考场");
                return;
            }
            int questionSizeS3 = ReleaseExamManage.getInstance().getQuestionSizeByStation("station_three");
            if (questionSizeS3 == 0) {
                ToastUtils.showShort("请设置第三考站考题数量");
                return;
            }
            ReleaseExamRequest.getInstance().setQuestionSize(3, questionSizeS3);
            if (ReleaseExamManage.getInstance().stationThreeQuestionStatue) {
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(3);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            } else {
                int questionCount = ReleaseExamManage.getInstance().getQuestionCount("station_three");
                if (questionCount <= 0) {
                    ToastUtils.showShort("第三考站未挑选考试题目");
                    return;
                } else if (questionSizeS3 > questionCount) {
                    ToastUtils.showShort("考题数量不能大于挑选试题");
                    return;
                }
                String uuidsByStation = ReleaseExamManage.getInstance().getUuidsByStation("station_three");
                ReleaseExamRequest.ItemMessage itemMessage = new ReleaseExamRequest.ItemMessage(3, uuidsByStation);
                ReleaseExamRequest.getInstance().addItemMessage(itemMessage);
            }
        }

        // The flags go to step three as extras; that activity reads them in getIntentValue.
        ReleaseTextStepThreeActivity.startActivity(this, ReleaseExamManage.getInstance().isShowStationOne,
                ReleaseExamManage.getInstance().isShowStationTwo, ReleaseExamManage.getInstance().isShowStationThree);
    }

    /**
     * 顶部的考站设置View
     */
    private void initTopStationSettingView() {
        tvOsceStationOne = findViewById(R.id.tv_osce_station_one);
        tvOsceStationTwo = findViewById(R.id.tv_osce_station_two);
        tvOsceStationThree = findViewById(R.id.tv_osce_station_three);
        tvOsceStationOne.setOnClickListener(v -> {
            // Turning off the only station left on is refused. For example, with only station one
            // on, tapping it shows the toast and the station stays on.
            if (ReleaseExamManage.getInstance().isShowStationOne &&
                    !ReleaseExamManage.getInstance().isShowStationTwo &&
                    !ReleaseExamManage.getInstance().isShowStationThree) {
                ToastUtils.showShort("至少要选中一个考站");
                return;
            }
            // The manager's flag is flipped, then the button and panel are restyled from its new
            // value.
            ReleaseExamManage.getInstance().isShowStationOne = !ReleaseExamManage.getInstance().isShowStationOne;
            initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationOne, "station_one");
        });
        tvOsceStationTwo.setOnClickListener(v -> {
            if (ReleaseExamManage.getInstance().isShowStationTwo &&
                    !ReleaseExamManage.getInstance().isShowStationOne &&
                    !ReleaseExamManage.getInstance().isShowStationThree) {
                ToastUtils.showShort("至少要选中一个考站");
                return;
            }
            ReleaseExamManage.getInstance().isShowStationTwo = !ReleaseExamManage.getInstance().isShowStationTwo;
            initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationTwo, "station_two");
        });
        tvOsceStationThree.setOnClickListener(v -> {
            if (ReleaseExamManage.getInstance().isShowStationThree &&
                    !ReleaseExamManage.getInstance().isShowStationOne &&
                    !ReleaseExamManage.getInstance().isShowStationTwo) {
                ToastUtils.showShort("至少要选中一个考站");
                return;
            }
            ReleaseExamManage.getInstance().isShowStationThree = !ReleaseExamManage.getInstance().isShowStationThree;
            initStationBtnAndView(ReleaseExamManage.getInstance().isShowStationThree, "station_three");
        });
    }

    /**
     * 初始化考站的按钮和View显示
     */
    private void initStationBtnAndView(boolean isStationSelect, String station) {
        // An empty key does nothing.
        if (ZMStringUtil.isEmpty(station)) {
            return;
        }
        // On: theme border, theme text colour and a visible panel. Off: grey border, grey text and
        // the panel removed from layout (GONE).
        int bgId = isStationSelect ?
                R.drawable.bg_theme_stroke_conner_2 :
                R.drawable.bg_bcc7ce_stroke_conner_2;
        int textColor = isStationSelect ?
                R.color.color_theme : R.color.color_999999;
        int visibility = isStationSelect ?
                View.VISIBLE : View.GONE;

        // Unknown keys change nothing.
        switch (station) {
            case "station_one":
                tvOsceStationOne.setBackgroundResource(bgId);
                tvOsceStationOne.setTextColor(getResources().getColor(textColor));
                stationOne.setVisibility(visibility);
                break;
            case "station_two":
                tvOsceStationTwo.setBackgroundResource(bgId);
                tvOsceStationTwo.setTextColor(getResources().getColor(textColor));
                stationTwo.setVisibility(visibility);
                break;
            case "station_three":
                tvOsceStationThree.setBackgroundResource(bgId);
                tvOsceStationThree.setTextColor(getResources().getColor(textColor));
                stationThree.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        mPresenter = new ReleaseExamStepTwoPresenter();
        mPresenter.attachView(this);
    }

    //----------------- 考站相关 ----------------------

    /**
     * 初始化考站的设置View内容
     */
    private void initStationContentView() {
        // The station key given to each panel is the one it passes back through the callback, and
        // later the one the child screens send in their events.
        stationOne = findViewById(R.id.osce_station_one);
        stationOne.initStationView("station_one", callback);
        stationTwo = findViewById(R.id.osce_station_two);
        stationTwo.initStationView("station_two", callback);
        stationThree = findViewById(R.id.osce_station_three);
        stationThree.initStationView("station_three", callback);
    }

    /**
     * Built as a field initializer, so it is ready before initView passes it to the panels; it
     * only opens child screens for the given station.
     */
    private final OsceStationSettingView.OsceStationSettingCallback callback =
            new OsceStationSettingView.OsceStationSettingCallback() {
                @Override
                public void onExamRoomSetting(String station) {
                    ExamRoomSettingActivity.startActivity(ReleaseTextStepTwoActivity.this, station);
                }

                @Override
                public void onChoiceQuestion(String station) {
                    ChoiceQuestionListActivity.startActivity(ReleaseTextStepTwoActivity.this, station);
                }
            };


    @Override
    public void onGetQuestionSizeSuccess(String station, int size) {
        // An empty station or a zero size is ignored, so the manager keeps any earlier count.
        if (ZMStringUtil.isEmpty(station) || size == 0) {
            return;
        }

        // The count is stored in the manager, where saveAndNext later compares the question size
        // against it.
        ReleaseExamManage.getInstance().setQuestionCount(station, size);
        switch (station) {
            case "station_one":
                stationOne.initQuestionCount(size);
                break;
            case "station_two":
                stationTwo.initQuestionCount(size);
                break;
            case "station_three":
                stationThree.initQuestionCount(size);
                break;
            default:
                LogUtil.e("do nothing");
                break;
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // The event data is read as the station key for every code handled here; other codes may
        // carry other data, which is not a station.
        String station = eventCenter.getData() instanceof String ? (String) eventCenter.getData() : null;
        switch (eventCenter.getCode()) {
            case "exam_room_setting":
                //获得考站是一个必须元素
                if (ZMStringUtil.isEmpty(station)) {
                    return;
                }
                // Marks the station's room as set in the manager and updates its panel;
                // saveAndNext refuses to continue until this flag is true for every enabled
                // station.
                switch (station) {
                    case "station_one":
                        ReleaseExamManage.getInstance().stationOneExamRoomSettingStatue = true;
                        stationOne.initSettingExamRoomViewStatus(true);
                        break;
                    case "station_two":
                        ReleaseExamManage.getInstance().stationTwoExamRoomSettingStatue = true;
                        stationTwo.initSettingExamRoomViewStatus(true);
                        break;
                    case "station_three":
                        ReleaseExamManage.getInstance().stationThreeExamRoomSettingStatue = true;
                        stationThree.initSettingExamRoomViewStatus(true);
                        break;
                    default:
                        LogUtil.e("考站设置  Station =" + station);
                }
                break;
            case "exam_room_choice_question_count":
                if (ZMStringUtil.isEmpty(station)) {
                    return;
                }

                // UUIDs are stored and their count requested only when some were chosen; an empty
                // result leaves the earlier UUIDs and count unchanged.
                String choiceUUIDs = ReleaseExamManage.getInstance().getChoiceQuestionUUIDs(station);
                if (ZMStringUtil.isNotEmpty(choiceUUIDs)) {
                    //控制是否有选择测试题目对象
                    ReleaseExamManage.getInstance().setUuidByStation(station, choiceUUIDs);
                    //获取到选择的考试题目的数量
                    mPresenter.getQuestionSize(station, choiceUUIDs);
                }
                break;
            default:
                break;
        }
    }
}
