/*
 * Unit tests for SnowflakeIdGenerator built without Spring. The public static factory is also
 * reused by BaseEntityTest.
 */
package io.github.tortatix.config.springboot.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.github.tortatix.config.springboot.config.SnowflakeProperties;

import org.junit.jupiter.api.Test;

public class SnowflakeIdGeneratorTest {

    /**
     * Sets only the enabled flag and leaves the other properties at their defaults. It then calls
     * init itself, since no container is involved here.
     */
    public static SnowflakeIdGenerator generator(boolean enabled) {
        SnowflakeProperties properties = new SnowflakeProperties();
        properties.setEnabled(enabled);
        SnowflakeIdGenerator generator = new SnowflakeIdGenerator(properties);
        generator.init();
        return generator;
    }

    @Test
    void generatesDistinctRisingIds() {
        SnowflakeIdGenerator generator = generator(true);

        // Starting from 0 also requires the first id to be positive. Each of the 1000 ids must
        // exceed the previous one, which proves them distinct and rising within one generator.
        long previous = 0;
        for (int i = 0; i < 1000; i++) {
            long id = generator.generateId();
            assertThat(id).isGreaterThan(previous);
            previous = id;
        }
        assertThat(generator.generateIdStr()).matches("\\d+");
    }

    @Test
    void disabledGeneratorRefusesToGenerate() {
        SnowflakeIdGenerator generator = generator(false);

        assertThat(generator.isEnabled()).isFalse();
        // When disabled, both generate methods must throw IllegalStateException instead of
        // returning a value.
        assertThatThrownBy(generator::generateId).isInstanceOf(IllegalStateException.class);
        assertThatThrownBy(generator::generateIdStr).isInstanceOf(IllegalStateException.class);
    }
}
