/*
 * Minimal entity whose single own column, title, is rejected when blank. The id and timestamps
 * come from the superclass.
 */
package io.github.tortatix.config.springboot.example;

import io.github.tortatix.config.springboot.base.BaseEntity;

import javax.persistence.Entity;
import javax.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

/**
 * 示例实体：调用方的实体继承 BaseEntity
 */
@Getter
@Setter
@Entity
public class Note extends BaseEntity {

    @NotBlank(message = "标题不能为空")
    private String title;
}
