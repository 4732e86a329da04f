/*
 * Error response body holding a numeric code and a message. The factories build it either from raw
 * values or from an error-info object's result code and message.
 */
package io.github.tortatix.config.springboot.config;

import io.github.tortatix.config.springboot.exception.BaseErrorInfoInterface;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 统一错误返回体
 */
@Data
@AllArgsConstructor
public class ResultBody {

    /**
     * 响应代码
     */
    private Integer code;

    /**
     * 响应消息
     */
    private String message;

    public static ResultBody error(Integer code, String message) {
        return new ResultBody(code, message);
    }

    public static ResultBody error(BaseErrorInfoInterface errorInfo) {
        return new ResultBody(errorInfo.getResultCode(), errorInfo.getResultMsg());
    }
}
