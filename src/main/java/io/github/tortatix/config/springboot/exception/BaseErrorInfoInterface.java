package io.github.tortatix.config.springboot.exception;

/**
 * The contract for a numeric result code plus its message, used when building error responses.
 */
public interface BaseErrorInfoInterface {
    /**
     * 错误码
     * @return Integer
     */
    Integer getResultCode();

    /**
     * 错误描述
     * @return String
     */
    String getResultMsg();
}
