/*
 * Persistent job record that MyBatis-Plus maps to the flink_jobs table, holding a name, title,
 * type, JSON parameter string, flags and timestamps. New jobs come from create, which runs the
 * protected constructor for defaults and then change. change validates the parameter JSON through
 * a JsonProvider and a JdbcDefinitionRepository before storing it, so unparsable JSON or an
 * unknown JDBC id aborts with BadEventException. markOnline and markDeleted flip flags and refresh
 * lastUpdatedTime. Setters are protected, so outside code changes state only through these
 * methods.
 */
package com.synefen.event.job.domain.entities;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.synefen.event.core.JobExecutorParam;
import com.synefen.event.core.JobParameterDTO;
import com.synefen.event.core.JsonProvider;
import com.synefen.event.core.Kafka2JdbcDefinitionWrapperDTO;
import com.synefen.event.core.exceptions.BadEventException;
import com.synefen.event.job.domain.enums.JobType;
import com.synefen.event.job.domain.repositories.JdbcDefinitionRepository;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.EnumOrdinalTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * autoResultMap lets MyBatis-Plus apply field type handlers, such as the enum ordinal handler
 * below, when reading rows back.
 */
@TableName(value = "flink_jobs", autoResultMap = true)
public class JobEntity extends TableEntityAbstract {
    /**
     * Returns null when the stored JSON is null or empty; otherwise it deserializes the whole
     * string into JobParameterDTO.
     */
    public JobParameterDTO getParameter(JsonProvider jsonProvider) {
        if (StringUtils.isEmpty(getParameterJson()))
            return null;
        return jsonProvider.toObject(JobParameterDTO.class, getParameterJson());
    }

    /**
     * Protected, so callers obtain instances through create. A new record defaults to online and
     * not deleted, with both timestamps set to now; Instant.now() is called twice, so the two
     * times can differ slightly.
     */
    protected JobEntity() {
        setCreatedTime(Timestamp.from(Instant.now()));
        setLastUpdatedTime(Timestamp.from(Instant.now()));
        setOnline(true);
        setDeleted(false);
    }

    /**
     * Validation runs after name, title and type are assigned but before parameterJson, so a
     * failure leaves those three fields updated while the previous parameter JSON and update time
     * remain.
     */
    public void change(String name,
                       String title,
                       JobType jobType,
                       String parameterJson,
                       String description,
                       JsonProvider jsonProvider,
                       JdbcDefinitionRepository jdbcDefinitionRepository) {
        setName(name);
        setTitle(title);
        setJobType(jobType);
        validateParameterJson(parameterJson, jsonProvider, jdbcDefinitionRepository);
        setParameterJson(parameterJson);
        setDescription(description);
        setLastUpdatedTime(Timestamp.from(Instant.now()));
    }

    public void markOnline(boolean isOnline) {
        setOnline(isOnline);
        setLastUpdatedTime(Timestamp.from(Instant.now()));
    }

    /**
     * Renames the job to name-id-instant, so a job named orders with id 7 becomes orders-7-
     * followed by the current instant in ISO-8601 text. findByName on the old name then no longer
     * returns this row, and the name can be used again. getName is read before the rename, so the
     * suffix is appended to the current name.
     */
    public void markDeleted() {
        setDeleted(true);
        setLastUpdatedTime(Timestamp.from(Instant.now()));
        setName(String.format("%s-%s-%s", getName(), getId(), Instant.now()));
    }

    /**
     * The id stays null until the database assigns it on insert.
     */
    public static JobEntity create(String name,
                                   String title,
                                   JobType jobType,
                                   String parameterJson,
                                   String description,
                                   JsonProvider jsonProvider,
                                   JdbcDefinitionRepository jdbcDefinitionRepository) {
        JobEntity job = new JobEntity();
        job.change(name, title, jobType, parameterJson, description, jsonProvider, jdbcDefinitionRepository);
        return job;
    }

    /**
     * Parses parameterJson as JobExecutorParam, parses that object's param2 string as a
     * Kafka2JdbcDefinitionWrapperDTO, and then requires every referenced jdbcId to exist. For
     * example, definitions that reference ids 3, 5 and 3 yield [3, 5]; if the repository returns
     * only id 3, the exception message lists 5.
     */
    private static void validateParameterJson(String parameterJson,
                                              JsonProvider jsonProvider,
                                              JdbcDefinitionRepository jdbcDefinitionRepository) {
        JobExecutorParam jobExecutorParam = jsonProvider.toObject(JobExecutorParam.class, parameterJson);
        if (jobExecutorParam == null)
            throw new BadEventException(String.format("无效参数:%s", parameterJson));

        Kafka2JdbcDefinitionWrapperDTO kafka2JdbcDefinitionWrapper
                = jsonProvider.toObject(
                Kafka2JdbcDefinitionWrapperDTO.class,
                jobExecutorParam.getParam2());
        if (kafka2JdbcDefinitionWrapper == null)
            throw new BadEventException(String.format("无效Param2参数:%s", jobExecutorParam.getParam2()));
        Collection<Kafka2JdbcDefinitionWrapperDTO.Kafka2JdbcDefinitionDTO> kafka2JdbcDefinitions = kafka2JdbcDefinitionWrapper.getKafka2JdbcDefinitions();

        // Definitions whose jdbcDefinitions list is null are skipped, and distinct keeps repeated
        // ids out of the query and the error text. If no ids remain, the repository is still
        // called with an empty list.
        Collection<Long> ids = kafka2JdbcDefinitions.stream()
                .filter(definition -> definition.getJdbcDefinitions() != null)
                .flatMap(definition -> definition.getJdbcDefinitions().stream().map(template -> template.getJdbcId()))
                .distinct()
                .collect(Collectors.toList());

        Collection<JdbcDefinitionEntity> jdbcDefinitions = jdbcDefinitionRepository.getAllByIds(ids);

        // Compares with Long.equals rather than ==, so boxed ids outside the small-value cache
        // still match by value; each id scans the returned list linearly.
        Collection<Long> notMatchedIds = ids.stream().filter(id -> !jdbcDefinitions.stream().anyMatch(jdbcDefinition -> jdbcDefinition.getId().equals(id))).collect(Collectors.toList());
        if (!notMatchedIds.isEmpty())
            throw new BadEventException(String.format("找不到对应的jdbcIds=%s", notMatchedIds.stream().map(id -> String.valueOf(id)).collect(Collectors.joining(","))));
    }

    /**
     * Auto-increment key, filled in by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * With NOT_EMPTY, MyBatis-Plus leaves null or empty strings out of INSERT and UPDATE
     * statements, so a blank name or title never overwrites a stored one.
     */
    @TableField(insertStrategy = FieldStrategy.NOT_EMPTY, updateStrategy = FieldStrategy.NOT_EMPTY)
    private String name;
    @TableField(insertStrategy = FieldStrategy.NOT_EMPTY, updateStrategy = FieldStrategy.NOT_EMPTY)
    private String title;
    /**
     * Stored as the enum's ordinal in a TINYINT column, so reordering the JobType constants
     * changes the meaning of rows already stored.
     */
    @TableField(value = "job_type", jdbcType = JdbcType.TINYINT, javaType = true, typeHandler = EnumOrdinalTypeHandler.class)
    private JobType jobType;

    @TableField(value = "parameter_json", jdbcType = JdbcType.CLOB)
    private String parameterJson;

    private String description;

    /**
     * A primitive boolean is never null, so the NOT_NULL strategy always writes this column.
     */
    @TableField(value = "is_online", jdbcType = JdbcType.BOOLEAN, insertStrategy = FieldStrategy.NOT_NULL, updateStrategy = FieldStrategy.NOT_NULL)
    private boolean online;

    @TableField(value = "last_updated_time", jdbcType = JdbcType.TIMESTAMP, updateStrategy = FieldStrategy.NOT_NULL)
    private Timestamp lastUpdatedTime;

    @TableField(value = "created_time", jdbcType = JdbcType.TIMESTAMP, updateStrategy = FieldStrategy.NOT_NULL)
    private Timestamp createdTime;

    /**
     * The Flink job id, start time and start response are written only through protected setters,
     * which nothing in this class calls.
     */
    @TableField("flink_job_id")
    private String jobId;

    @TableField(value = "flink_job_started_time", jdbcType = JdbcType.TIMESTAMP)
    private Timestamp startJobTime;

    @TableField(value = "flink_job_started_response", jdbcType = JdbcType.CLOB)
    private String startJobResponse;

    /**
     * Set by markDeleted alongside the rename; the row itself stays in the table.
     */
    @TableField(value = "is_deleted", jdbcType = JdbcType.BOOLEAN, insertStrategy = FieldStrategy.NOT_NULL, updateStrategy = FieldStrategy.NOT_NULL)
    private boolean deleted;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public JobType getJobType() {
        return jobType;
    }

    public String getParameterJson() {
        return parameterJson;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOnline() {
        return online;
    }

    public Timestamp getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public String getJobId() {
        return jobId;
    }

    public Timestamp getStartJobTime() {
        return startJobTime;
    }

    public String getStartJobResponse() {
        return startJobResponse;
    }

    public boolean isDeleted() {
        return deleted;
    }

    protected void setId(Integer id) {
        this.id = id;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    protected void setParameterJson(String parameterJson) {
        this.parameterJson = parameterJson;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setOnline(boolean online) {
        this.online = online;
    }

    protected void setLastUpdatedTime(Timestamp lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    protected void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }

    protected void setJobId(String jobId) {
        this.jobId = jobId;
    }

    protected void setStartJobTime(Timestamp startJobTime) {
        this.startJobTime = startJobTime;
    }

    protected void setStartJobResponse(String startJobResponse) {
        this.startJobResponse = startJobResponse;
    }

    protected void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
