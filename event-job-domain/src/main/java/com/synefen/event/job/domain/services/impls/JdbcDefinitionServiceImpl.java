/*
 * Applies create and update commands to JDBC definitions by building or loading an entity and
 * saving it through the repository it is given. On both paths, an exception whose text mentions
 * unique_jdbc_name becomes a ConflictEventException, so a duplicate name surfaces as a conflict.
 * Any other caught exception is printed and rethrown unchanged. An update needs the definition to
 * exist first.
 */
package com.synefen.event.job.domain.services.impls;

import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.core.exceptions.NoFoundEventException;
import com.synefen.event.job.domain.commands.CreateJdbcDefinitionCommand;
import com.synefen.event.job.domain.commands.UpdateJdbcDefinitionCommand;
import com.synefen.event.job.domain.entities.JdbcDefinitionEntity;
import com.synefen.event.job.domain.repositories.JdbcDefinitionRepository;
import com.synefen.event.job.domain.services.JdbcDefinitionService;

public class JdbcDefinitionServiceImpl implements JdbcDefinitionService {

    private final JdbcDefinitionRepository jdbcDefinitionRepository;

    public JdbcDefinitionServiceImpl(JdbcDefinitionRepository jdbcDefinitionRepository) {
        this.jdbcDefinitionRepository = jdbcDefinitionRepository;
    }

    @Override
    public void dispatch(CreateJdbcDefinitionCommand command) {
        JdbcDefinitionEntity jdbcDefinition
            = JdbcDefinitionEntity.create(command.getName(), command.getDriveClassName(), command.getUrl(),
                                          command.getUserName(), command.getPassword(),
                                          command.getConnectionTimeZone());
        try {
            this.jdbcDefinitionRepository.create(jdbcDefinition);
        }catch (Exception ex){
            // The match is on the exception's string form, which is its class name plus message. A
            // cause nested deeper in the chain is not seen unless the message repeats it.
            if(ex.toString().contains("unique_jdbc_name")){
                throw new ConflictEventException("该名称的Jdbc配置已经存在");
            }else{
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public void dispatch(UpdateJdbcDefinitionCommand command) {
        JdbcDefinitionEntity jdbcDefinition = this.jdbcDefinitionRepository.getById(command.getId());
        // A missing id fails before any change is made, and the id is included in the not-found
        // message.
        if(jdbcDefinition == null){
            throw new NoFoundEventException(String.format("找不到该配置(%s)信息",command.getId()));
        }
        try{
            // Because the change is applied inside the try, an exception raised by change itself
            // also goes through the duplicate-name check.
            jdbcDefinition
                .change(command.getName(), command.getDriveClassName(), command.getUrl(), command.getUserName(),
                        command.getPassword(), command.getConnectionTimeZone());
            this.jdbcDefinitionRepository.update(jdbcDefinition);
        }catch (Exception ex){
            if(ex.toString().contains("unique_jdbc_name")){
                throw new ConflictEventException("该名称的Jdbc配置已经存在");
            }else{
                ex.printStackTrace();
                throw ex;
            }
        }

    }
}
