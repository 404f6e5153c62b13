/*
 * Repository for JDBC definitions keyed by Long, adding a bulk lookup that JobEntity uses to check
 * referenced ids.
 */
package com.synefen.event.job.domain.repositories;

import com.synefen.event.core.repositories.Repository;
import com.synefen.event.job.domain.entities.JdbcDefinitionEntity;

import java.util.Collection;

public interface JdbcDefinitionRepository extends Repository<Long, JdbcDefinitionEntity> {
    Collection<JdbcDefinitionEntity> getAllByIds(Collection<Long> ids);
}
