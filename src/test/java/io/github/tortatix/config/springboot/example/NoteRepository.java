/*
 * Spring Data JPA repository for Note entities keyed by their Long id.
 */
package io.github.tortatix.config.springboot.example;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NoteRepository extends JpaRepository<Note, Long> {
}
