/*
 * Full-stack check that the injected RestTemplate is the bean named baseRestTemplate. It also
 * checks that this bean makes real HTTP calls, by having the application fetch one of its own
 * notes through /notes/fetch.
 */
package io.github.tortatix.config.springboot.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.web.client.RestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RestTemplateConfigTest {

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private TestRestTemplate http;

    @LocalServerPort
    private int port;

    @Test
    void injectedRestTemplateFetchesANoteThroughTheApplication() {
        assertThat(restTemplate).isSameAs(context.getBean("baseRestTemplate"));

        Map<?, ?> created = http.postForObject("/notes", Map.of("title", "转发"), Map.class);
        // The absolute URL uses the random port, so the outgoing request loops back into this same
        // server.
        String url = "http://localhost:" + port + "/notes/" + created.get("id");

        String fetched = http.getForObject("/notes/fetch?url={url}", String.class, url);

        // The forwarded body must equal a direct GET of the same URL and contain the title. This
        // shows the note's JSON came back as plain text.
        assertThat(fetched).isEqualTo(http.getForObject(url, String.class)).contains("\"title\":\"转发\"");
    }
}
