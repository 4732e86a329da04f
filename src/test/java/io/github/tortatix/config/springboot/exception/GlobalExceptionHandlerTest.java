/*
 * Drives the global exception handling over HTTP and checks the code and message in each returned
 * JSON body. The first test provokes request mistakes against the example note endpoints. The
 * second throws chosen exception types from endpoints that only this context loads, through
 * @Import, and sends an oversized upload.
 */
package io.github.tortatix.config.springboot.exception;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.AccessDeniedException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(GlobalExceptionHandlerTest.ThrowingEndpoints.class)
class GlobalExceptionHandlerTest {

    /**
     * 仅测试使用的接口：不是组件，示例启动时不会被扫描到
     */
    @RequestMapping("/errors")
    @ResponseBody
    static class ThrowingEndpoints {

        @GetMapping("/{type}")
        public String raise(@PathVariable String type) throws Exception {
            // The path segment picks the exception to throw. Any other value, such as "checked",
            // falls through to a plain checked Exception, which is why raise declares throws
            // Exception.
            throw switch (type) {
                case "npe" -> new NullPointerException("空指针");
                case "argument" -> new IllegalArgumentException("参数非法");
                case "runtime" -> new IllegalStateException("状态异常");
                // This is java.nio.file.AccessDeniedException, and the test expects it mapped to
                // 403.
                case "access" -> new AccessDeniedException("/secret");
                case "integrity" -> new DataIntegrityViolationException("duplicate key");
                default -> new Exception("受检异常");
            };
        }

        @PostMapping("/upload")
        public String upload(@RequestParam MultipartFile file) {
            return file.getOriginalFilename();
        }
    }

    @Autowired
    private TestRestTemplate http;

    /**
     * Sends the body with the given content type and returns the parsed JSON map. TestRestTemplate
     * does not throw on error statuses, so error bodies are read here too.
     */
    private Map<?, ?> exchange(HttpMethod method, String url, Object body, MediaType contentType) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(contentType);
        return http.exchange(url, method, new HttpEntity<>(body, headers), Map.class).getBody();
    }

    private Map<?, ?> get(String url) {
        return http.getForObject(url, Map.class);
    }

    /**
     * The code must match exactly, but the message only by prefix, so messages carrying extra
     * trailing detail still pass.
     */
    private static void assertResult(Map<?, ?> body, int code, String message) {
        assertThat(body.get("code")).isEqualTo(code);
        assertThat((String) body.get("message")).startsWith(message);
    }

    @Test
    void answersTheExampleMistakesWithResultBodies() {
        // Compares the whole map, which requires the body to hold exactly a code and a message.
        assertThat(get("/notes/-1")).isEqualTo(Map.of("code", 404, "message", "未找到该资源!"));
        // A title of one space fails @NotBlank and yields 406, while the truncated JSON below
        // yields 502.
        assertResult(exchange(HttpMethod.POST, "/notes", "{\"title\":\" \"}", MediaType.APPLICATION_JSON),
                406, "标题不能为空");
        assertResult(exchange(HttpMethod.POST, "/notes", "{\"title\":", MediaType.APPLICATION_JSON),
                502, "请求体格式错误或缺失");
        // A wrong query type, a missing required parameter, an unsupported DELETE, and a
        // text/plain body on a JSON endpoint each map to their own code. An unmapped path falls
        // back to 404.
        assertResult(get("/notes?pageNum=abc"), 400, "参数类型不匹配: pageNum 应为 Integer 类型");
        assertResult(get("/notes/fetch"), 400, "缺少必要参数: url");
        assertResult(exchange(HttpMethod.DELETE, "/notes", null, null), 405, "不支持的请求方法: DELETE");
        assertResult(exchange(HttpMethod.POST, "/notes", "标题", MediaType.TEXT_PLAIN), 400, "不支持的媒体类型: text/plain");
        assertResult(get("/no/such/path"), 404, "未找到该资源!");
    }

    @Test
    void choosesTheHandlerByExceptionType() {
        // NullPointerException and the checked exception get the fixed generic 500 message.
        // IllegalArgumentException keeps its own message with 400, and other runtime exceptions
        // keep theirs with 500, so the most specific handler type wins.
        assertResult(get("/errors/npe"), 500, "服务器内部错误!");
        assertResult(get("/errors/argument"), 400, "参数非法");
        assertResult(get("/errors/runtime"), 500, "状态异常");
        assertResult(get("/errors/checked"), 500, "服务器内部错误!");
        assertResult(get("/errors/access"), 403, "禁止访问!");
        assertResult(get("/errors/integrity"), 400, "数据操作失败，可能存在重复数据或关联约束冲突");

        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // 1048577 bytes is one byte over 1 MiB, and the expected 413 shows the upload limit is at
        // most 1 MiB. Overriding getFilename makes the resource go out as a file part.
        form.add("file", new ByteArrayResource(new byte[1024 * 1024 + 1]) {
            @Override
            public String getFilename() {
                return "big.bin";
            }
        });
        assertResult(exchange(HttpMethod.POST, "/errors/upload", form, MediaType.MULTIPART_FORM_DATA),
                413, "上传文件大小超过限制!");
    }
}
