/*
 * Checks the job repository's keyword search with paging, its filter on online jobs and its
 * reading of parameters. The jobs are created through the job service over one stored JDBC
 * definition. A random UUID placed in names or text keeps rows left by other runs out of the
 * counts.
 */
package com.synefen.event.job.domain.repository;

import com.synefen.event.core.EntityCollection;
import com.synefen.event.core.JobParameterDTO;
import com.synefen.event.job.domain.commands.CreateJobCommand;
import com.synefen.event.job.domain.commands.DeleteLogicJobCommand;
import com.synefen.event.job.domain.entities.JobEntity;
import com.synefen.event.job.domain.enums.JobType;
import com.synefen.event.job.domain.repositories.criterias.JobMetaCriteria;
import org.junit.jupiter.api.Test;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JobRepositoryTest extends RepositoryTestSupport {

    @Test
    void searchesOnePageOfMatchingJobs() {
        Long jdbcId = storeJdbcDefinition(uniqueName("jdbc"));
        // The keyword appears only in rows this test writes, so the totals asserted below are
        // exact.
        String keyword = UUID.randomUUID().toString();
        // The first three jobs match through their title, description and name respectively, one
        // field each.
        jobService.dispatch(CreateJobCommand.create(uniqueName("job"), "title " + keyword, JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));
        jobService.dispatch(CreateJobCommand.create(uniqueName("job"), "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "about " + keyword));
        jobService.dispatch(CreateJobCommand.create(uniqueName("job-" + keyword), "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));
        // A fourth match is logically deleted and must not be counted, and the fifth job created
        // below has no keyword.
        String deletedName = uniqueName("job-" + keyword);
        jobService.dispatch(CreateJobCommand.create(deletedName, "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));
        jobService.dispatch(DeleteLogicJobCommand.create(jobRepository.findByName(deletedName).getId()));
        jobService.dispatch(CreateJobCommand.create(uniqueName("job"), "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));

        JobMetaCriteria criteria = new JobMetaCriteria();
        criteria.setKeyword(keyword);
        // Page indexes start at 1: with 3 matches and a size of 2, page 1 holds 2 rows and page 2
        // holds the remaining 1.
        criteria.setPageIndex(1);
        criteria.setPageSize(2);
        EntityCollection<JobEntity> firstPage = jobRepository.search(criteria);
        // getTotal counts every match across all pages, not just the rows on this page.
        assertEquals(3, firstPage.getTotal());
        assertEquals(2, firstPage.getRecords().size());
        criteria.setPageIndex(2);
        EntityCollection<JobEntity> secondPage = jobRepository.search(criteria);
        assertEquals(1, secondPage.getRecords().size());
        Set<Integer> ids = firstPage.getRecords().stream().map(JobEntity::getId).collect(Collectors.toSet());
        ids.addAll(secondPage.getRecords().stream().map(JobEntity::getId).collect(Collectors.toSet()));
        // Three distinct ids across the two pages show that the pages do not overlap.
        assertEquals(3, ids.size());
    }

    @Test
    void findsOnlineJobsAndReadsParameters() {
        Long jdbcId = storeJdbcDefinition(uniqueName("jdbc"));
        String online = uniqueName("job"), offline = uniqueName("job");
        jobService.dispatch(CreateJobCommand.create(online, "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));
        jobService.dispatch(CreateJobCommand.create(offline, "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d"));
        JobEntity offlineJob = jobRepository.findByName(offline);
        // The job is marked offline and saved with update, which should drop it from findAll.
        offlineJob.markOnline(false);
        jobRepository.update(offlineJob);

        // findAll lists only online jobs, so the offline name is absent while the online one
        // remains.
        Set<String> names = jobRepository.findAll().stream().map(JobEntity::getName).collect(Collectors.toSet());
        assertTrue(names.contains(online));
        assertFalse(names.contains(offline));

        // getParameter parses the stored parameter JSON with the given provider; param1 comes back
        // as p1 and param2 as raw text that still names the JDBC definition id.
        JobParameterDTO parameter = jobRepository.getById(jobRepository.findByName(online).getId()).getParameter(jsonProvider);
        assertEquals("p1", parameter.getParam1());
        assertTrue(parameter.getParam2().contains("\"jdbcId\":" + jdbcId), parameter.getParam2());
    }
}
