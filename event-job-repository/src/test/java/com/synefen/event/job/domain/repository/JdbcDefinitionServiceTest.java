/*
 * Checks, against the shared test database, that the JDBC definition service creates and changes
 * definitions and rejects name clashes and unknown ids. It also checks that the repository finds,
 * lists and deletes definitions. Random names keep repeated runs on the same database from
 * colliding.
 */
package com.synefen.event.job.domain.repository;

import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.core.exceptions.NoFoundEventException;
import com.synefen.event.job.domain.commands.CreateJdbcDefinitionCommand;
import com.synefen.event.job.domain.commands.UpdateJdbcDefinitionCommand;
import com.synefen.event.job.domain.entities.JdbcDefinitionEntity;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JdbcDefinitionServiceTest extends RepositoryTestSupport {

    @Test
    void createsAndChangesDefinitions() {
        String name = uniqueName("jdbc");
        Long id = storeJdbcDefinition(name);
        JdbcDefinitionEntity stored = jdbcDefinitionRepository.getById(id);
        assertEquals("jdbc:mariadb://localhost:3306/test", stored.getUrl());
        assertEquals("UTC", stored.getConnectionTimeZone());
        // A second create with a name that is already stored must raise ConflictEventException,
        // whatever the other values are.
        assertThrows(ConflictEventException.class, () -> jdbcDefinitionService.dispatch(
                CreateJdbcDefinitionCommand.create(name, "d", "u", "r", "", "UTC")));

        String newName = uniqueName("jdbc-changed");
        // Update replaces every field of the definition with this id, including renaming it to a
        // name not yet used.
        jdbcDefinitionService.dispatch(UpdateJdbcDefinitionCommand.create(id, newName, "org.mariadb.jdbc.Driver",
                "jdbc:mariadb://db:3306/orders", "app", "secret", "Asia/Shanghai"));
        JdbcDefinitionEntity changed = jdbcDefinitionRepository.getById(id);
        assertEquals(newName, changed.getName());
        assertEquals("jdbc:mariadb://db:3306/orders", changed.getUrl());
        assertEquals("app", changed.getUserName());
        // An id of -1 matches no stored row, so the update must raise NoFoundEventException.
        assertThrows(NoFoundEventException.class, () -> jdbcDefinitionService.dispatch(
                UpdateJdbcDefinitionCommand.create(-1L, newName, "d", "u", "r", "", "UTC")));

        String otherName = uniqueName("jdbc");
        Long otherId = storeJdbcDefinition(otherName);
        // Renaming a different definition onto the name that id now holds is also a conflict.
        assertThrows(ConflictEventException.class, () -> jdbcDefinitionService.dispatch(
                UpdateJdbcDefinitionCommand.create(otherId, newName, "d", "u", "r", "", "UTC")));
    }

    @Test
    void queriesAndDeletesDefinitions() {
        Long first = storeJdbcDefinition(uniqueName("jdbc"));
        Long second = storeJdbcDefinition(uniqueName("jdbc"));
        // getAllByIds skips ids with no row, such as -1, and its order is not relied on, so the
        // ids are sorted first; first sorts below second because auto-increment ids grow in insert
        // order.
        assertEquals(List.of(first, second), jdbcDefinitionRepository.getAllByIds(List.of(first, second, -1L)).stream()
                .map(JdbcDefinitionEntity::getId).sorted().collect(Collectors.toList()));
        assertTrue(jdbcDefinitionRepository.findAll().stream().anyMatch(it -> it.getId().equals(second)));

        // After delete, getById gives null for that id rather than throwing, and the other row is
        // untouched.
        jdbcDefinitionRepository.delete(first);
        assertNull(jdbcDefinitionRepository.getById(first));
        assertNotNull(jdbcDefinitionRepository.getById(second));
    }
}
