/*
 * Provides the primary RestTemplate bean, named baseRestTemplate, built on the JDK's plain
 * HttpURLConnection factory with fixed timeouts. Any injection point that asks for a RestTemplate
 * without a qualifier gets this one.
 */
package io.github.tortatix.config.springboot.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration
@RequiredArgsConstructor
public class RestTemplateConfig {

    private static final Logger log = LoggerFactory.getLogger(RestTemplateConfig.class);

    private final ObjectMapper objectMapper;

    @Primary
    @Bean(name = "baseRestTemplate")
    public RestTemplate restTemplate() {
        log.info("初始化RestTemplate");

        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(10000); // 设置连接超时时间为10s
        // 1,800,000 ms is 30 minutes, so a stalled response can hold the calling thread that long,
        // while connecting is cut off after 10,000 ms, which is 10 s.
        factory.setReadTimeout(1800000); // 设置读取超时时间为30分钟

        RestTemplate restTemplate = new RestTemplate(factory);

        log.info("初始化RestTemplate完成");

        return restTemplate;
    }
}
