/*
 * Binds the gear.snowflake settings for the id generator. The defaults enable it with data center
 * 1 and worker 1, and ids count time in milliseconds from the epoch field.
 */
package io.github.tortatix.config.springboot.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "gear.snowflake")
public class SnowflakeProperties {

    /**
     * 是否启用雪花算法
     */
    private boolean enabled = true;

    /**
     * 数据中心ID (0-31)
     */
    private long dataCenterId = 1;

    /**
     * 机器ID (0-31)
     */
    private long workerId = 1;

    /**
     * 自定义起始时间戳 (默认: 2024-01-01 00:00:00 UTC)
     * 注意：此时间戳应早于当前时间，且项目生命周期内保持不变
     */
    private long epoch = 1704067200000L;
}
