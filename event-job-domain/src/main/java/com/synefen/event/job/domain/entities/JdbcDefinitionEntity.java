/*
 * Holds one stored JDBC connection (driver class, URL, credentials and time zone) as a
 * MyBatis-Plus row. New rows come from create and later edits come from change, which both set all
 * six values at once through the protected setters. The id stays null until the database assigns
 * it on insert; jobs refer to a definition by that id inside their parameter JSON.
 */
package com.synefen.event.job.domain.entities;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * Maps to flink_jdbc_definitions: one JDBC connection that jobs name by id.
 */
@TableName("flink_jdbc_definitions")
public class JdbcDefinitionEntity extends TableEntityAbstract {

    /**
     * Protected so that outside code builds instances through create, while reflection-based row
     * mapping can still instantiate them.
     */
    protected JdbcDefinitionEntity() {
    }

    /**
     * Replaces every field, null included, with no partial update; a caller must pass the current
     * values for the fields it does not mean to change.
     */
    public void change(String name,
                       String driveClassName,
                       String url,
                       String userName,
                       String password,
                       String connectionTimeZone) {
        setName(name);
        setDriveClassName(driveClassName);
        setUrl(url);
        setUserName(userName);
        setPassword(password);
        setConnectionTimeZone(connectionTimeZone);
    }

    public static JdbcDefinitionEntity create(String name,
                                              String driveClassName,
                                              String url,
                                              String userName,
                                              String password,
                                              String connectionTimeZone) {
        JdbcDefinitionEntity jdbcDefinition = new JdbcDefinitionEntity();
        // Reuses change so that the field assignments live in one place.
        jdbcDefinition.change(name, driveClassName, url, userName, password, connectionTimeZone);
        return jdbcDefinition;
    }

    /**
     * Auto-increment key assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * With NOT_EMPTY, MyBatis-Plus leaves name out of the INSERT or UPDATE SQL when it is null or
     * an empty string, so a blank name keeps the stored one instead of clearing it.
     */
    @TableField(insertStrategy = FieldStrategy.NOT_EMPTY, updateStrategy = FieldStrategy.NOT_EMPTY)
    private String name;

    private String driveClassName;

    private String url;

    private String userName;

    private String password;

    private String connectionTimeZone;

    public Long getId() {
        return id;
    }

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

    protected void setId(Long id) {
        this.id = id;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setDriveClassName(String driveClassName) {
        this.driveClassName = driveClassName;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    protected void setUserName(String userName) {
        this.userName = userName;
    }

    protected void setPassword(String password) {
        this.password = password;
    }

    protected void setConnectionTimeZone(String connectionTimeZone) {
        this.connectionTimeZone = connectionTimeZone;
    }
}
