/*
 * Runtime exception that copies an error-info object's code and message. It also passes that
 * message to the superclass, so getMessage and errorMsg agree.
 */
package io.github.tortatix.config.springboot.exception;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class BizException extends RuntimeException {

    /**
     * 错误码
     */
    private final Integer errorCode;

    /**
     * 错误信息
     */
    private final String errorMsg;

    public BizException(BaseErrorInfoInterface errorInfo) {
        super(errorInfo.getResultMsg());
        this.errorCode = errorInfo.getResultCode();
        this.errorMsg = errorInfo.getResultMsg();
    }
}
