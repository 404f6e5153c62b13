/*
 * Builds the job and JDBC definition repositories and services once per test JVM over a MariaDB
 * data source, applying the job schema before any of them is used. Subclasses share these static
 * instances. They also share the helpers that make unique names, store a JDBC definition and
 * return its id, and build job parameter JSON.
 */
package com.synefen.event.job.domain.repository;

import com.synefen.event.core.JsonProvider;
import com.synefen.event.core.JsonProviderImpl;
import com.synefen.event.core.JobExecutorParam;
import com.synefen.event.job.domain.commands.CreateJdbcDefinitionCommand;
import com.synefen.event.job.domain.repository.impls.JdbcDefinitionRepositoryImpl;
import com.synefen.event.job.domain.repository.impls.JobRepositoryImpl;
import com.synefen.event.job.domain.repository.mapper.JdbcDefinitionMapper;
import com.synefen.event.job.domain.repository.mapper.JobMapper;
import com.synefen.event.job.domain.services.impls.JdbcDefinitionServiceImpl;
import com.synefen.event.job.domain.services.impls.JobServiceImpl;
import com.zaxxer.hikari.HikariDataSource;
import org.apache.ibatis.session.SqlSession;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The repositories and services wired over the test database, as a caller wires them.
 */
abstract class RepositoryTestSupport {
    static final JsonProvider jsonProvider = new JsonProviderImpl();
    static final JobRepositoryImpl jobRepository;
    static final JdbcDefinitionRepositoryImpl jdbcDefinitionRepository;
    static final JobServiceImpl jobService;
    static final JdbcDefinitionServiceImpl jdbcDefinitionService;

    static {
        HikariDataSource dataSource = new HikariDataSource();
        // DB_URL, DB_USER and DB_PASSWORD override the local defaults.
        dataSource.setJdbcUrl(System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://127.0.0.1:3306/test"));
        dataSource.setUsername(System.getenv().getOrDefault("DB_USER", "root"));
        dataSource.setPassword(System.getenv().getOrDefault("DB_PASSWORD", ""));
        try {
            // The schema must exist before the mappers run. A failure is rethrown unchecked
            // because a static initializer cannot throw checked exceptions, and it then stops
            // every subclass from initializing.
            MybatisPlusWiring.applySchema(dataSource, "job_schema.sql");
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // One SqlSessionManager serves both mappers; each mapper call runs in its own session that
        // is committed on return, so a write is visible to the next read.
        SqlSession session = MybatisPlusWiring.openSession(dataSource, JobMapper.class, JdbcDefinitionMapper.class);
        jobRepository = new JobRepositoryImpl(session.getMapper(JobMapper.class));
        jdbcDefinitionRepository = new JdbcDefinitionRepositoryImpl(session.getMapper(JdbcDefinitionMapper.class));
        // The job service also gets the JDBC definition repository, which it uses to reject a job
        // whose parameters name an id that is not stored.
        jobService = new JobServiceImpl(jobRepository, jsonProvider, jdbcDefinitionRepository);
        jdbcDefinitionService = new JdbcDefinitionServiceImpl(jdbcDefinitionRepository);
    }

    /**
     * A random UUID suffix keeps names unique across tests and across runs on the same database.
     */
    static String uniqueName(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    /**
     * Stores a JDBC definition through the service and gives its id.
     */
    static Long storeJdbcDefinition(String name) {
        jdbcDefinitionService.dispatch(CreateJdbcDefinitionCommand.create(name, "org.mariadb.jdbc.Driver",
                "jdbc:mariadb://localhost:3306/test", "root", "", "UTC"));
        // The create command gives no id back, so the id is found by scanning findAll for the
        // unique name; orElseThrow fails the test if nothing was stored.
        return jdbcDefinitionRepository.findAll().stream().filter(it -> it.getName().equals(name)).findFirst().orElseThrow().getId();
    }

    /**
     * A job's parameter JSON whose param2 names the given JDBC definitions.
     */
    static String parameterJson(Long... jdbcIds) {
        // Each id becomes one object in the jdbcDefinitions array; for ids 5 and -7 the result is
        // two objects, with jdbcId 5 and jdbcId -7, joined by a comma.
        String definitions = Arrays.stream(jdbcIds)
                .map(id -> String.format("{\"jdbcId\":%s,\"sqlTemplate\":\"insert into t values (:id)\"}", id))
                .collect(Collectors.joining(","));
        // param1 is fixed to p1, and param2 carries the definitions list as a JSON string inside
        // the serialized parameter.
        return jsonProvider.getJson(JobExecutorParam.create("p1",
                String.format("{\"kafka2JdbcDefinitions\":[{\"jdbcDefinitions\":[%s]}]}", definitions)));
    }
}
