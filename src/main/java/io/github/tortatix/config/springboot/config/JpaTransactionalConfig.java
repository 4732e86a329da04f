package io.github.tortatix.config.springboot.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

/**
 * 启用 JPA 审计
 */
@EnableJpaAuditing
@Configuration
public class JpaTransactionalConfig {
}
