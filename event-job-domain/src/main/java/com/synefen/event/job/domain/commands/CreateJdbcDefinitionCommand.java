/*
 * Immutable command that carries the settings for a new JDBC connection definition: a name, driver
 * class, URL, user name, password and connection time zone. Each value is set once in the
 * constructor, and the static create factory only forwards to it. Getters read the values back.
 * Nothing here checks the inputs, so null or empty values pass through unchanged to whatever
 * handles the command.
 */
package com.synefen.event.job.domain.commands;

import com.synefen.event.core.commands.CommandAbstract;

public class CreateJdbcDefinitionCommand extends CommandAbstract {
    /**
     * Public so that UpdateJdbcDefinitionCommand can chain to it through super; every argument is
     * stored exactly as given.
     */
    public CreateJdbcDefinitionCommand(String name, String driveClassName, String url, String userName, String password, String connectionTimeZone) {
        this.name = name;
        this.driveClassName = driveClassName;
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.connectionTimeZone = connectionTimeZone;
    }

    public static CreateJdbcDefinitionCommand create(String name,
                                                     String driveClassName,
                                                     String url,
                                                     String userName,
                                                     String password,
                                                     String connectionTimeZone) {
        return new CreateJdbcDefinitionCommand(name, driveClassName, url, userName, password, connectionTimeZone);
    }

    private final String name;
    private final String driveClassName;
    private final String url;
    private final String userName;
    private final String password;
    /**
     * Kept as a raw string; no parsing or time-zone validation happens in this class.
     */
    private final String connectionTimeZone;

    public String getName() {
        return name;
    }

    public String getDriveClassName() {
        return driveClassName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getConnectionTimeZone() {
        return connectionTimeZone;
    }
}
