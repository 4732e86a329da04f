/*
 * Wraps a Hutool Snowflake that is built once, after bean construction, from the bound properties,
 * and then hands out unique 64-bit ids as numbers or strings. When the properties disable it, no
 * instance is built, so both generate methods throw IllegalStateException and isEnabled reports
 * false; callers should check isEnabled first or catch that exception.
 */
package io.github.tortatix.config.springboot.common;

import cn.hutool.core.lang.Snowflake;

import io.github.tortatix.config.springboot.config.SnowflakeProperties;

import java.util.Date;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties(SnowflakeProperties.class)
@RequiredArgsConstructor
public class SnowflakeIdGenerator {

    private static final Logger log = LoggerFactory.getLogger(SnowflakeIdGenerator.class);

    private final SnowflakeProperties properties;
    /**
     * Stays null when generation is disabled, and every public method treats null as the disabled
     * signal.
     */
    private Snowflake snowflake;

    @PostConstruct
    public void init() {
        if (!properties.isEnabled()) {
            log.info("Snowflake ID生成器已禁用");
            return;
        }

        log.info("初始化Snowflake ID生成器 - 数据中心ID: {}, 机器ID: {}",
            properties.getDataCenterId(), properties.getWorkerId());

        // 创建Snowflake实例
        // epoch: 起始时间戳
        // workerId: 机器ID (0-31)
        // dataCenterId: 数据中心ID (0-31)
        // isUseSystemClock: 是否使用系统时钟
        snowflake = new Snowflake(
            new Date(properties.getEpoch()),
            properties.getWorkerId(),
            properties.getDataCenterId(),
            true
        );
    }

    public Long generateId() {
        if (snowflake == null) {
            throw new IllegalStateException("Snowflake ID生成器未启用或未初始化");
        }
        // Ids stay unique across running instances only if each instance has its own workerId and
        // dataCenterId pair, since two instances with the same pair can issue the same id.
        return snowflake.nextId();
    }

    public String generateIdStr() {
        if (snowflake == null) {
            throw new IllegalStateException("Snowflake ID生成器未启用或未初始化");
        }
        return snowflake.nextIdStr();
    }

    public boolean isEnabled() {
        return snowflake != null;
    }
}
