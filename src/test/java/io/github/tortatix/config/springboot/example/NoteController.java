/*
 * Exposes notes over HTTP at /notes, with every call going straight to the repository or the
 * RestTemplate. The tests use it to check ids, auditing, error bodies and the shared RestTemplate
 * bean end to end.
 */
package io.github.tortatix.config.springboot.example;

import io.github.tortatix.config.springboot.exception.BizException;
import io.github.tortatix.config.springboot.exception.ResultStatusEnum;
import io.github.tortatix.config.springboot.util.PageUtil;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 示例控制器：演示调用方如何使用本模块的 ID、审计、异常、分页与 RestTemplate
 */
@RestController
@RequestMapping("/notes")
@RequiredArgsConstructor
public class NoteController {

    private final NoteRepository noteRepository;
    private final RestTemplate restTemplate;

    @PostMapping
    public Note create(@Valid @RequestBody Note note) {
        return noteRepository.save(note);
    }

    @GetMapping
    public Page<Note> list(@RequestParam(required = false) Integer pageNum,
                           @RequestParam(required = false) Integer pageSize) {
        // PageUtil replaces null or out-of-range values, for example pageNum 3 becomes page index
        // 2 and pageSize 500 is capped to 100. Results are ordered by id.
        return noteRepository.findAll(PageUtil.getPageRequest(pageNum, pageSize, Sort.by("id")));
    }

    @GetMapping("/{id}")
    public Note get(@PathVariable Long id) {
        // An unknown id becomes a BizException with NOT_FOUND, which the tests receive as code
        // 404.
        return noteRepository.findById(id).orElseThrow(() -> new BizException(ResultStatusEnum.NOT_FOUND));
    }

    @GetMapping("/fetch")
    public String fetch(@RequestParam String url) {
        return restTemplate.getForObject(url, String.class);
    }
}
