/*
 * Supplies the generic MyBatis-Plus insert, update, delete and wrapper queries used for JDBC
 * definition entities.
 */
package com.synefen.event.job.domain.repository.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.synefen.event.job.domain.entities.JdbcDefinitionEntity;

import org.springframework.stereotype.Component;

@Component
public interface JdbcDefinitionMapper extends BaseMapper<JdbcDefinitionEntity> {
}
