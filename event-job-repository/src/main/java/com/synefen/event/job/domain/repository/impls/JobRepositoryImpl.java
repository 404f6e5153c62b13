/*
 * Stores, looks up and pages job entities through the injected MyBatis-Plus job mapper. Create and
 * update turn a failure whose exception text contains unique_job_name into a
 * ConflictEventException and rethrow anything else, while delete reports a missing id as
 * NoFoundEventException. The list and search methods build lambda query wrappers. findAll keeps
 * only online jobs, and search keeps non-deleted jobs, optionally filters them by keyword and
 * wraps one page of results with the total count.
 */
package com.synefen.event.job.domain.repository.impls;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.synefen.event.core.EntityCollection;
import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.core.exceptions.NoFoundEventException;
import com.synefen.event.job.domain.entities.JobEntity;
import com.synefen.event.job.domain.repositories.JobRepository;
import com.synefen.event.job.domain.repositories.criterias.JobMetaCriteria;
import com.synefen.event.job.domain.repository.mapper.JobMapper;

import java.util.Collection;

import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository
public class JobRepositoryImpl implements JobRepository {

    private final JobMapper jobMapper;

    public JobRepositoryImpl(final JobMapper jobMapper) {
        this.jobMapper = jobMapper;
    }

    @Override
    public void create(final JobEntity entity) {
        try {
            this.jobMapper.insert(entity);
        } catch (Exception ex) {
            // A failure on insert whose text mentions unique_job_name is reported as a name
            // conflict instead of a raw database error.
            if (ex.toString().contains("unique_job_name")) {
                throw new ConflictEventException("该名称的Job已经存在");
            }

            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void update(final JobEntity entity) {
        try {
            this.jobMapper.updateById(entity);
        } catch (Exception ex) {
            // This mirrors create, so renaming a job to a name that is already taken also fails as
            // a conflict.
            if (ex.toString().contains("unique_job_name")) {
                throw new ConflictEventException("该名称的Job已经存在");
            }

            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void delete(final Integer id) {
        final int count = this.jobMapper.deleteById(id);

        // A count of zero means no row had this id, so the caller gets a not-found error that
        // carries the id.
        if (count == 0) {
            throw new NoFoundEventException(String.format("找不到该数据(%s)", id));
        }
    }

    @Override
    public JobEntity getById(Integer id) {
        return this.jobMapper.selectById(id);
    }

    public Collection<JobEntity> findAll() {

        final LambdaQueryWrapper<JobEntity> queryWrapper = new LambdaQueryWrapper<>();
        // Only jobs whose online flag is true are returned, not every stored job.
        queryWrapper.eq(JobEntity::isOnline, true);

        return this.jobMapper.selectList(queryWrapper);
    }

    public JobEntity findByName(final String name) {
        final LambdaQueryWrapper<JobEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(JobEntity::getName, name);
        // selectOne expects at most one row with this name, and it yields null when no row
        // matches.
        return this.jobMapper.selectOne(queryWrapper);
    }


    public EntityCollection<JobEntity> search(final JobMetaCriteria criteria) {

        final LambdaQueryWrapper<JobEntity> queryWrapper = new LambdaQueryWrapper<>();
        // Soft-deleted jobs are always excluded, whether or not a keyword is given.
        queryWrapper.eq(JobEntity::isDeleted, false);

        if (StringUtils.hasLength(criteria.getKeyword())) {
            // The nested or-group keeps the keyword test bracketed. A row must be non-deleted and
            // also contain the keyword as a substring of its title, description or name.
            queryWrapper.and(wrapper -> wrapper
                    .or(titleWrapper -> titleWrapper.like(JobEntity::getTitle, criteria.getKeyword()))
                    .or(descriptionWrapper -> descriptionWrapper.like(JobEntity::getDescription, criteria.getKeyword()))
                    .or(nameWrapper -> nameWrapper.like(JobEntity::getName, criteria.getKeyword()))
            );
        }


        // MyBatis-Plus page numbers start at 1, so a pageIndex of 2 with a pageSize of 10 asks for
        // rows 11 to 20 of the filtered result.
        final Page<JobEntity> page = new Page<>(criteria.getPageIndex(), criteria.getPageSize());
        final IPage<JobEntity> data = this.jobMapper.selectPage(page, queryWrapper);
        // The total counts every matching row across all pages, not just the records on this page.
        return EntityCollection.create(data.getRecords(), criteria.getPageSize(), data.getTotal());
    }
}
