/*
 * Records one event-source entry per command: the command's data is turned into JSON by the
 * injected provider, and an entity built from the action, schema and that JSON is passed to the
 * repository. Both collaborators are fixed at construction.
 */
package com.synefen.event.services.impls;

import com.synefen.event.commands.CreateEventSourceRecordCommand;
import com.synefen.event.entities.EventSourceEntity;
import com.synefen.event.repositories.EventSourceRepository;
import com.synefen.event.services.EventSourceService;
import com.synefen.event.core.JsonProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>EventSourceServiceImpl</h1>
 * <p>
 * <h2>事件源记录服务实现</h2>
 * <p>
 *
 */
public class EventSourceServiceImpl implements EventSourceService {

    private static Logger logger = LoggerFactory.getLogger(EventSourceServiceImpl.class);

    /**
     * <p>Json 提供者</p>
     */
    private final JsonProvider jsonProvider;


    /**
     * <p>事件源仓储</p>
     */
    private final EventSourceRepository eventSourceRepository;

    public EventSourceServiceImpl(JsonProvider jsonProvider,
                                  EventSourceRepository eventSourceRepository) {
        this.jsonProvider = jsonProvider;
        this.eventSourceRepository = eventSourceRepository;
    }

    /**
     * <h2>记录事件源</h2>
     * <p>
     *
     * @param command 事件源记录命令
     */
    @Override
    public void record(CreateEventSourceRecordCommand command) {
        // The data is serialized before save is called, so if serialization throws, nothing is
        // saved. The entity that save returns is dropped, and callers get nothing back.
        this.eventSourceRepository.save(EventSourceEntity.create(command.getAction(), command.getSchema(),
                this.jsonProvider.getJson(command.getData())));
    }
}
