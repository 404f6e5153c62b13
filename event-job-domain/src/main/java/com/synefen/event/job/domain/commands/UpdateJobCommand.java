/*
 * Adds the Integer id of the job to change to the create command. A handler reads the new values
 * through the inherited getters and the target through getId; create forwards to the constructor.
 */
package com.synefen.event.job.domain.commands;

import com.synefen.event.job.domain.enums.JobType;

/**
 * Carries every create field plus the id of the job to change.
 */
public class UpdateJobCommand extends CreateJobCommand {
    public UpdateJobCommand(Integer id, String name, String title, JobType jobType, String parameterJson, String description) {
        super(name, title, jobType, parameterJson, description);
        this.id = id;
    }

    public static UpdateJobCommand create(Integer id, String name, String title, JobType jobType, String parameterJson,
                                          String description) {
        return new UpdateJobCommand(id, name, title, jobType, parameterJson, description);
    }

    /**
     * The tests pass -1 here for a job that does not exist.
     */
    private final Integer id;

    public Integer getId() {
        return id;
    }
}
