package com.synefen.event.repositories;

import com.synefen.event.entities.EventSourceEntity;
import com.synefen.event.enums.EventAction;

import java.util.Collection;
import java.util.Date;

/**
 * <h1>EventSourceRepository</h1>
 * <p>
 * <h2>事件源数据仓储接口</h2>
 * <p>
 */
public interface EventSourceRepository {

    /**
     * <h2>记录事件源日志</h2>
     * <p>
     *
     * @param entity 事件源实体
     * @return 返回保存后的事件源实体
     */
    EventSourceEntity save(EventSourceEntity entity);

    /**
     * <h2>通过过滤条件获取事件记录</h2>
     * <p>
     *
     * @param eventAction  事件Action
     * @param schema       命名空间
     * @param startTime    创建时间--起
     * @param endTime      创建时间--止
     * @return 返回事件源集合
     */
    Collection<EventSourceEntity> findAll(EventAction eventAction, String schema, Date startTime, Date endTime);
}
