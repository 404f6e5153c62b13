package com.synefen.event.job.domain.repository;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.MybatisConfiguration;
import com.baomidou.mybatisplus.core.MybatisSqlSessionFactoryBuilder;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * Registers mappers with MyBatis-Plus over a DataSource, for the repository impls.
 */
public class MybatisPlusWiring {

    /**
     * The mappers that getMapper gives on the returned session run each call in a session of its
     * own, committed when the call returns; selectPage gives one page and the total of all matches.
     */
    public static SqlSession openSession(DataSource dataSource, Class<?>... mapperTypes) {
        MybatisConfiguration configuration = new MybatisConfiguration(
                new Environment("default", new JdbcTransactionFactory(), dataSource));
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        configuration.addInterceptor(interceptor);
        for (Class<?> mapperType : mapperTypes) {
            configuration.addMapper(mapperType);
        }
        return SqlSessionManager.newInstance(new MybatisSqlSessionFactoryBuilder().build(configuration));
    }

    /**
     * Runs a schema script from the class path, such as job_schema.sql.
     */
    public static void applySchema(DataSource dataSource, String resource) throws SQLException, IOException {
        try (Connection connection = dataSource.getConnection(); Reader reader = Resources.getResourceAsReader(resource)) {
            ScriptRunner scriptRunner = new ScriptRunner(connection);
            scriptRunner.setLogWriter(null);
            scriptRunner.runScript(reader);
        }
    }
}
