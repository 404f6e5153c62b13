/*
 * Maps rows of event_sources through MyBatis-Plus. The create factory builds a new event from an
 * action, a schema and data, and the constructor stamps the created time. The id stays null until
 * the database assigns it on insert. Setters are protected, so outside code only reads fields
 * through the getters.
 */
package com.synefen.event.entities;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.synefen.event.enums.EventAction;

import java.sql.Timestamp;
import java.time.Instant;

import org.apache.ibatis.type.JdbcType;

/**
 * <h1>EventSourceEntity</h1>
 * <p>
 * <h2>事件源实体, 映射 event_sources; 数据以JSON保存</h2>
 * <p>
 */
@TableName("event_sources")
public class EventSourceEntity {

    /**
     * Protected, so instances come from create or the persistence layer; created time is now.
     */
    protected EventSourceEntity() {
        // The current instant becomes the default; rows loaded from the table overwrite it with
        // the stored created_time.
        setCreatedTime(Timestamp.from(Instant.now()));
    }

    /**
     * The id is left unset, and each argument is stored exactly as given, null included.
     */
    public static EventSourceEntity create(EventAction action, String schema, String data) {
        EventSourceEntity entity = new EventSourceEntity();
        entity.setAction(action);
        entity.setSchema(schema);
        entity.setData(data);
        return entity;
    }

    /**
     * With AUTO the database generates the key, and MyBatis-Plus writes the generated value back
     * after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private EventAction action;

    /**
     * schema is a reserved word in MariaDB, so the column is quoted.
     */
    @TableField("`schema`")
    private String schema;

    /**
     * Holds the event payload as JSON text in a plain string.
     */
    private String data;

    /**
     * An explicit JdbcType.TIMESTAMP fixes the JDBC type for this column even when the value is
     * null.
     */
    @TableField(value = "created_time", jdbcType = JdbcType.TIMESTAMP)
    private Timestamp createdTime;

    public Long getId() {
        return id;
    }

    public EventAction getAction() {
        return action;
    }

    public String getSchema() {
        return schema;
    }

    public String getData() {
        return data;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    protected void setId(Long id) {
        this.id = id;
    }

    protected void setAction(EventAction action) {
        this.action = action;
    }

    protected void setSchema(String schema) {
        this.schema = schema;
    }

    protected void setData(String data) {
        this.data = data;
    }

    protected void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }
}
