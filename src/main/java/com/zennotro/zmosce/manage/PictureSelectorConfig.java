/*
 * Opens the PictureSelector gallery to pick a single image or a single video, with Glide loading
 * the thumbnails. Each method builds one fluent chain that ends in forResult, so the chosen media
 * comes back through the callback registered with the caller's ActivityResultLauncher, not as a
 * return value. The two chains share most settings: WeChat style, a camera button, copying into
 * the app sandbox on Android Q, and no compression for files under 100 KB. They differ in the
 * media filter, the grid width, the crop and compression quality, and the editing options.
 */
package com.zennotro.zmosce.manage;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.GlideEngine;

/**
 * Stateless holder of two static launch methods; nothing is cached between calls.
 */
public class PictureSelectorConfig {

    /**
     * Shows images four per row and allows editing, 16:9 free-style cropping at output quality 90,
     * and an original-size toggle that keeps the alpha channel when compressing. Min and max
     * selection are both 1, so exactly one image must be picked. The activity is read for the
     * theme loading colour before the gallery opens, so it must not be null here.
     */
    public static void selectImage(Activity activity, ActivityResultLauncher launcher) {
        // Compression runs asynchronously because synOrAsy is false.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .isWeChatStyle(true)// 开启样式-微信风格
                .setCustomCameraFeatures(259)// 相机功能配置类型
                .setCaptureLoadingColor(ContextCompat.getColor(activity, R.color.color_theme))// 拍照时loading样式的颜色值
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择时是否可以返回空数组 boolean
                .isAndroidQTransform(true)// Android Q版本下是否需要拷贝文件至应用沙盒内
                .isOriginalImageControl(true)// 是否显示原图控制按钮
                .isDisplayOriginalSize(true)// 是否展示原图大小
                .isEditorImage(true)// 是否编辑图片
                .selectionMode(2)// 多选模式
                .isSingleDirectReturn(true)// 单选模式下是否直接返回 boolean
                .isPreviewImage(true) // 是否可以预览图片 boolean
                .isPreviewVideo(true)// 是否可预览视频 boolean
                .isEnablePreviewAudio(true) // 是否可播放音频资源 boolean
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")// 相机拍照图片格式后缀
                .setCameraVideoFormat(".mp4")// 相机拍照视频格式后缀
                .setCameraAudioFormat(".amr") // 相机录音格式后缀
                .isCompress(true)// 是否压缩 boolean
                .compressFocusAlpha(true)// 压缩图片时是否保持Alpha通道 boolean
                .synOrAsy(false)// 同步true或异步false 压缩
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏裁剪工具栏 boolean
                .isGif(true)// 是否显示gif图片 boolean
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 boolean
                .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动跟随居中 boolean
                .cutOutQuality(90)// 裁剪输出质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(launcher);

    }

    /**
     * Video variant: three items per row, compression and crop quality 60, and recording quality
     * 1. There is no editing or original-image control.
     */
    public static void selectVideo(Activity activity, ActivityResultLauncher launcher) {
        // A null activity returns silently, so the launcher never receives a result.
        if (activity == null) {
            return;
        }

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())// 只选视频
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .isWeChatStyle(true)// 开启样式-微信风格
                .setCustomCameraFeatures(259)// 相机功能配置类型
                .setCaptureLoadingColor(ContextCompat.getColor(activity, R.color.color_theme))// 拍照时loading样式的颜色值
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择时是否可以返回空数组 boolean
                .isAndroidQTransform(true)// Android Q版本下是否需要拷贝文件至应用沙盒内
                .isDisplayOriginalSize(true)// 是否展示原图大小
                .selectionMode(2)// 多选模式
                .isSingleDirectReturn(true)// 单选模式下是否直接返回 boolean
                .isPreviewImage(true) // 是否可以预览图片 boolean
                .isPreviewVideo(true)// 是否可预览视频 boolean
                .isEnablePreviewAudio(true) // 是否可播放音频资源 boolean
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")// 相机拍照图片格式后缀
                .setCameraVideoFormat(".mp4")// 相机拍照视频格式后缀
                .setCameraAudioFormat(".amr") // 相机录音格式后缀
                .isCompress(true)// 是否压缩 boolean
                .compressQuality(60)
                .synOrAsy(false)// 同步true或异步false 压缩
                .hideBottomControls(true)// 是否隐藏裁剪工具栏 boolean

                .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动跟随居中 boolean

                .cutOutQuality(60)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .forResult(launcher);
    }
}
