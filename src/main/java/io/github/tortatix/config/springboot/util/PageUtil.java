/*
 * Builds Spring Data page requests from one-based page numbers and sizes supplied by callers. Null
 * or non-positive values are replaced with defaults, the size is capped, and the page is shifted
 * to the zero-based index that PageRequest expects.
 */
package io.github.tortatix.config.springboot.util;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class PageUtil {

    private static final int DEFAULT_PAGE_NUM = 1;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int MAX_PAGE_SIZE = 100;

    public static PageRequest getPageRequest(Integer pageNum, Integer pageSize) {
        pageNum = getValidPageNum(pageNum);
        pageSize = getValidPageSize(pageSize);
        // Subtract one because PageRequest pages are zero-based, so page 1 becomes index 0.
        return PageRequest.of(pageNum - 1, pageSize);
    }

    public static PageRequest getPageRequest(Integer pageNum, Integer pageSize, Sort sort) {
        pageNum = getValidPageNum(pageNum);
        pageSize = getValidPageSize(pageSize);
        return PageRequest.of(pageNum - 1, pageSize, sort);
    }

    public static PageRequest getPageRequest(Integer pageNum, Integer pageSize, Sort.Direction direction, String... properties) {
        pageNum = getValidPageNum(pageNum);
        pageSize = getValidPageSize(pageSize);
        return PageRequest.of(pageNum - 1, pageSize, direction, properties);
    }

    private static Integer getValidPageNum(Integer pageNum) {
        if (pageNum == null || pageNum < 1) {
            return DEFAULT_PAGE_NUM;
        }
        return pageNum;
    }

    private static Integer getValidPageSize(Integer pageSize) {
        if (pageSize == null || pageSize < 1) {
            return DEFAULT_PAGE_SIZE;
        }
        // Sizes above 100 are cut to 100, so 250 gives 100, while 0 or null gives 10.
        return Math.min(pageSize, MAX_PAGE_SIZE);
    }

    /**
     * The int arguments are boxed and pass the same checks, so of(0, 0) yields page index 0 with
     * size 10.
     */
    public static Pageable of(int pageNum, int pageSize) {
        return getPageRequest(pageNum, pageSize);
    }

    public static Pageable of(int pageNum, int pageSize, Sort sort) {
        return getPageRequest(pageNum, pageSize, sort);
    }
}
