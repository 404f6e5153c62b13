package com.synefen.event.repositories.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.synefen.event.entities.EventSourceEntity;

/**
 * MyBatis-Plus BaseMapper supplies all CRUD for EventSourceEntity.
 */
public interface EventSourceMapper extends BaseMapper<EventSourceEntity> {
}
