/*
 * Repository for jobs keyed by Integer, adding lookup by name and a criteria-based search that
 * returns an EntityCollection of matching jobs.
 */
package com.synefen.event.job.domain.repositories;

import com.synefen.event.core.EntityCollection;
import com.synefen.event.core.repositories.Repository;
import com.synefen.event.job.domain.entities.JobEntity;
import com.synefen.event.job.domain.repositories.criterias.JobMetaCriteria;

public interface JobRepository extends Repository<Integer, JobEntity> {
    JobEntity findByName(String name);

    EntityCollection<JobEntity> search(JobMetaCriteria criteria);
}
