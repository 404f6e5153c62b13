/*
 * Keeps document data in Redis. upset takes one change record, borrows a writer connection and
 * stores it with a fresh pipeline in inheritable thread-locals. It then dispatches by document
 * type to CacheDataProcessor, which calls back into update, addRelative and removeRelative on this
 * object to queue HSET, HDEL, SADD and SREM commands. The queued commands and a per-type
 * sync-version key go out in one pipeline flush, after which the thread-locals are cleared.
 * getDocumentFromCache is a read-through cache over dt: keys that loads misses from a
 * DockMapDbExtractor and sets an expiry, and expireCache deletes those keys.
 */
package com.synefen.event.job.core.domain.impls;

import com.synefen.event.core.exceptions.BadEventException;
import com.synefen.event.core.exceptions.NoSupportEventException;
import com.synefen.event.job.core.domain.CacheDataProcessor;
import com.synefen.event.job.core.domain.CacheProvider;
import com.synefen.event.job.core.domain.CacheTableConstant;
import com.synefen.event.job.core.domain.DockMapDbExtractor;
import com.synefen.event.job.core.domain.JedisPoolFactory;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.BinlogMapDTO;
import com.synefen.event.job.core.domain.dtos.DocumentExpiredDTO;
import com.synefen.event.job.core.domain.dtos.RedisConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

public class CacheProviderImpl implements CacheProvider {
    private static Logger logger = LoggerFactory.getLogger(CacheProviderImpl.class);
    /**
     * Connection settings passed to JedisPoolFactory each time a method borrows a connection; host
     * and port also appear in the cache log lines.
     */
    private final RedisConfig redisConfig;

    public CacheProviderImpl(RedisConfig redisConfig) {
        this.redisConfig = redisConfig;
    }

    /**
     * Creates the pipeline for the current thread and records it so update, addRelative and
     * removeRelative can reach it. If the thread already holds one, for example when upset is
     * re-entered before its finally runs or a child thread inherited it, this throws
     * BadEventException instead of replacing it.
     */
    private Pipeline beginMulti(Jedis selectedJedis) {
        Pipeline pipeline = _currentThreadLocalPipeline.get();
        if (pipeline == null) {
            pipeline = selectedJedis.pipelined();
            _currentThreadLocalPipeline.set(pipeline);
            return pipeline;
        }
        throw new BadEventException("此时的Pipline的值应该不为空才是");
    }

    /**
     * Both thread-locals are InheritableThreadLocal, so a thread started while upset is running
     * begins with the same pipeline and writer; they are set at the start of upset and reset to
     * null in its finally.
     */
    private static ThreadLocal<Pipeline> _currentThreadLocalPipeline = new InheritableThreadLocal<>();
    private static ThreadLocal<Jedis> _currentThreadLocalJedisWriter = new InheritableThreadLocal<>();

    /**
     * Precondition for every write helper: it only works between beginMulti and the finally of
     * upset, and otherwise throws NoSupportEventException rather than returning null.
     */
    private Pipeline getPipeline() {
        Pipeline pipeline = _currentThreadLocalPipeline.get();
        if (pipeline == null) {
            throw new NoSupportEventException();
        }
        return pipeline;
    }

    private Jedis getSelectedJedisWriter() {
        return _currentThreadLocalJedisWriter.get();
    }

    /**
     * A null record, or a record without a document type, is ignored. Otherwise nothing reaches
     * Redis until the pipeline flush at the end, so the processor calls, the field update and the
     * sync-version write are sent as one batch.
     */
    @Override
    public void upset(BinlogMapDTO data) {
        if (data == null || data.getDocumentType() == null) {
            return;
        }

        try (Jedis selectedJedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            // The finally of this block clears both thread-locals even when a processor or Redis
            // throws, so the next upset on this thread can open a new pipeline.
            try (Jedis selectedJedisForReadonly = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
                _currentThreadLocalJedisWriter.set(selectedJedis);
                Collection<String> includeColumnNames = new ArrayList<>();
                includeColumnNames.add("id");
                includeColumnNames.add("name");
                includeColumnNames.add("status");
                try (Pipeline pipeline = beginMulti(selectedJedis)) {
                    // Each listed type first lets CacheDataProcessor derive related data from the
                    // before and after images; SecurityStation and SecurityStationPerson also pass
                    // the domain id. Other types skip this step and only get the field update and
                    // sync key below.
                    switch (data.getDocumentType()) {
                        case Organization: {
                            CacheDataProcessor.processOrganizationSuperviseDepartmentLevelInfo(this,
                                    data.getBefore(),
                                    data.getContent(),
                                    data.getDocumentType(),
                                    data.getId());
                            includeColumnNames.add("approved_information_status");
                            includeColumnNames.add("supervise_region_code");
                            includeColumnNames.add("supervise_depart_id");
                            includeColumnNames.add("supervise_depart_name");
                            includeColumnNames.add("place_of_business");
                            includeColumnNames.add("place_of_register");
                            includeColumnNames.add("type");
                            break;
                        }
                        case User_Credentials:
                            CacheDataProcessor.processUserCredentials(this,
                                    data.getBefore(),
                                    data.getContent(),
                                    data.getDocumentType(),
                                    data.getId());
                            includeColumnNames.add("number");
                            includeColumnNames.add("head_photo");
                            includeColumnNames.add("front_photo");
                            includeColumnNames.add("reverse_photo");
                            includeColumnNames.add("valid_date_from");
                            includeColumnNames.add("valid_date_to");
                            includeColumnNames.add("tenant_user_id");
                            includeColumnNames.add("credential_type");
                            includeColumnNames.add("selected");
                            break;
                        case Employee:
                            CacheDataProcessor.processEmployeeData(
                                    this,
                                    data.getBefore(),
                                    data.getContent(),
                                    data.getDocumentType(),
                                    data.getId()
                            );
                            includeColumnNames.add("hired_date");
                            includeColumnNames.add("leave_");
                            includeColumnNames.add("is_domain_admin");
                            includeColumnNames.add("hired_");
                            break;
                        case SecurityStation:
                            CacheDataProcessor.processSecurityStation(
                                    this,
                                    data.getBefore(),
                                    data.getContent(),
                                    data.getDocumentType(),
                                    data.getId(),
                                    data.getDomainId());
                            includeColumnNames.add("ITEM_attendanceSiteName");
                            includeColumnNames.add("ITEM_attendanceSiteType");
                            includeColumnNames.add("ITEM_attendanceSiteState");
                            includeColumnNames.add("ITEM_contractStartDate");
                            includeColumnNames.add("ITEM_contractEndDate");
                            break;
                        case SecurityStationPerson:
                            CacheDataProcessor.processSecurityStationPerson(
                                    this,
                                    data.getBefore(),
                                    data.getContent(),
                                    data.getDocumentType(),
                                    data.getId(),
                                    data.getDomainId());
                            includeColumnNames.add("ITEM_attendanceSiteId");
                            break;

                        default:
                            break;
                    }

                    if (data.getDocumentType() != null) {
                        String id = data.getId();
                        Map<String, String> value = data.getContent();
                        // Writes the after-image fields into the document's hash; fields whose
                        // value is null are removed from it.
                        this.update(data.getDocumentType(), id, value);

                        if (getPipeline() != null) {
                            // The sync key for the type holds the record's sync version as text,
                            // e.g. version 42 is stored as "42". It is queued after the field
                            // writes so both go out in the same flush.
                            getPipeline().set(CacheTableConstant.getSyncKey(data.getDocumentType()),
                                    String.valueOf(data.getSyncVersion()));
                        } else {
                            selectedJedis.set(CacheTableConstant
                                    .getSyncKey(data.getDocumentType()), String.valueOf(data.getSyncVersion()));
                        }
                    }
                    // Sends all queued commands and waits for their replies. A pipeline batches
                    // commands but is not a Redis transaction, so other clients can see a partly
                    // applied record.
                    pipeline.syncAndReturnAll();
                } catch (Exception ex) {
                    // By the time this runs, try-with-resources has already closed the pipeline.
                    // The exception is printed and rethrown, and the outer finally still clears
                    // the thread-locals.
                    ex.printStackTrace();
                    throw ex;
                }
            } finally {
                _currentThreadLocalPipeline.set(null);
                _currentThreadLocalJedisWriter.set(null);
            }
        }
    }

    /**
     * Only queues commands on the current thread's pipeline, so it must be called while upset is
     * running. Each map entry becomes one command on the CacheTableConstant hash key: a null value
     * deletes the field and any other value sets it. A null map does nothing, and an empty one
     * queues nothing.
     */
    @Override
    public void update(DocumentType documentType, String id, Map<String, String> data) {
        if (data == null) {
            return;
        }
        for (String key : data.keySet()) {
            String value = data.get(key);
            if (value == null) {
                if (this.getPipeline() != null) {
                    this.getPipeline().hdel(CacheTableConstant.getRedisHashKey(documentType, id), key);
                } else {

                    this.getSelectedJedisWriter().hdel(CacheTableConstant.getRedisHashKey(documentType, id), key);
                }
            } else {
                if (this.getPipeline() != null) {
                    this.getPipeline().hset(CacheTableConstant.getRedisHashKey(documentType, id), key, value);
                } else {
                    this.getSelectedJedisWriter().hset(CacheTableConstant.getRedisHashKey(documentType, id), key, value);
                }
            }
        }
    }

    /**
     * Adds all ids in one SADD on the document's set key; ids already present are kept once. Null
     * or empty input returns early, since SADD needs at least one member. Like update, it needs
     * the pipeline from upset.
     */
    @Override
    public void addRelative(DocumentType documentType, String id, Collection<String> relativeIds) {
        if (relativeIds == null || relativeIds.isEmpty()) {
            return;
        }
        String[] data = relativeIds.toArray(new String[relativeIds.size()]);
        if (this.getPipeline() != null) {
            this.getPipeline().sadd(CacheTableConstant.getRedisSetKey(documentType, id), data);
        } else {

            this.getSelectedJedisWriter().sadd(CacheTableConstant.getRedisSetKey(documentType, id), data);
        }
    }

    /**
     * Mirror of addRelative using SREM; Redis ignores ids that are not in the set.
     */
    @Override
    public void removeRelative(DocumentType documentType, String id, Collection<String> relativeIds) {
        if (relativeIds == null || relativeIds.isEmpty()) {
            return;
        }
        String[] data = relativeIds.toArray(new String[relativeIds.size()]);
        if (this.getPipeline() != null) {
            this.getPipeline().srem(CacheTableConstant.getRedisSetKey(documentType, id), data);
        } else {

            this.getSelectedJedisWriter().srem(CacheTableConstant.getRedisSetKey(documentType, id), data);
        }
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
    }

    private void executeMulti() {
        if (this.getPipeline() != null) {
            List<Object> rt = this.getPipeline().syncAndReturnAll();
            System.err.println(rt);
        }
    }

    /**
     * Reads the hash written by upset straight from Redis with no database fallback; a missing key
     * gives an empty map.
     */
    @Override
    public Map<String, String> getDocument(DocumentType documentType, String id) {
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            return jedis.hgetAll(CacheTableConstant.getRedisHashKey(documentType, id));
        }
    }

    /**
     * Uses a default lifetime of 60 * 2 * 60 = 7200 minutes, which the four-argument overload
     * turns into an expiry of 432000 seconds, or five days.
     */
    @Override
    public Map<String, String> getDocumentFromCache(DocumentType documentType, String id, DockMapDbExtractor dbExtractor) {
        return this.getDocumentFromCache(documentType, id, dbExtractor, 60 * 2 * 60);
    }

    /**
     * Removes a dt: cache entry. For Station_Employee_Set the id is a station id: the members of
     * that station's set are read, and each member's dt: entry as
     * Employee_Selected_Security_Station is deleted in one DEL. The station set itself is left in
     * place, and an empty or missing set returns early. The log in the finally runs on every path,
     * including early return and failure.
     */
    @Override
    public void expireCache(DocumentType documentType, String id) {
        String documentKey = getCacheKey(documentType, id);
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            //我们对留位人员特殊处理
            if (documentType == DocumentType.Station_Employee_Set) {
                Set<String> stationEmployeeIds = null;
                try (Jedis jedisReader = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
                    stationEmployeeIds = jedisReader.smembers(getCacheKey(DocumentType.Station_Employee_Set, id));
                }
                if (stationEmployeeIds == null || stationEmployeeIds.isEmpty()) {
                    return;
                }
                String[] stationEmployeeIdKeys = stationEmployeeIds.stream().map(stationEmployeeId ->
                        getCacheKey(DocumentType.Employee_Selected_Security_Station, stationEmployeeId)
                ).toArray(String[]::new);
                try (Pipeline pipeline = jedis.pipelined()) {
                    pipeline.del(stationEmployeeIdKeys);
                    pipeline.syncAndReturnAll();
                }
            } else {
                jedis.del(documentKey);
            }
        } finally {
            logger.info("清除 redis:{}={}:{}", redisConfig.getHost(), redisConfig.getPort(), documentKey);
        }
    }

    /**
     * Read-through cache over the key dt:<type>:<id>, which is built separately from the
     * CacheTableConstant keys used by upset. A null or empty id returns an immutable empty map
     * without touching Redis or the database.
     */
    @Override
    public Map<String, String> getDocumentFromCache(DocumentType documentType, String id, DockMapDbExtractor dbExtractor, int cacheInMinutes) {
        if (StringUtils.isEmpty(id)) {
            return Collections.EMPTY_MAP;
        }

        String documentKey = getCacheKey(documentType, id);

        Map<String, String> value = null;
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            value = jedis.hgetAll(documentKey);
            // On a miss the load and write run under a lock on the class, so loads from every
            // instance in this JVM run one at a time.
            if (value == null || value.isEmpty()) {
                synchronized (CacheProviderImpl.class) {
                    if (value == null || value.isEmpty()) {
                        value = dbExtractor.extract(documentType, id);

                        // When the database has nothing, a single placeholder field is cached, so
                        // later reads are served from Redis until it expires; callers receive that
                        // placeholder map too.
                        if (value == null || value.isEmpty()) {
                            value = new HashMap<>(Map.of("empty", "empty"));
                        }

                        try (Pipeline pipeline = jedis.pipelined()) {
                            pipeline.hset(documentKey, value);

                            // A negative lifetime falls back to 60 minutes, e.g. -5 gives an
                            // expiry of 3600 seconds.
                            if (cacheInMinutes < 0) {
                                cacheInMinutes = 60;
                            }

                            //我们对留位人员进行特殊处理
                            if (documentType == DocumentType.Employee_Selected_Security_Station) {
                                // For an employee's selected station, the employee id is added to
                                // the station's set so that expireCache on Station_Employee_Set
                                // can find and drop this entry later. The existing members are
                                // read on a separate connection and re-added with the new id, and
                                // SADD ignores duplicates. The set gets the same lifetime as the
                                // document, renewed on each such load.
                                String stationId = value.get("ATTENDANCESITEID");
                                if (stationId != null && !stationId.isEmpty()) {
                                    String stationEmployeeIdsKey = getCacheKey(DocumentType.Station_Employee_Set, stationId);
                                    Set<String> stationEmployeeIds = null;
                                    try (Jedis jedisReader = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
                                        stationEmployeeIds = jedisReader.smembers(stationEmployeeIdsKey);
                                        if (stationEmployeeIds == null || stationEmployeeIds.isEmpty()) {
                                            stationEmployeeIds = new HashSet<>();
                                        }
                                        stationEmployeeIds.add(id);
                                    }
                                    String[] stationEmployeeIdArray = stationEmployeeIds.stream().toArray(String[]::new);
                                    pipeline.sadd(stationEmployeeIdsKey, stationEmployeeIdArray);
                                    pipeline.expire(stationEmployeeIdsKey, cacheInMinutes * 60);
                                }
                            }

                            // The expiry is computed in int seconds, so lifetimes above 35791394
                            // minutes wrap around. Queued commands are only sent by the sync on
                            // the next line.
                            pipeline.expire(documentKey, cacheInMinutes * 60);
                            pipeline.sync();
                        }
                        logger.info("添加 redis:{}={}:{}", redisConfig.getHost(), redisConfig.getPort(), documentKey);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in the block, whether from Redis or from the first extract call, ends
            // here. The document is loaded from the database again and returned without caching,
            // and if that load throws too, the exception propagates.
            value = dbExtractor.extract(documentType, id);
            logger.error("v2.redis信息获取异常(从db进行获取):sql={};id={};ex={}", documentType.getFetchSql(), id, ex);
        }
        return value;
    }

    /**
     * Deletes the dt: entries of all given documents in one DEL, without the Station_Employee_Set
     * handling of the single-document overload. A null or empty collection returns early because
     * DEL needs at least one key.
     */
    @Override
    public void expireCache(Collection<DocumentExpiredDTO> documents) {
        if (documents == null || documents.isEmpty()) {
            return;
        }
        Collection<String> documentKeys = documents.stream().map(document -> getCacheKey(document.getDocumentType(), document.getId())).collect(Collectors.toList());
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            jedis.del(documentKeys.toArray(new String[documentKeys.size()]));
        }
    }

    /**
     * Builds the cache key from the type's toString() and the id; a type printing as Employee with
     * id 42 gives dt:Employee:42.
     */
    private static String getCacheKey(DocumentType documentType, String id) {
        return String.format("dt:%s:%s", documentType, id);
    }

    /**
     * Runs SCARD on the relation set written by addRelative; a missing set counts as 0.
     */
    @Override
    public long getSetSize(DocumentType documentType, String id) {
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            return jedis.scard(CacheTableConstant.getRedisSetKey(documentType, id));
        }
    }

    /**
     * Returns the members of the relation set, or an empty set when the key is missing.
     */
    @Override
    public Set<String> getSet(DocumentType documentType, String id) {
        try (Jedis jedis = JedisPoolFactory.getNewJedisResource(this.redisConfig)) {
            return jedis.smembers(CacheTableConstant.getRedisSetKey(documentType, id));
        }
    }
}
