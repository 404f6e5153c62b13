/*
 * Runs each module once against MariaDB and Redis, with connection settings taken from environment
 * variables or local defaults. A pooled data source gets two schema scripts applied, then backs
 * one MyBatis session that all three repositories share. Steps 1–3 use that session: record and
 * query an event, store a JDBC definition and a job that points at it, then read table metadata to
 * build DDL. Steps 4–6 run after the pool is closed and need no database: named-parameter SQL
 * parsing, caching a translated change event, and reading a document through the cache. The run
 * timestamp tags every name and id, so repeated runs do not collide.
 */
package com.synefen.event.example;

import com.alibaba.fastjson.JSON;
import com.synefen.event.commands.CreateEventSourceRecordCommand;
import com.synefen.event.constants.MetaConstants;
import com.synefen.event.core.JobExecutorParam;
import com.synefen.event.core.JsonProvider;
import com.synefen.event.core.JsonProviderImpl;
import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.definitions.JdbcTableDefinition;
import com.synefen.event.core.definitions.KafkaTableDefinition;
import com.synefen.event.core.definitions.KafkaTopicConnectorDefinition;
import com.synefen.event.core.jdbc.JdbcMetaRepositoryBuilder;
import com.synefen.event.core.jdbc.JdbcNameParameterSqlParserImpl;
import com.synefen.event.core.jdbc.ParseSqlParameter;
import com.synefen.event.core.metas.TableMeta;
import com.synefen.event.enums.EventAction;
import com.synefen.event.job.core.domain.BeanFactory;
import com.synefen.event.job.core.domain.BinlogMapTranslator;
import com.synefen.event.job.core.domain.CacheProvider;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.RedisConfig;
import com.synefen.event.job.domain.commands.CreateJdbcDefinitionCommand;
import com.synefen.event.job.domain.commands.CreateJobCommand;
import com.synefen.event.job.domain.enums.JobType;
import com.synefen.event.job.domain.repositories.criterias.JobMetaCriteria;
import com.synefen.event.job.domain.repository.MybatisPlusWiring;
import com.synefen.event.job.domain.repository.impls.JdbcDefinitionRepositoryImpl;
import com.synefen.event.job.domain.repository.impls.JobRepositoryImpl;
import com.synefen.event.job.domain.repository.mapper.JdbcDefinitionMapper;
import com.synefen.event.job.domain.repository.mapper.JobMapper;
import com.synefen.event.job.domain.services.impls.JdbcDefinitionServiceImpl;
import com.synefen.event.job.domain.services.impls.JobServiceImpl;
import com.synefen.event.repositories.impls.EventSourceRepositoryImpl;
import com.synefen.event.repositories.mapper.EventSourceMapper;
import com.synefen.event.services.impls.EventSourceServiceImpl;
import com.zaxxer.hikari.HikariDataSource;
import org.apache.ibatis.session.SqlSession;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Does a caller's part: wires the modules over MariaDB and Redis and runs one pass of each job.
 */
public class Example {

    /**
     * Order matters: the session exists only inside the try block, and the pool closes when the
     * block ends, so every database step has to stay inside it.
     */
    public static void main(String[] args) throws Exception {
        // Each value comes from the environment if set, otherwise from the default; with nothing
        // set, the URL points at database test on the local port 3306.
        String dbUrl = setting("DB_URL", "jdbc:mariadb://127.0.0.1:3306/test");
        String dbUser = setting("DB_USER", "root");
        String dbPassword = setting("DB_PASSWORD", "");
        // Integer.parseInt throws NumberFormatException for a non-numeric REDIS_PORT, before any
        // connection is made.
        RedisConfig redisConfig = RedisConfig.create(setting("REDIS_HOST", "127.0.0.1"), Integer.parseInt(setting("REDIS_PORT", "6379")));
        // Millisecond timestamp string used as a per-run suffix, for example "1700000000123" gives
        // job name "example-job-1700000000123", which the keyword search at step 2 then matches.
        String run = String.valueOf(System.currentTimeMillis());
        JsonProvider jsonProvider = new JsonProviderImpl();

        // Try-with-resources closes the pool on normal exit and when an exception is thrown.
        try (HikariDataSource dataSource = new HikariDataSource()) {
            dataSource.setJdbcUrl(dbUrl);
            dataSource.setUsername(dbUser);
            dataSource.setPassword(dbPassword);
            // The schemas are applied before the session is opened so the mapped tables exist by
            // the time any mapper runs.
            MybatisPlusWiring.applySchema(dataSource, "job_schema.sql");
            MybatisPlusWiring.applySchema(dataSource, "event_source_schema.sql");
            // One session is opened with all three mapper interfaces, and each repository below
            // takes its mapper from it.
            SqlSession session = MybatisPlusWiring.openSession(dataSource, JobMapper.class, JdbcDefinitionMapper.class, EventSourceMapper.class);

            // 1. record an event and find it
            EventSourceRepositoryImpl eventSourceRepository = new EventSourceRepositoryImpl(session.getMapper(EventSourceMapper.class));
            // start is taken before the record call and the end date after it, so the window
            // passed to findAll spans the call.
            Date start = new Date();
            new EventSourceServiceImpl(jsonProvider, eventSourceRepository)
                    .record(CreateEventSourceRecordCommand.create(EventAction.Created, MetaConstants.PLATFORM_APP, Map.of("run", run)));
            eventSourceRepository.findAll(EventAction.Created, MetaConstants.PLATFORM_APP, start, new Date()).forEach(event ->
                    System.out.printf("event: id=%s action=%s schema=%s data=%s%n", event.getId(), event.getAction(), event.getSchema(), event.getData()));

            // 2. store a JDBC definition and a job that uses it, then search jobs
            JdbcDefinitionRepositoryImpl jdbcDefinitionRepository = new JdbcDefinitionRepositoryImpl(session.getMapper(JdbcDefinitionMapper.class));
            JobRepositoryImpl jobRepository = new JobRepositoryImpl(session.getMapper(JobMapper.class));
            String jdbcName = "example-jdbc-" + run;
            new JdbcDefinitionServiceImpl(jdbcDefinitionRepository).dispatch(
                    CreateJdbcDefinitionCommand.create(jdbcName, "org.mariadb.jdbc.Driver", dbUrl, dbUser, dbPassword, "UTC"));
            // The new id is found by matching the per-run name across all stored definitions;
            // orElseThrow throws NoSuchElementException if none matches.
            Long jdbcId = jdbcDefinitionRepository.findAll().stream().filter(it -> it.getName().equals(jdbcName)).findFirst().orElseThrow().getId();
            System.out.printf("jdbc definition: id=%s name=%s%n", jdbcId, jdbcName);
            // The definition id is written into the parameter JSON with %s, so id 7 yields
            // "jdbcId":7 inside the job's parameters for source "orders".
            String parameterJson = jsonProvider.getJson(JobExecutorParam.create("orders",
                    String.format("{\"kafka2JdbcDefinitions\":[{\"jdbcDefinitions\":[{\"jdbcId\":%s,\"sqlTemplate\":\"insert into orders values (:id)\"}]}]}", jdbcId)));
            new JobServiceImpl(jobRepository, jsonProvider, jdbcDefinitionRepository).dispatch(
                    CreateJobCommand.create("example-job-" + run, "Example orders " + run, JobType.Kafka2Jdbc, parameterJson, "orders from Kafka to JDBC"));
            // First page of at most ten jobs whose data matches the run keyword; getTotal can
            // exceed the number of records printed.
            JobMetaCriteria criteria = new JobMetaCriteria();
            criteria.setKeyword(run);
            criteria.setPageIndex(1);
            criteria.setPageSize(10);
            var jobs = jobRepository.search(criteria);
            System.out.printf("jobs found: total=%s names=%s%n", jobs.getTotal(),
                    jobs.getRecords().stream().map(job -> job.getName()).collect(Collectors.toList()));

            // 3. read a table's metadata and build its JDBC table DDL, and a Kafka source DDL
            JdbcConnectorDefinition connector = new JdbcConnectorDefinition();
            connector.setUrl(dbUrl);
            connector.setUsername(dbUser);
            connector.setPassword(dbPassword);
            connector.setDriverClassName("org.mariadb.jdbc.Driver");
            connector.setTableName("flink_jdbc_definitions");
            TableMeta tableMeta = JdbcMetaRepositoryBuilder.build(connector).get(connector);
            System.out.printf("table %s: columns=%s primary key=%s%n", tableMeta.getName(), tableMeta.getColumns(), tableMeta.getPrimaryKeys());
            JdbcTableDefinition jdbcTable = new JdbcTableDefinition();
            jdbcTable.setConnector(connector);
            // Builds the DDL as "name type" pairs joined by commas, plus the key columns. For
            // example, columns {id=BIGINT, name=STRING} with key [id] give "CREATE TABLE t (id
            // BIGINT, name STRING, PRIMARY KEY (id) NOT ENFORCED)". Column order follows the map's
            // iteration order.
            jdbcTable.setDefinitionSql(String.format("CREATE TABLE %s (%s, PRIMARY KEY (%s) NOT ENFORCED)", tableMeta.getName(),
                    tableMeta.getColumns().entrySet().stream().map(column -> column.getKey() + " " + column.getValue())
                            .collect(Collectors.joining(", ")), String.join(", ", tableMeta.getPrimaryKeys())));
            // build runs after the connector and definition SQL are set, and getSql on the next
            // line prints its result.
            jdbcTable.build(tableMeta);
            System.out.println("jdbc table DDL: " + jdbcTable.getSql());
            KafkaTopicConnectorDefinition kafka = new KafkaTopicConnectorDefinition();
            kafka.setBootstrapServer("localhost:9092");
            kafka.setTopic("sync.orders");
            kafka.setConsumerGroupId("example");
            KafkaTableDefinition kafkaTable = new KafkaTableDefinition();
            kafkaTable.setSourceConnector(kafka);
            kafkaTable.setDefinitionSql("CREATE TABLE orders_source (id BIGINT, name STRING)");
            System.out.println("kafka table DDL: " + kafkaTable.getSql());
        }

        // 4. parse a named-parameter SQL
        ParseSqlParameter parsed = new JdbcNameParameterSqlParserImpl().parse("insert into orders (id, name) values (:id, :name)");
        // The input holds the named parameters :id and :name; the printed SQL and parameter list
        // show what the parser makes of them.
        System.out.printf("parsed SQL: %s parameters=%s%n", parsed.getPscf().getSql(), parsed.getParameterNames());

        // 5. translate a CDC change event, upsert it into the cache and read the document back
        CacheProvider cacheProvider = BeanFactory.getCacheProvider(redisConfig);
        // Both ids carry the run suffix so the cached entries from one run do not overwrite
        // another's.
        String employeeId = "example-employee-" + run, organizationId = "example-organization-" + run;
        // The change event has a null before image and a full after row for table
        // tenant_employees, with ts_ms set to the run timestamp; the translated result is
        // upserted. It is then read back by employee id and as a set under the employee's
        // organization id.
        cacheProvider.upset(BinlogMapTranslator.translate(JSON.parseObject(String.format("{\"source\":{\"db\":\"hr\",\"table\":\"tenant_employees\"},"
                + "\"before\":null,\"after\":{\"id\":\"%s\",\"organization_id\":\"%s\",\"name\":\"Ann\",\"hired_date\":\"1700000000000\"},\"ts_ms\":%s}",
                employeeId, organizationId, run))));
        System.out.printf("cached employee: %s, organization's employees: %s%n",
                cacheProvider.getDocument(DocumentType.Employee, employeeId), cacheProvider.getSet(DocumentType.Organization, organizationId));

        // 6. read a document through the cache with an extractor passed in: loaded once, then cached
        for (int read = 1; read <= 2; read++) {
            // The same department id is requested on both passes, and the extractor's print shows
            // on which passes it is invoked; it returns a mutable HashMap holding id and name.
            Map<String, String> document = cacheProvider.getDocumentFromCache(DocumentType.Department, "example-department-" + run, (type, id) -> {
                System.out.printf("extractor loads %s %s%n", type, id);
                return new HashMap<>(Map.of("id", id, "name", "Security"));
            });
            System.out.printf("department read %s: %s%n", read, document);
        }
    }

    /**
     * Reads the whole environment map on each call, so a variable that is not set falls back to
     * the given default.
     */
    private static String setting(String name, String defaultValue) {
        return System.getenv().getOrDefault(name, defaultValue);
    }
}
