/*
 * Carries out job commands against the job repository. Create builds a new entity. Update and
 * logical delete load an existing entity, change it and save it. Delete removes by id directly.
 * Creating and changing a job receive the JSON provider and the JDBC definition repository, so the
 * entity itself can draw on them. A save failure whose exception text mentions unique_job_name
 * becomes a ConflictEventException; any other failure is printed and rethrown.
 */
package com.synefen.event.job.domain.services.impls;

import com.synefen.event.core.JsonProvider;
import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.core.exceptions.NoFoundEventException;
import com.synefen.event.job.domain.commands.CreateJobCommand;
import com.synefen.event.job.domain.commands.DeleteJobCommand;
import com.synefen.event.job.domain.commands.DeleteLogicJobCommand;
import com.synefen.event.job.domain.commands.UpdateJobCommand;
import com.synefen.event.job.domain.entities.JobEntity;
import com.synefen.event.job.domain.repositories.JdbcDefinitionRepository;
import com.synefen.event.job.domain.repositories.JobRepository;
import com.synefen.event.job.domain.services.JobService;

public class JobServiceImpl implements JobService {

    private final JobRepository jobRepository;
    private final JsonProvider jsonProvider;

    private final JdbcDefinitionRepository jdbcDefinitionRepository;

    public JobServiceImpl(JobRepository jobRepository, JsonProvider jsonProvider,
                          JdbcDefinitionRepository jdbcDefinitionRepository) {
        this.jobRepository = jobRepository;
        this.jsonProvider = jsonProvider;
        this.jdbcDefinitionRepository = jdbcDefinitionRepository;
    }

    @Override
    public void dispatch(CreateJobCommand command) {
        // The factory runs before the try, so an exception it throws is not translated into a
        // conflict.
        JobEntity job = JobEntity.create(command.getName(), command.getTitle(), command.getJobType(),
                                         command.getParameterJson(), command.getDescription(), jsonProvider,
                                         jdbcDefinitionRepository);
        try {
            this.jobRepository.create(job);
        }catch (Exception ex){
            if(ex.toString().contains("unique_job_name")){
                throw new ConflictEventException("该名称的Job已经存在");
            }else{
                ex.printStackTrace();
                throw ex;
            }
        }

    }

    @Override
    public void dispatch(UpdateJobCommand command) {
        JobEntity job = this.jobRepository.getById(command.getId());
        // A missing id throws NoFoundEventException without a message, before the entity is
        // touched.
        if (job == null) {
            throw new NoFoundEventException();
        }
        // Unlike in JdbcDefinitionServiceImpl, change runs outside the try, so an exception it
        // throws skips the duplicate-name handling and propagates unchanged.
        job.change(command.getName(), command.getTitle(), command.getJobType(), command.getParameterJson(),
                   command.getDescription(), jsonProvider, jdbcDefinitionRepository);
        try{
            this.jobRepository.update(job);
        }catch (Exception ex){
            if(ex.toString().contains("unique_job_name")){
                throw new ConflictEventException("该名称的Job已经存在");
            }else{
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public void dispatch(DeleteJobCommand command) {
        // There is no existence check here. The repository alone decides what happens for an
        // unknown id, unlike update and logical delete, which throw NoFoundEventException.
        this.jobRepository.delete(command.getId());
    }

    @Override
    public void dispatch(DeleteLogicJobCommand command) {
        JobEntity job = this.jobRepository.getById(command.getId());
        if (job == null) {
            throw new NoFoundEventException();
        }
        // Logical delete only flags the entity and saves it through update instead of delete. That
        // save passes through the same duplicate-name handling as a regular update.
        job.markDeleted();
        try{
            this.jobRepository.update(job);
        }catch (Exception ex){
            if(ex.toString().contains("unique_job_name")){
                throw new ConflictEventException("该名称的Job已经存在");
            }else{
                ex.printStackTrace();
                throw ex;
            }
        }

    }
}
