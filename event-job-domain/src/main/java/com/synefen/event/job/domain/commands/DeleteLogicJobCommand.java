/*
 * Immutable command naming a job by a boxed Integer id; unlike DeleteJobCommand, the id here may
 * be null.
 */
package com.synefen.event.job.domain.commands;

import com.synefen.event.core.commands.CommandAbstract;

public class DeleteLogicJobCommand extends CommandAbstract {
    private final Integer id;


    public DeleteLogicJobCommand(Integer id) {
        this.id = id;
    }

    public static DeleteLogicJobCommand create(Integer id) {
        return new DeleteLogicJobCommand(id);
    }

    public Integer getId() {
        return id;
    }
}
