/*
 * Tests InitConfig's step that enables the PostGIS extension. Against the real database it must
 * create the extension when it is absent. Against a non-PostgreSQL database, or one that refuses
 * connections, it must only probe and then return without throwing.
 */
package io.github.tortatix.config.springboot.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InitConfigTest {

    @Autowired
    private InitConfig initConfig;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void enablesPostgisWhenItIsMissing() {
        // Dropping the extension first gives the test meaning even when the database already has
        // PostGIS. The count of 1 afterwards shows init recreated it.
        jdbcTemplate.execute("DROP EXTENSION IF EXISTS postgis");

        initConfig.init();

        Integer count = jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM pg_extension WHERE extname = 'postgis'", Integer.class);
        assertThat(count).isEqualTo(1);
    }

    @Test
    void skipsPostgisOnOtherDatabasesAndFailedConnections() throws SQLException {
        // The mocks model a connection that reports MySQL. The verify calls require init to open
        // one connection, read its metadata, close it, and issue no statements.
        Connection connection = mock(Connection.class);
        DatabaseMetaData metaData = mock(DatabaseMetaData.class);
        when(metaData.getDatabaseProductName()).thenReturn("MySQL");
        when(connection.getMetaData()).thenReturn(metaData);
        DataSource otherDatabase = mock(DataSource.class);
        when(otherDatabase.getConnection()).thenReturn(connection);

        new InitConfig(new JdbcTemplate(otherDatabase)).init();

        verify(otherDatabase).getConnection();
        verify(connection).getMetaData();
        verify(connection).close();
        verifyNoMoreInteractions(connection, otherDatabase);

        DataSource unreachable = mock(DataSource.class);
        // The refused connection must be swallowed. init returns normally and makes no further
        // DataSource calls, so startup survives an unreachable database.
        when(unreachable.getConnection()).thenThrow(new SQLException("连接被拒绝"));

        new InitConfig(new JdbcTemplate(unreachable)).init();

        verify(unreachable).getConnection();
        verifyNoMoreInteractions(unreachable);
    }
}
