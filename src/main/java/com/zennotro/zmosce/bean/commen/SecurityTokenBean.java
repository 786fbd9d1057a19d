/*
 * Plain public-string holder for temporary storage credentials and the bucket location; expiration
 * is kept as a string and nothing here checks it.
 */
package com.zennotro.zmosce.bean.commen;

public class SecurityTokenBean {
    /**
     * 请求ID (RequestId)
     * STS临时账户访问密钥ID (AccessKeyId)
     * STS临时账户访问密钥密钥 (AccessKeySecret)
     * STS安全令牌 (SecurityToken)
     * 过期时间 (Expiration)
     * 存储空间的名称 (Bucket)
     * OSS 访问域名 (Endpoint)
     * OSS 地域信息 (Region)
     */

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String bucket;
    public String endpoint;
    public String region;
    public String requestId;
}
