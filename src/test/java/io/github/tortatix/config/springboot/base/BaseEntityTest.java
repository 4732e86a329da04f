/*
 * Exercises the BaseEntity listeners through the Note example. A save assigns a positive id unless
 * one is already set, and a disabled generator leaves the id null. Auditing fills both timestamps,
 * and a later save advances only updateTime.
 */
package io.github.tortatix.config.springboot.base;

import static io.github.tortatix.config.springboot.common.SnowflakeIdGeneratorTest.generator;
import static org.assertj.core.api.Assertions.assertThat;

import io.github.tortatix.config.springboot.common.SnowflakeIdGenerator;
import io.github.tortatix.config.springboot.common.SnowflakeIdListener;
import io.github.tortatix.config.springboot.example.Note;
import io.github.tortatix.config.springboot.example.NoteRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BaseEntityTest {

    @Autowired
    private NoteRepository noteRepository;

    @Autowired
    private SnowflakeIdGenerator idGenerator;

    /**
     * Builds an unsaved Note with only a title, so its id and timestamps start out null.
     */
    private static Note note(String title) {
        Note note = new Note();
        note.setTitle(title);
        return note;
    }

    @Test
    void savingGivesSnowflakeIdsAndKeepsPresetOnes() {
        Note saved = noteRepository.save(note("雪花ID"));
        assertThat(saved.getId()).isPositive();
        assertThat(noteRepository.findById(saved.getId())).isPresent();

        // The preset id is drawn from the real generator. The save must return it unchanged, which
        // shows the existing id is not replaced.
        Long presetId = idGenerator.generateId();
        Note preset = note("预设ID");
        preset.setId(presetId);
        assertThat(noteRepository.save(preset).getId()).isEqualTo(presetId);
        assertThat(noteRepository.findById(presetId)).isPresent();
    }

    @Test
    void disabledGeneratorLeavesTheIdNull() {
        Note note = note("禁用");

        // The listener is built by hand around a disabled generator, outside the Spring context.
        // Its callback is invoked directly instead of through a save.
        new SnowflakeIdListener(generator(false)).generateId(note);

        assertThat(note.getId()).isNull();
    }

    @Test
    void auditingSetsCreateTimeOnceAndMovesUpdateTime() throws InterruptedException {
        Long id = noteRepository.save(note("审计")).getId();
        Note first = noteRepository.findById(id).orElseThrow();
        assertThat(first.getCreateTime()).isNotNull();
        assertThat(first.getUpdateTime()).isNotNull();

        // The pause keeps the second LocalDateTime strictly later, because isAfter fails on equal
        // values.
        Thread.sleep(20);
        first.setTitle("审计-修改");
        noteRepository.save(first);

        Note second = noteRepository.findById(id).orElseThrow();
        assertThat(second.getCreateTime()).isEqualTo(first.getCreateTime());
        assertThat(second.getUpdateTime()).isAfter(first.getUpdateTime());
    }
}
