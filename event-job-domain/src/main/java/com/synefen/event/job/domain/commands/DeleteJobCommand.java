/*
 * Immutable command naming one job to delete by its primitive int id, so the id can never be null.
 */
package com.synefen.event.job.domain.commands;

import com.synefen.event.core.commands.CommandAbstract;

public class DeleteJobCommand extends CommandAbstract {
    private final int id;


    public DeleteJobCommand(int id) {
        this.id = id;
    }

    public static DeleteJobCommand create(int id) {
        return new DeleteJobCommand(id);
    }

    public int getId() {
        return id;
    }
}
