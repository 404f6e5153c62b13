/*
 * Stores and reads JDBC definition entities through a MyBatis-Plus mapper injected by the
 * constructor. When an insert or update fails and the exception text contains unique_jdbc_name,
 * the failure becomes a ConflictEventException; any other failure is printed and rethrown
 * unchanged. Delete, lookup by id and the two list queries pass straight to the mapper.
 */
package com.synefen.event.job.domain.repository.impls;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.synefen.event.core.exceptions.ConflictEventException;
import com.synefen.event.job.domain.entities.JdbcDefinitionEntity;
import com.synefen.event.job.domain.repositories.JdbcDefinitionRepository;
import com.synefen.event.job.domain.repository.mapper.JdbcDefinitionMapper;

import java.util.Collection;

import org.springframework.stereotype.Repository;

@Repository
public class JdbcDefinitionRepositoryImpl implements JdbcDefinitionRepository {

    private final JdbcDefinitionMapper jdbcDefinitionMapper;

    public JdbcDefinitionRepositoryImpl(final JdbcDefinitionMapper jdbcDefinitionMapper) {
        this.jdbcDefinitionMapper = jdbcDefinitionMapper;
    }

    @Override
    public void create(final JdbcDefinitionEntity entity) {

        try {
            this.jdbcDefinitionMapper.insert(entity);
        } catch (Exception ex) {
            // The check matches unique_jdbc_name anywhere in the exception's string form, so a
            // duplicate name reaches the caller as a conflict instead of a raw database error.
            if (ex.toString().contains("unique_jdbc_name")) {
                throw new ConflictEventException("该名称的Jdbc配置已经存在");
            }

            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void update(final JdbcDefinitionEntity entity) {
        try {
            this.jdbcDefinitionMapper.updateById(entity);
        } catch (Exception ex) {
            // This uses the same duplicate-name mapping as create, so renaming a definition to a
            // name that is already taken also fails as a conflict.
            if (ex.toString().contains("unique_jdbc_name")) {
                throw new ConflictEventException("该名称的Jdbc配置已经存在");
            }

            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void delete(final Long id) {
        // The deleted-row count is ignored, so deleting an id that does not exist finishes without
        // error, unlike JobRepositoryImpl.delete.
        this.jdbcDefinitionMapper.deleteById(id);
    }

    @Override
    public JdbcDefinitionEntity getById(Long id) {
        return this.jdbcDefinitionMapper.selectById(id);
    }

    public Collection<JdbcDefinitionEntity> findAll() {
        // An empty wrapper adds no condition, so every stored definition is returned.
        final LambdaQueryWrapper<JdbcDefinitionEntity> wrapper = new LambdaQueryWrapper<>();
        return this.jdbcDefinitionMapper.selectList(wrapper);
    }

    public Collection<JdbcDefinitionEntity> getAllByIds(final Collection<Long> ids) {
        final LambdaQueryWrapper<JdbcDefinitionEntity> wrapper = new LambdaQueryWrapper<>();
        // This builds an IN condition on the id column, so an id listed twice still yields its
        // matching row only once.
        wrapper.in(JdbcDefinitionEntity::getId, ids);
        return this.jdbcDefinitionMapper.selectList(wrapper);
    }
}
