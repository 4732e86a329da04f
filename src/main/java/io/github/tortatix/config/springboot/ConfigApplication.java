/*
 * Boots the Spring application, with component scanning and auto-configuration starting from this
 * package.
 */
package io.github.tortatix.config.springboot;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ConfigApplication {

    public static void main(String[] args) {
        SpringApplication.run(ConfigApplication.class, args);
    }
}
