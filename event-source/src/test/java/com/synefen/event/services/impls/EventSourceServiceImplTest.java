/*
 * Records five events through the event source service over a real MariaDB database. It then
 * checks that the repository's findAll picks out only the events with the requested action, schema
 * and created-time window. The schema script is applied first, and then the repository and service
 * are built by hand around one mapper session.
 */
package com.synefen.event.services.impls;

import com.alibaba.fastjson.JSON;
import com.synefen.event.commands.CreateEventSourceRecordCommand;
import com.synefen.event.constants.MetaConstants;
import com.synefen.event.core.JsonProviderImpl;
import com.synefen.event.entities.EventSourceEntity;
import com.synefen.event.enums.EventAction;
import com.synefen.event.job.domain.repository.MybatisPlusWiring;
import com.synefen.event.repositories.EventSourceRepository;
import com.synefen.event.repositories.impls.EventSourceRepositoryImpl;
import com.synefen.event.repositories.mapper.EventSourceMapper;
import com.synefen.event.services.EventSourceService;
import com.zaxxer.hikari.HikariDataSource;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class EventSourceServiceImplTest {

    @Test
    void recordsEventsAndFindsThemByActionSchemaAndWindow() throws Exception {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setJdbcUrl(System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://127.0.0.1:3306/test"));
        dataSource.setUsername(System.getenv().getOrDefault("DB_USER", "root"));
        dataSource.setPassword(System.getenv().getOrDefault("DB_PASSWORD", ""));
        MybatisPlusWiring.applySchema(dataSource, "event_source_schema.sql");
        EventSourceRepository repository = new EventSourceRepositoryImpl(
                MybatisPlusWiring.openSession(dataSource, EventSourceMapper.class).getMapper(EventSourceMapper.class));
        EventSourceService service = new EventSourceServiceImpl(new JsonProviderImpl(), repository);
        // A random run id is stored in each event's data so the assertions can tell that the rows
        // came from this run.
        String run = UUID.randomUUID().toString();

        // The window start is taken before the first record because created time is set when the
        // entity is constructed.
        Date start = new Date();
        service.record(CreateEventSourceRecordCommand.create(EventAction.Created, MetaConstants.PLATFORM_APP, Map.of("run", run, "n", 1)));
        service.record(CreateEventSourceRecordCommand.create(EventAction.Created, MetaConstants.PLATFORM_APP, Map.of("run", run, "n", 2)));
        // Event 3 differs in action and event 4 in schema, so both fall inside the window but
        // outside the query.
        service.record(CreateEventSourceRecordCommand.create(EventAction.Modified, MetaConstants.PLATFORM_APP, Map.of("run", run, "n", 3)));
        service.record(CreateEventSourceRecordCommand.create(EventAction.Created, MetaConstants.PLATFORM_USER_FORM, Map.of("run", run, "n", 4)));
        Date end = new Date();
        // The pause puts event 5's created time after end; without it the two could share a
        // millisecond, and the inclusive between would let event 5 in.
        Thread.sleep(20);
        service.record(CreateEventSourceRecordCommand.create(EventAction.Created, MetaConstants.PLATFORM_APP, Map.of("run", run, "n", 5)));

        List<EventSourceEntity> found = List.copyOf(repository.findAll(EventAction.Created, MetaConstants.PLATFORM_APP, start, end));
        // Only events 1 and 2 match action, schema and window; their n values are sorted because
        // the select order is not relied on.
        assertEquals(List.of(1, 2), found.stream().map(it -> JSON.parseObject(it.getData()).getIntValue("n")).sorted().collect(Collectors.toList()));
        for (EventSourceEntity entity : found) {
            // Each row found carries the id that the database assigned on insert.
            assertNotNull(entity.getId());
            assertEquals(EventAction.Created, entity.getAction());
            assertEquals(MetaConstants.PLATFORM_APP, entity.getSchema());
            assertEquals(run, JSON.parseObject(entity.getData()).getString("run"));
        }
    }
}
