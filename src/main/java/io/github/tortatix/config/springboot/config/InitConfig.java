/*
 * At startup, checks whether the connected database is PostgreSQL and, if so, makes sure the
 * PostGIS extension is installed and logs its version. Detection reads the product name from JDBC
 * metadata on a borrowed connection, and any other database skips the rest. Failures are logged
 * and never rethrown, so a failed CREATE EXTENSION or version query does not stop the application
 * from starting.
 */
package io.github.tortatix.config.springboot.config;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Order(1)
@Component
@RequiredArgsConstructor
public class InitConfig {

    private static final Logger log = LoggerFactory.getLogger(InitConfig.class);

    private final JdbcTemplate jdbcTemplate;

    @PostConstruct
    public void init() {
        log.info("检查并初始化数据库配置");
        initPostgis();
        log.info("数据库配置检查完成！");
    }

    /**
     * 启用 Postgis 扩展
     */
    private void initPostgis() {
        try {
            log.info("检查数据库类型是否为 PostgreSQL");
            if (!checkIsPostgres()) {
                return;
            }

            log.info("检查 PostGIS 拓展");
            Integer count = jdbcTemplate.queryForObject(
                    "SELECT COUNT(*) FROM pg_extension WHERE extname = 'postgis'", Integer.class);
            // A null count is treated like zero, and IF NOT EXISTS keeps the statement harmless if
            // another session installed the extension in the meantime.
            if (count == null || count <= 0) {
                log.info("正在启用 PostGIS");
                jdbcTemplate.execute("CREATE EXTENSION IF NOT EXISTS postgis");
            }
            log.info("已启用 PostGIS");

            // 获取 PostGIS 版本
            String version = jdbcTemplate.queryForObject("SELECT PostGIS_Version()", String.class);
            log.info("PostGIS 版本为 {}", version);
        } catch (Exception e) {
            log.error("PostGIS 拓展异常！", e);
        }
    }

    private boolean checkIsPostgres() {
        String dbType = null;
        try (Connection connection = jdbcTemplate.getDataSource().getConnection()) {
            dbType = connection.getMetaData().getDatabaseProductName();
        } catch (SQLException e) {
            log.warn("获取数据库类型失败: {}", e.getMessage());
            return false;
        }

        log.info("当前数据库类型: {}", dbType);
        // The comparison is exact and case-sensitive, so only the product name "PostgreSQL" leads
        // to the PostGIS setup.
        if (!"PostgreSQL".equals(dbType)) {
            log.info("数据库类型不是 PostgreSQL，跳过 PostGIS 初始化");
            return false;
        }

        return true;
    }
}
