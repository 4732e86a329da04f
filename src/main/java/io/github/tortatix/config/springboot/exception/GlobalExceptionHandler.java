package io.github.tortatix.config.springboot.exception;

import io.github.tortatix.config.springboot.config.ResultBody;

import java.nio.file.AccessDeniedException;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 全局异常处理器
 * <p>
 * Spring picks the handler whose exception type is closest to the thrown one. So the NPE,
 * IllegalArgumentException and other specific handlers win over the RuntimeException handler,
 * and that handler wins over the Exception one. No handler here sets an HTTP status, so the
 * error lives only in the ResultBody code and message.
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * 自定义异常
     * @param req 请求
     * @param e 异常
     * @return 异常错误结果
     */
    @ExceptionHandler(value = BizException.class)
    public ResultBody bizExceptionHandler(HttpServletRequest req, BizException e) {
        log.error("业务异常！原因：{}", e.getErrorMsg(), e);
        return ResultBody.error(e.getErrorCode(), e.getErrorMsg());
    }

    /**
     * 统一处理运行时异常
     *
     * @param req 请求
     * @param e 运行时异常
     * @return 异常错误结果
     */
    @ExceptionHandler(value = RuntimeException.class)
    public ResultBody runtimeExceptionHandler(HttpServletRequest req, RuntimeException e) {
        log.error("运行时异常！原因：{}", e.getMessage(), e);
        // The client gets e.getMessage() unchanged, and that can be null.
        return ResultBody.error(ResultStatusEnum.INTERNAL_SERVER_ERROR.getResultCode(), e.getMessage());
    }

    /**
     * 空指针异常
     * @param req 请求
     * @param e 空指针异常
     * @return 异常错误结果
     */
    @ExceptionHandler(value = NullPointerException.class)
    public ResultBody exceptionHandler(HttpServletRequest req, NullPointerException e) {
        log.error("空指针异常！原因:", e);
        // The client sees only the enum's generic message, while the NPE detail goes to the log.
        return ResultBody.error(ResultStatusEnum.INTERNAL_SERVER_ERROR);
    }

    /**
     * 处理参数异常
     *
     * @param req 请求
     * @param e 参数异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = IllegalArgumentException.class)
    public ResultBody exceptionHandler(HttpServletRequest req, IllegalArgumentException e) {
        log.error("参数异常！原因: {}", e.getMessage(), e);
        return ResultBody.error(ResultStatusEnum.BAD_REQUEST.getResultCode(), e.getMessage());
    }

    /**
     * 处理请求消息不可读异常
     *
     * @param req 请求
     * @param e 请求消息不可读异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = HttpMessageNotReadableException.class)
    public ResultBody handleHttpMessageNotReadable(HttpServletRequest req, HttpMessageNotReadableException e) {
        log.error("请求消息不可读: {}", e.getMessage(), e);
        // Sends code 502 from BODY_NOT_MATCH with a fixed message. The parser's detail is only
        // logged.
        return ResultBody.error(ResultStatusEnum.BODY_NOT_MATCH.getResultCode(), "请求体格式错误或缺失");
    }

    /**
     * 处理参数校验异常
     *
     * @param req 请求
     * @param e 参数校验异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public ResultBody handleMethodArgumentNotValid(HttpServletRequest req, MethodArgumentNotValidException e) {
        // Only field errors are joined here, and object-level errors are left out. Example: two
        // failed fields give "must not be null; size must be between 1 and 10". A field with no
        // default message shows up as "null".
        String errors = e.getBindingResult().getFieldErrors().stream()
                .map(DefaultMessageSourceResolvable::getDefaultMessage)
                .collect(Collectors.joining("; "));

        log.error("参数校验失败: {}", errors, e);
        return ResultBody.error(ResultStatusEnum.PARAM_NOT_VALID.getResultCode(), errors);
    }

    /**
     * 处理缺少必要参数异常
     *
     * @param req 请求
     * @param e 缺少必要参数异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = MissingServletRequestParameterException.class)
    public ResultBody handleMissingServletRequestParameter(HttpServletRequest req, MissingServletRequestParameterException e) {
        // The built message doubles as the log format string.
        String message = String.format("缺少必要参数: %s", e.getParameterName());
        log.error(message, e);
        return ResultBody.error(ResultStatusEnum.BAD_REQUEST.getResultCode(), message);
    }

    /**
     * 处理参数类型不匹配异常
     *
     * @param req 请求
     * @param e 参数类型不匹配异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = MethodArgumentTypeMismatchException.class)
    public ResultBody handleMethodArgumentTypeMismatch(HttpServletRequest req, MethodArgumentTypeMismatchException e) {
        // Example: ?page=abc for an Integer parameter gives "参数类型不匹配: page 应为 Integer 类型".
        String message = String.format("参数类型不匹配: %s 应为 %s 类型",
                e.getName(),
                e.getRequiredType() != null ? e.getRequiredType().getSimpleName() : "未知");
        log.error(message, e);
        return ResultBody.error(ResultStatusEnum.BAD_REQUEST.getResultCode(), message);
    }

    /**
     * 处理HTTP请求方法不支持异常
     *
     * @param req 请求
     * @param e HTTP请求方法不支持异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = HttpRequestMethodNotSupportedException.class)
    public ResultBody handleHttpRequestMethodNotSupported(HttpServletRequest req, HttpRequestMethodNotSupportedException e) {
        // The supported methods print as a set, e.g. "[GET, POST]".
        String message = String.format("不支持的请求方法: %s，支持的方法: %s",
                e.getMethod(),
                e.getSupportedHttpMethods() != null ? e.getSupportedHttpMethods() : "无");
        log.error(message, e);
        return ResultBody.error(ResultStatusEnum.METHOD_NOT_ALLOWED.getResultCode(), message);
    }

    /**
     * 处理HTTP媒体类型不支持异常
     *
     * @param req 请求
     * @param e HTTP媒体类型不支持异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = HttpMediaTypeNotSupportedException.class)
    public ResultBody handleHttpMediaTypeNotSupported(HttpServletRequest req, HttpMediaTypeNotSupportedException e) {
        String message = String.format("不支持的媒体类型: %s", e.getContentType());
        log.error(message, e);
        return ResultBody.error(ResultStatusEnum.BAD_REQUEST.getResultCode(), message);
    }

    /**
     * 处理上传文件大小超过限制异常
     *
     * @param req 请求
     * @param e 上传文件大小超过限制异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = MaxUploadSizeExceededException.class)
    public ResultBody handleMaxUploadSizeExceeded(HttpServletRequest req, MaxUploadSizeExceededException e) {
        // Thrown while the multipart request is being parsed, before any controller runs.
        log.error("上传文件大小超过限制", e);
        return ResultBody.error(ResultStatusEnum.UPLOAD_FILE_SIZE_EXCEEDED);
    }

    /**
     * 处理权限拒绝异常
     *
     * @param req 请求
     * @param e 权限拒绝异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = AccessDeniedException.class)
    public ResultBody handleAccessDenied(HttpServletRequest req, AccessDeniedException e) {
        // The imported type is java.nio.file.AccessDeniedException, a file-system IOException.
        // Only that exception maps to FORBIDDEN here.
        log.error("访问被拒绝: {}", e.getMessage(), e);
        return ResultBody.error(ResultStatusEnum.FORBIDDEN);
    }

    /**
     * 处理数据完整性异常（如重复键、外键约束等）
     *
     * @param req 请求
     * @param e 数据完整性异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = DataIntegrityViolationException.class)
    public ResultBody handleDataIntegrityViolation(HttpServletRequest req, DataIntegrityViolationException e) {
        log.error("数据完整性异常: {}", e.getMessage(), e);
        // A fixed message, so constraint names and SQL text from the database stay in the log.
        String message = "数据操作失败，可能存在重复数据或关联约束冲突";
        return ResultBody.error(ResultStatusEnum.BAD_REQUEST.getResultCode(), message);
    }

    /**
     * 处理404未找到资源异常
     *
     * @param req 请求
     * @param e 404未找到资源异常
     * @return ResultBody 异常错误结果
     */
    @ExceptionHandler(value = NoHandlerFoundException.class)
    public ResultBody handleNoHandlerFound(HttpServletRequest req, NoHandlerFoundException e) {
        // Reached only when the dispatcher is set to throw NoHandlerFoundException instead of
        // serving its default 404 response.
        log.error("请求资源未找到: {} {}", e.getHttpMethod(), e.getRequestURL(), e);
        return ResultBody.error(ResultStatusEnum.NOT_FOUND);
    }

    /**
     * 系统异常 预期以外异常
     *
     * @param req 请求
     * @param e 异常
     * @return 异常错误结果
     */
    @ExceptionHandler(value = Exception.class)
    public ResultBody exceptionHandler(HttpServletRequest req, Exception e) {
        // The fallback for checked exceptions and anything that no more specific handler matched.
        log.error("未知异常！原因:", e);
        return ResultBody.error(ResultStatusEnum.INTERNAL_SERVER_ERROR);
    }
}
