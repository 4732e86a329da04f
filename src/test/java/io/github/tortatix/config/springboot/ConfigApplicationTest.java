/*
 * Boots the whole application on a random port and checks that the injected DataSource reaches
 * PostgreSQL. The suite therefore needs a reachable Postgres database.
 */
package io.github.tortatix.config.springboot;

import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ConfigApplicationTest {

    @Autowired
    private DataSource dataSource;

    @Test
    void startsAgainstTheLocalPostgres() throws Exception {
        // try-with-resources returns the connection even when the assertion fails.
        try (Connection connection = dataSource.getConnection()) {
            assertThat(connection.getMetaData().getDatabaseProductName()).isEqualTo("PostgreSQL");
        }
    }
}
