/*
 * Carries one event to record: its action, the namespace string under which it is stored, and the
 * data object, all held as given in final fields. The data may be any object; in the test a Map
 * passed here is read back from storage as JSON text.
 */
package com.synefen.event.commands;

import com.synefen.event.core.commands.CommandAbstract;
import com.synefen.event.enums.EventAction;

/**
 * <h1>CreateEventSourceRecordCommand</h1>
 * <p>
 * <h2>事件源记录命令: 事件Action, 命名空间(参见MetaConstants)与事件数据</h2>
 * <p>
 */
public class CreateEventSourceRecordCommand extends CommandAbstract {
    private final EventAction action;
    private final String schema;
    private final Object data;

    public CreateEventSourceRecordCommand(EventAction action, String schema, Object data) {
        this.action = action;
        this.schema = schema;
        this.data = data;
    }

    public static CreateEventSourceRecordCommand create(EventAction action, String schema, Object data) {
        return new CreateEventSourceRecordCommand(action, schema, data);
    }

    public EventAction getAction() {
        return action;
    }

    public String getSchema() {
        return schema;
    }

    public Object getData() {
        return data;
    }
}
