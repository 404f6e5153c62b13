package com.synefen.event.services;

import com.synefen.event.commands.CreateEventSourceRecordCommand;

/**
 * <h1>EventSourceService</h1>
 * <p>
 * <h2>事件源服务接口</h2>
 * <p>
 *
 */
public interface EventSourceService {

    /**
     * <h2>记录事件源</h2>
     * <p>
     *
     * @param command 事件源记录命令
     */
    void record(CreateEventSourceRecordCommand command);
}
