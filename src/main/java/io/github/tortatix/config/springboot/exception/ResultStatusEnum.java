/*
 * Fixed catalogue of result codes and messages that the exception handler puts inside response
 * bodies. The codes follow HTTP status numbers but are not unique: UNAUTHORIZED and
 * SIGNATURE_NOT_MATCH both use 401, so callers must compare constants, not codes, to tell them
 * apart.
 */
package io.github.tortatix.config.springboot.exception;

public enum ResultStatusEnum implements BaseErrorInfoInterface {

    /**
     * 成功
     */
    SUCCESS(200, "成功!"),

    // 客户端请求错误
    /**
     * 错误请求
     */
    BAD_REQUEST(400, "请求参数错误!"),

    // 认证相关
    /**
     * 未授权
     */
    UNAUTHORIZED(401, "未授权访问!"),
    /**
     * 签名不匹配
     */
    SIGNATURE_NOT_MATCH(401, "请求的数字签名不匹配!"),

    // 访问权限相关
    /**
     * 禁止访问
     */
    FORBIDDEN(403, "禁止访问!"),

    /**
     * 资源未找到
     */
    NOT_FOUND(404, "未找到该资源!"),

    /**
     * 不支持的请求方法
     */
    METHOD_NOT_ALLOWED(405, "不支持的请求方法!"),

    /**
     * 参数校验失败
     */
    PARAM_NOT_VALID(406, "参数校验失败!"),

    /**
     * 上传文件大小超过限制
     */
    UPLOAD_FILE_SIZE_EXCEEDED(413, "上传文件大小超过限制!"),

    // 服务端错误
    /**
     * 服务器内部错误
     */
    INTERNAL_SERVER_ERROR(500, "服务器内部错误!"),

    /**
     * 数据格式不匹配
     */
    BODY_NOT_MATCH(502, "请求的数据格式不符!"),

    /**
     * 服务忙
     */
    SERVER_BUSY(503, "服务器正忙，请稍后再试!");

    /**
     * 错误码
     */
    private final Integer resultCode;

    /**
     * 错误描述
     */
    private final String resultMsg;

    /**
     * Both fields are final, so each constant's code and message are fixed where it is declared
     * and never change afterwards.
     */
    ResultStatusEnum(Integer resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public Integer getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }
}
