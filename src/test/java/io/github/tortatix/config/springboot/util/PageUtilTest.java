/*
 * Unit tests for PageUtil's request builders. A 1-based page number becomes a 0-based index, and a
 * missing or non-positive page becomes index 0. A missing or zero size becomes 10, and sizes above
 * 100 are capped at 100.
 */
package io.github.tortatix.config.springboot.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

class PageUtilTest {

    @Test
    void replacesInvalidPagesAndSizes() {
        // Null, 0 and -1 all resolve to index 0 rather than throwing.
        for (Integer pageNum : new Integer[] {null, 0, -1}) {
            assertThat(PageUtil.getPageRequest(pageNum, 5).getPageNumber()).isZero();
        }
        assertThat(PageUtil.getPageRequest(3, 5).getPageNumber()).isEqualTo(2);
        assertThat(PageUtil.getPageRequest(1, null).getPageSize()).isEqualTo(10);
        assertThat(PageUtil.getPageRequest(1, 0).getPageSize()).isEqualTo(10);
        assertThat(PageUtil.getPageRequest(1, 500).getPageSize()).isEqualTo(100);
    }

    @Test
    void carriesSortAndDirection() {
        Sort sort = Sort.by("title");
        PageRequest sorted = PageUtil.getPageRequest(3, 500, sort);
        assertThat(sorted.getSort()).isEqualTo(sort);
        assertThat(sorted.getPageNumber()).isEqualTo(2);
        assertThat(sorted.getPageSize()).isEqualTo(100);

        // With null page and size, the direction overload gives index 0 and size 10. Its sort
        // equals Sort.by(DESC, "id", "title"), so every listed property shares the one direction.
        PageRequest directed = PageUtil.getPageRequest(null, null, Sort.Direction.DESC, "id", "title");
        assertThat(directed.getSort()).isEqualTo(Sort.by(Sort.Direction.DESC, "id", "title"));
        assertThat(directed.getPageNumber()).isZero();
        assertThat(directed.getPageSize()).isEqualTo(10);
    }
}
