/*
 * Stores and queries event source rows through a MyBatis-Plus mapper. save inserts one entity and
 * returns that same object. findAll selects rows by action, schema and a created-time window built
 * into a single LambdaQueryWrapper.
 */
package com.synefen.event.repositories.impls;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.synefen.event.entities.EventSourceEntity;
import com.synefen.event.enums.EventAction;
import com.synefen.event.repositories.EventSourceRepository;
import com.synefen.event.repositories.mapper.EventSourceMapper;

import java.util.Collection;
import java.util.Date;

/**
 * <h1>EventSourceRepositoryImpl</h1>
 * <p>
 * <h2>事件源数据仓储实现</h2>
 * <p>
 */
public class EventSourceRepositoryImpl implements EventSourceRepository {

    private final EventSourceMapper eventSourceMapper;

    public EventSourceRepositoryImpl(final EventSourceMapper eventSourceMapper) {
        this.eventSourceMapper = eventSourceMapper;
    }

    /**
     * The database assigns the id, which insert writes back onto the entity.
     */
    @Override
    public EventSourceEntity save(final EventSourceEntity entity) {
        // insert writes the generated id back onto this same object, which is why the argument
        // itself is returned.
        this.eventSourceMapper.insert(entity);
        return entity;
    }

    /**
     * Both ends of the created-time window are inclusive.
     */
    @Override
    public Collection<EventSourceEntity> findAll(EventAction eventAction, String schema, Date startTime, Date endTime) {
        final LambdaQueryWrapper<EventSourceEntity> queryWrapper = new LambdaQueryWrapper<>();
        // The three conditions are joined with AND, so a row must match the action and the schema
        // exactly and fall inside the window; a row created after endTime is left out.
        queryWrapper.eq(EventSourceEntity::getAction, eventAction)
                .eq(EventSourceEntity::getSchema, schema)
                .between(EventSourceEntity::getCreatedTime, startTime, endTime);
        return this.eventSourceMapper.selectList(queryWrapper);
    }
}
