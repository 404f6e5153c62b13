/*
 * Supplies the generic MyBatis-Plus CRUD, wrapper and paging queries used for job entities.
 */
package com.synefen.event.job.domain.repository.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.synefen.event.job.domain.entities.JobEntity;

import org.springframework.stereotype.Component;

@Component
public interface JobMapper extends BaseMapper<JobEntity> {
}
