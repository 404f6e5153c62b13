/*
 * Write operations on jobs, with one dispatch overload per command: create, update, delete, and a
 * logical delete that JobServiceImpl carries out by marking the job and saving it.
 */
package com.synefen.event.job.domain.services;

import com.synefen.event.job.domain.commands.CreateJobCommand;
import com.synefen.event.job.domain.commands.DeleteJobCommand;
import com.synefen.event.job.domain.commands.DeleteLogicJobCommand;
import com.synefen.event.job.domain.commands.UpdateJobCommand;

public interface JobService {

    void dispatch(CreateJobCommand command);

    void dispatch(UpdateJobCommand command);

    void dispatch(DeleteJobCommand command);

    void dispatch(DeleteLogicJobCommand command);
}
