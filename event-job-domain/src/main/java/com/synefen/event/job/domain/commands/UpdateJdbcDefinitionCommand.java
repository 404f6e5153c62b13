/*
 * Extends the create command with a Long id that selects the JDBC definition to update. All other
 * fields and getters are inherited, so an update carries the full set of values rather than only
 * the changed ones.
 */
package com.synefen.event.job.domain.commands;

public class UpdateJdbcDefinitionCommand extends CreateJdbcDefinitionCommand {
    public UpdateJdbcDefinitionCommand(Long id, String name, String driveClassName, String url, String userName, String password, String connectionTimeZone) {
        super(name, driveClassName, url, userName, password, connectionTimeZone);
        this.id = id;
    }

    public static UpdateJdbcDefinitionCommand create(Long id, String name,
                                                     String driveClassName,
                                                     String url,
                                                     String userName,
                                                     String password,
                                                     String connectionTimeZone) {
        return new UpdateJdbcDefinitionCommand(
                id,
                name,
                driveClassName,
                url,
                userName,
                password,
                connectionTimeZone);
    }

    /**
     * A Long, matching the key type of JdbcDefinitionRepository; being boxed, it may be null, and
     * nothing here checks it.
     */
    private final Long id;

    public Long getId() {
        return id;
    }
}
