/*
 * Write operations on JDBC definitions, with one dispatch overload per command: creating a
 * definition or updating one.
 */
package com.synefen.event.job.domain.services;

import com.synefen.event.job.domain.commands.CreateJdbcDefinitionCommand;
import com.synefen.event.job.domain.commands.UpdateJdbcDefinitionCommand;

public interface JdbcDefinitionService {
    void dispatch(CreateJdbcDefinitionCommand command);

    void dispatch(UpdateJdbcDefinitionCommand command);
}
