/*
 * Takes one job through the job service's whole lifecycle: create, rejected creates, update,
 * logical delete and physical delete. Each step is checked by reading the job back through the
 * repository, and each failure case is checked by its exception type.
 */
package com.synefen.event.job.domain.repository;

import com.synefen.event.core.exceptions.BadEventException;
import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.core.exceptions.NoFoundEventException;
import com.synefen.event.job.domain.commands.CreateJobCommand;
import com.synefen.event.job.domain.commands.DeleteJobCommand;
import com.synefen.event.job.domain.commands.DeleteLogicJobCommand;
import com.synefen.event.job.domain.commands.UpdateJobCommand;
import com.synefen.event.job.domain.entities.JobEntity;
import com.synefen.event.job.domain.enums.JobType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JobServiceTest extends RepositoryTestSupport {

    @Test
    void createsChangesAndDeletesJobs() {
        Long jdbcId = storeJdbcDefinition(uniqueName("jdbc"));
        String name = uniqueName("job");
        jobService.dispatch(CreateJobCommand.create(name, "Orders", JobType.Kafka2Jdbc, parameterJson(jdbcId), "orders to jdbc"));
        JobEntity job = jobRepository.findByName(name);
        // A newly created job starts online and not deleted.
        assertTrue(job.isOnline());
        assertFalse(job.isDeleted());
        assertEquals(JobType.Kafka2Jdbc, job.getJobType());
        assertEquals(parameterJson(jdbcId), job.getParameterJson());

        // The parameters name jdbcId and -7; since -7 is not stored, create fails with a
        // BadEventException whose message includes the missing id.
        BadEventException missing = assertThrows(BadEventException.class, () -> jobService.dispatch(
                CreateJobCommand.create(uniqueName("job"), "t", JobType.Kafka2Jdbc, parameterJson(jdbcId, -7L), "d")));
        assertTrue(missing.getMessage().contains("-7"), missing.getMessage());
        // Reusing the name of a live job is a conflict.
        assertThrows(ConflictEventException.class, () -> jobService.dispatch(
                CreateJobCommand.create(name, "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d")));

        // Update rewrites the title and description of the existing id in place.
        jobService.dispatch(UpdateJobCommand.create(job.getId(), name, "Orders v2", JobType.Kafka2Jdbc, parameterJson(jdbcId), "changed"));
        assertEquals("Orders v2", jobRepository.getById(job.getId()).getTitle());
        assertEquals("changed", jobRepository.getById(job.getId()).getDescription());
        assertThrows(NoFoundEventException.class, () -> jobService.dispatch(
                UpdateJobCommand.create(-1, name, "t", JobType.Kafka2Jdbc, parameterJson(jdbcId), "d")));

        // Logical delete keeps the row but marks it deleted and renames it to name-id-suffix. That
        // frees the original name, so findByName(name) then gives null.
        jobService.dispatch(DeleteLogicJobCommand.create(job.getId()));
        JobEntity deleted = jobRepository.getById(job.getId());
        assertTrue(deleted.isDeleted());
        assertTrue(deleted.getName().startsWith(name + "-" + job.getId() + "-"), deleted.getName());
        assertNull(jobRepository.findByName(name));
        assertThrows(NoFoundEventException.class, () -> jobService.dispatch(DeleteLogicJobCommand.create(-1)));

        // Physical delete removes the row even though it is already logically deleted, and a
        // second delete of the same id raises NoFoundEventException.
        jobService.dispatch(DeleteJobCommand.create(job.getId()));
        assertNull(jobRepository.getById(job.getId()));
        assertThrows(NoFoundEventException.class, () -> jobService.dispatch(DeleteJobCommand.create(job.getId())));
    }
}
