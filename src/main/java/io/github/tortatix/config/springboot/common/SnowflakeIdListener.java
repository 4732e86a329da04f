/*
 * JPA pre-persist callback that gives a BaseEntity a generated id while its id is still null, so
 * an id set by the caller is kept. Any failure, including a disabled generator, is logged at info
 * level and swallowed, which leaves the id null for the insert.
 */
package io.github.tortatix.config.springboot.common;

import io.github.tortatix.config.springboot.base.BaseEntity;

import javax.persistence.PrePersist;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SnowflakeIdListener {

    private static final Logger log = LoggerFactory.getLogger(SnowflakeIdListener.class);

    private final SnowflakeIdGenerator idGenerator;

    @PrePersist
    public void generateId(Object entity) {
        try {
            if (entity instanceof BaseEntity baseEntity) {
                if (baseEntity.getId() == null) {
                    baseEntity.setId(idGenerator.generateId());
                }
            }
        } catch (Exception e) {
            log.info("生成ID异常：{}", e.getMessage());
        }
    }
}
