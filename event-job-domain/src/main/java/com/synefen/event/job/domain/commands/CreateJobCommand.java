/*
 * Holds the five values for creating a job in final fields that only the constructor sets. The
 * static create factory just forwards to that constructor. The getters return the values with no
 * checks, so a null or empty value reaches the handler unchanged.
 */
package com.synefen.event.job.domain.commands;

import com.synefen.event.core.commands.CommandAbstract;
import com.synefen.event.job.domain.enums.JobType;

/**
 * Immutable command carrying the values of a new job, stored as given.
 */
public class CreateJobCommand extends CommandAbstract {
    public CreateJobCommand(String name, String title, JobType jobType, String parameterJson, String description) {
        this.name = name;
        this.title = title;
        this.jobType = jobType;
        this.parameterJson = parameterJson;
        this.description = description;
    }

    public static CreateJobCommand create(String name, String title, JobType jobType, String parameterJson, String description) {
        return new CreateJobCommand(name, title, jobType, parameterJson, description);
    }

    private final String name;
    private final String title;
    private final JobType jobType;
    /**
     * Raw JSON text of the job's parameters; the tests build it with param1 and a param2 string
     * that names JDBC definition ids.
     */
    private final String parameterJson;
    private final String description;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public JobType getJobType() {
        return jobType;
    }

    public String getParameterJson() {
        return parameterJson;
    }

    public String getDescription() {
        return description;
    }
}
