/*
 * Uploads local files to, and deletes them from, Alibaba Cloud OSS using temporary STS
 * credentials. Each upload or delete call builds a fresh OSSClient from the given credentials and
 * stores it in the instance fields, then starts an asynchronous request. Progress, success (with
 * the object's public URL) and failure messages reach the caller through the single
 * AliYunUploadListener given at construction. Deletes report nothing back to the caller. The
 * overloads that take a SecurityTokenBean unpack its fields and delegate to the explicit-parameter
 * versions.
 */
package com.zennotro.zmosce.http;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * Description: <阿里云OSS上传文件工具>
 */

public class AliYunUploadFile {
    /**
     * Credential information that can be used to visit OSS.
     */
    private OSSCredentialProvider credentialProvider;

    private ClientConfiguration conf;

    /**
     * Every upload or delete call replaces this client, and the upload success callback reads this
     * field to build the returned URL.
     */
    private OSS oss;

    private AliYunUploadListener aliYunUploadListener;

    /**
     * Every callback of every upload made through this instance goes to this one listener.
     */
    public AliYunUploadFile(AliYunUploadListener aliYunUploadListener) {
        this.aliYunUploadListener = aliYunUploadListener;
    }

    public interface AliYunUploadListener {
        /**
         * oss上传成功
         *
         * @param ossUrl 文件存储的oss路径
         */
        void onUploadSuccess(String ossUrl);

        /**
         * oss上传失败
         *
         * @param message 错误信息
         */
        void onUploadFailure(String message);

        /**
         * 进度条的更新
         *
         * @param uploadSize 已上传的大小
         * @param total      总大小
         */
        void onProgress(long uploadSize, long total);
    }

    public void uploadFile(Context context, SecurityTokenBean securityTokenBean, String objectKey, String uploadFilePath) {
        // When the bean has no endpoint, a fixed default endpoint is written back into the bean
        // itself, so later uses of the same bean see that value too.
        if (ZMStringUtil.isEmpty(securityTokenBean.endpoint)) securityTokenBean.endpoint = "https://oss-cn-shanghai.aliyuncs.com";

        uploadFile(context,
                securityTokenBean.accessKeyId,
                securityTokenBean.accessKeySecret,
                securityTokenBean.securityToken,
                securityTokenBean.endpoint,
                securityTokenBean.bucket,
                objectKey,
                uploadFilePath);
    }

    /**
     * @param context        上下文
     * @param AccessKeyId    上传的AccessKeyId
     * @param AccessKeySecret 上传的AccessKeySecret
     * @param SecurityToken  上传的SecurityToken
     * @param endpoint       上传的endpoint
     * @param bucketName     上传的bucketName
     * @param objectName     存储文件的名称
     * @param uploadFilePath 要上传文件的路径
     */
    public void uploadFile(Context context, String AccessKeyId, String AccessKeySecret, String SecurityToken, String endpoint, final String bucketName, final String objectName, final String uploadFilePath) {
        // Logs the key id, endpoint, bucket, object name and local path before the client is
        // built.
        LogUtil.e("--->uploadFile----AccessKeyId = " + AccessKeyId + ",\nendpoint = " + endpoint + ",\nbucketName = " + bucketName + ", \nobjectName = " + objectName + ",\nuploadFilePath = " + uploadFilePath);
        //STS临时凭证
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        //该配置类如果不设置，会有默认配置，具体可看该类
        conf = new ClientConfiguration();
        // The connection and socket timeouts are both 15 000 ms.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        // A failed request is retried up to two more times before onFailure fires.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        //endpoint是一个OSS区域地址
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // The object is read from uploadFilePath on the device and stored under objectName in
        // bucketName.
        final PutObjectRequest request = new PutObjectRequest(bucketName, objectName, uploadFilePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
                // The SDK's byte counts are forwarded unchanged. For example, 512000 of 2048000
                // bytes means the upload is a quarter done.
                aliYunUploadListener.onProgress(currentSize, totalSize);
            }
        });
        // The call returns immediately, and the result arrives only through the callback below.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL handed to the listener is the object's public address built from the
                // bucket and key.
                String url = oss.presignPublicObjectURL(bucketName, objectName);
                aliYunUploadListener.onUploadSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    // A client-side exception, such as a network failure, is reported with the
                    // network-error message.
                    aliYunUploadListener.onUploadFailure("网络异常");
                }
                // A server-side rejection is checked separately from the client-side exception and
                // reported with the service-error message.
                if (serviceException != null) {
                    // 服务异常
                    aliYunUploadListener.onUploadFailure("服务异常");
                }
            }
        });
    }


    /**
     * Returns silently on a null bean; no listener is involved in deletes, so the caller gets no
     * signal.
     */
    public void deleteFile(Context context,SecurityTokenBean securityTokenBean,String objectKey){
        if (securityTokenBean == null) return;

        deleteFile(context,
                securityTokenBean.accessKeyId,
                securityTokenBean.accessKeySecret,
                securityTokenBean.securityToken,
                securityTokenBean.endpoint,
                securityTokenBean.bucket,
                objectKey);
    }

    /**
     * Builds the client with the same timeouts, concurrency and retry settings as an upload,
     * overwriting the shared credentialProvider, conf and oss fields.
     */
    public void deleteFile(Context context, String AccessKeyId, String AccessKeySecret, String SecurityToken, String endpoint, final String bucketName, final String objectName) {
        credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        final DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, objectName);
        // Success is ignored. On failure only a client exception's stack trace is printed, so the
        // outcome never reaches the caller.
        oss.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }

            }
        });

    }


}
