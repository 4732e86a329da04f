/*
 * Shared JPA superclass whose columns are mapped into each subclass's table. The two entity
 * listeners fill the key and the timestamps around persistence, so subclasses declare only their
 * own fields.
 */
package io.github.tortatix.config.springboot.base;

import io.github.tortatix.config.springboot.common.SnowflakeIdListener;

import java.time.LocalDateTime;

import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * 实体基类：ID 由 SnowflakeIdListener 在持久化前生成，创建与更新时间由 JPA 审计填写
 */
@Getter
@Setter
@MappedSuperclass
@EntityListeners({SnowflakeIdListener.class, AuditingEntityListener.class})
public abstract class BaseEntity {

    // There is no generation strategy here, so the key must be present before the insert. The
    // listener supplies it, and an id preset by the caller is kept.
    @Id
    private Long id;

    @CreatedDate
    private LocalDateTime createTime;

    @LastModifiedDate
    private LocalDateTime updateTime;
}
