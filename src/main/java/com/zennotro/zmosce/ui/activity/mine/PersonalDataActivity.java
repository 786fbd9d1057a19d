/*
 * Shows and edits the signed-in user's profile. initViewData fills the fields from the
 * UserInfoManage cache. The head row opens a picture picker: the chosen image is shown at once,
 * then uploaded to Aliyun OSS once a security token arrives. The title-bar save sends name, gender
 * and the uploaded head URL through PersonDataPresenter. Save and upload are linked through
 * isSaveClick, isImageUploading and headOssUrl, so a save pressed during an upload is repeated
 * from onUploadSuccess. A successful update refreshes the cache and posts "mine_login_info", and a
 * "user_info" event reloads the profile from the server.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.contract.OssUploadContract;
import com.zennotro.zmosce.contract.mine.PersonDataContract;
import com.zennotro.zmosce.http.AliYunUploadFile;
import com.zennotro.zmosce.manage.PictureSelectorConfig;
import com.zennotro.zmosce.manage.UserInfoManage;
import com.zennotro.zmosce.presenter.OssUploadPresenter;
import com.zennotro.zmosce.presenter.mine.PersonDataPresenter;
import com.zennotro.zmosce.ui.activity.login.BindingPhoneActivity;
import com.zennotro.zmosce.util.GlideUtil;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.Utils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.dialog.ChoiceSexDialog;
import com.zennotro.zmosce.widget.dialog.CommonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseMvpActivity<PersonDataPresenter> implements View.OnClickListener, PersonDataContract.View, OssUploadContract.View {

    private CircleImageView iv_head;
    private EditText et_name;
    private TextView tv_sex;
    private TextView tv_class_xi, tv_class_name;
    private TextView tv_phone,tv_account;

    //点击保存
    private boolean isSaveClick;
    //图片是否正在进行上传
    private boolean isImageUploading = false;
    //头像的此时阿里云地址
    private String headOssUrl;

    private SecurityTokenBean tokenBean;
    private AliYunUploadFile uploadFile;
    private OssUploadPresenter uploadPresenter;
    /**
     * Built once in initUpload, so every picture picked while this screen is open goes to the same
     * OSS key.
     */
    private String objectName;
    /**
     * Compressed path of the picked image; onSecurityTokenSuccess reads it, so it must be set
     * before the token is requested.
     */
    private String mImgPath;
    private ActivityResultLauncher mActivityResultLauncher;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalDataActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_personal_data;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("个人资料", "保存", this::saveUserInfo);

        iv_head = findViewById(R.id.iv_head);
        et_name = findViewById(R.id.et_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_class_xi = findViewById(R.id.tv_class_xi);
        tv_class_name = findViewById(R.id.tv_class_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_account = findViewById(R.id.tv_account);

        findViewById(R.id.rl_head).setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_phone.setOnClickListener(this);

        // initUpload calls registerForActivityResult, which is only allowed before the activity
        // reaches STARTED, so it has to stay in this setup path.
        initViewData();
        initUpload();
    }

    @Override
    protected void initData() {
        // Created only if the base class has not already supplied one; attachView lets the
        // presenter call back into onUpdateUserInfoSuccess and onGetUserInfoSuccess.
        if (mPresenter == null) {
            mPresenter = new PersonDataPresenter();
            mPresenter.attachView(this);
        }
    }

    /**
     * Creates the OSS presenter on the first picked image and asks for a new token on every pick;
     * the upload itself only starts in onSecurityTokenSuccess.
     */
    private void requestUploadToken() {
        if (null == uploadPresenter) {
            uploadPresenter = new OssUploadPresenter();
            uploadPresenter.attachView(this);
        }
        isImageUploading = true;
        uploadPresenter.getSecurityToken();
    }

    private void initViewData() {
        UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
        // With no cached user, the fields keep their layout defaults.
        if (userInfoBean != null) {
            GlideUtil.loadImage(this, userInfoBean.headportraitPath, iv_head);
            et_name.setText(userInfoBean.name);
            tv_sex.setText(userInfoBean.gender);

            // An empty grade or class is shown as "无".
            tv_class_xi.setText(ZMStringUtil.isNotEmpty(userInfoBean.gradeStr) ? userInfoBean.gradeStr : "无");
            tv_class_name.setText(ZMStringUtil.isNotEmpty(userInfoBean.classStr) ? userInfoBean.classStr : "无");

            // An empty phone shows "未填写"; otherwise hidePhone gives a masked form for display.
            if (ZMStringUtil.isEmpty(userInfoBean.getPhone())) {
                tv_phone.setText("未填写");
            } else {
                tv_phone.setText(ZMStringUtil.hidePhone(userInfoBean.getPhone()));

            }

            tv_account.setText(userInfoBean.getUsername());
        }
    }

    private void initUpload() {
        mActivityResultLauncher = createActivityResultLauncher();

        uploadFile = new AliYunUploadFile(aliYunUploadListener);
        // Removing the dashes turns the 36-character UUID into 32 hex characters, giving a key
        // like zmylschoolfiles/osce/image/<32 hex>.jpeg.
        objectName = "zmylschoolfiles/osce/image/" + UUID.randomUUID().toString().replace("-", "") + ".jpeg";
    }

    private void saveUserInfo() {
        String name = et_name.getText().toString();
        // Gender is taken as the displayed text, i.e. whatever the sex dialog last set or the
        // cached value.
        String sex = tv_sex.getText().toString();

        //接口保存，如果图片没有上传完毕，滞后保存
        isSaveClick = true;
        // While an upload is running the request is held back; onUploadSuccess calls this method
        // again because isSaveClick is now true.
        if (!isImageUploading) {
            isSaveClick = false;
            mPresenter.updateUserInfo(headOssUrl, name, sex);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_head) {
            //换头像
            PictureSelectorConfig.selectImage(this, mActivityResultLauncher);
        } else if (id == R.id.tv_sex) {
            //选择性别
            ChoiceSexDialog dialog = new ChoiceSexDialog(this);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            //设置回调   接收性别选择
            dialog.setCallback(sex -> tv_sex.setText(sex));
            dialog.show();
            // 设置弹窗宽度占屏幕宽度
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else if (id == R.id.tv_phone){
            // This screen updates the masked phone only when a "user_info" event triggers a
            // reload.
            BindingPhoneActivity.startActivity(this);
        }
    }

    private final AliYunUploadFile.AliYunUploadListener aliYunUploadListener = new AliYunUploadFile.AliYunUploadListener() {
        @Override
        public void onProgress(long currentSize, long totalSize) {
            // The flag is already set when the picture is picked; it stays true while progress is reported.
            isImageUploading = true;
        }

        @Override
        public void onUploadSuccess(String ossUrl) {
            isImageUploading = false;
            // Keeps the new URL for the next save and finishes a save that was pressed while the
            // upload ran, on the main thread: this callback comes on the upload's thread.
            headOssUrl = ossUrl;
            if (isSaveClick) {
                runOnUiThread(() -> saveUserInfo());
            }
        }

        @Override
        public void onUploadFailure(String failMessage) {
            isImageUploading = false;
            ToastUtils.showShort(failMessage);
        }
    };

    @Override
    public void onSecurityTokenSuccess(SecurityTokenBean tokenBean) {
        this.tokenBean = tokenBean;
        //拿到securityToken后上传文件
        uploadFile.uploadFile(Utils.getContext(), this.tokenBean, objectName, mImgPath);
    }

    @Override
    public void onError(String error) {
        // A failed token request starts no upload, so later saves are not held back.
        isImageUploading = false;
        super.onError(error);
    }

    @Override
    public void onUpdateUserInfoSuccess(UserInfoBean userObj) {
        // The cache is written before the event is posted, so subscribers reading UserInfoManage
        // see the new data.
        UserInfoManage.getInstance().save(userObj);

        EventBus.getDefault().post(new EventCenter<>("mine_login_info"));
        // "退出" closes the screen; "继续修改" only dismisses the dialog and keeps the edits.
        new CommonDialog(this)
                .setTitle("提示")
                .setMessage("恭喜你，修改成功！")
                .setConfirmText("退出")
                .setConfirmListener(v -> {
                    finish();
                })
                .setCancelText("继续修改")
                .show();

    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean userObj) {
        UserInfoManage.getInstance().save(userObj);
        // Rewrites every field from the new data, replacing any unsaved name or gender edits.
        initViewData();
    }

    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // Runs only on RESULT_OK. It fills in missing sizes, shows the original picture in the
        // head view and starts the token request that leads to the upload.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        if (resultCode == RESULT_OK) {
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                            for (LocalMedia media : selectList) {
                                // A zero width or height is read from the file itself, using the
                                // image or video path depending on the MIME type.
                                if (media.getWidth() == 0 || media.getHeight() == 0) {
                                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                        media.setWidth(imageExtraInfo.getWidth());
                                        media.setHeight(imageExtraInfo.getHeight());
                                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PersonalDataActivity.this, media.getPath());
                                        media.setWidth(videoExtraInfo.getWidth());
                                        media.setHeight(videoExtraInfo.getHeight());
                                    }
                                }
                            }
                            // Only the first selection is used: the original path is shown, and
                            // the compressed path is what gets uploaded.
                            String path = selectList.get(0).getPath();
                            mImgPath = selectList.get(0).getCompressPath();
                            LogUtil.e("---->请求" + "  path=" + path + ", mImgPath=" + mImgPath);
                            Glide.with(PersonalDataActivity.this)
                                    .load(path)
                                    .error(R.mipmap.icon_default_videobg)
                                    .into(iv_head);
                            requestUploadToken();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only "user_info" is handled, and only when a cached user supplies the uuid; other codes
        // are ignored.
        switch (eventCenter.getCode()) {
            case "user_info":
                UserInfoBean userInfoBean = UserInfoManage.getInstance().getUserInfoBean();
                if (userInfoBean != null) {
                    mPresenter.getUserInfo(userInfoBean.getUuid());
                }
                break;
        }
    }
}
