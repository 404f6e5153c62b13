/*
 * Integration tests for the cache provider against a live Redis given by REDIS_HOST and
 * REDIS_PORT, which default to a local server. Events are built as change JSON, translated with
 * BinlogMapTranslator and passed to upset, so the path runs through CacheDataProcessor. Random
 * UUIDs for most ids keep runs and tests from seeing each other's keys. The tests cover relation
 * sets, credential copying, station cache expiry, read-through loading with its time to live,
 * explicit expiry and the cached miss.
 */
package com.synefen.event.job.core.domain;

import com.alibaba.fastjson.JSON;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.DocumentExpiredDTO;
import com.synefen.event.job.core.domain.dtos.RedisConfig;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.Jedis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class CacheProviderImplTest {
    private static final RedisConfig CONFIG = RedisConfig.create(System.getenv().getOrDefault("REDIS_HOST", "127.0.0.1"),
            Integer.parseInt(System.getenv().getOrDefault("REDIS_PORT", "6379")));
    private final CacheProvider cacheProvider = BeanFactory.getCacheProvider(CONFIG);

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    /**
     * before and after are raw JSON text, so passing the string null gives a JSON null row.
     */
    private void upset(String table, String before, String after, long tsMs) {
        cacheProvider.upset(BinlogMapTranslator.translate(JSON.parseObject(String.format(
                "{\"source\":{\"db\":\"hr\",\"table\":\"%s\"},\"before\":%s,\"after\":%s,\"ts_ms\":%s}", table, before, after, tsMs))));
    }

    @Test
    void upsetWritesDocumentsAndRelatives() {
        String employee = newId(), orgA = newId(), orgB = newId(), department = newId();
        upset("tenant_employees", "null", String.format("{\"id\":\"%s\",\"organization_id\":\"%s\",\"name\":\"Ann\",\"hired_date\":\"2020-01-02\"}", employee, orgA), 100);
        // An inserted employee joins the set of its organization.
        assertEquals(Set.of(employee), cacheProvider.getSet(DocumentType.Organization, orgA));

        // Moving the employee from orgA to orgB should leave orgA's set empty and put the employee
        // in orgB's set.
        upset("tenant_employees", String.format("{\"id\":\"%s\",\"organization_id\":\"%s\"}", employee, orgA),
                String.format("{\"id\":\"%s\",\"organization_id\":\"%s\",\"name\":\"Ann B\",\"hired_date\":\"0000-00-00\"}", employee, orgB), 200);
        // The stored document has lower-case keys and no hired_date: the zero date arrived as
        // null, and the earlier 2020-01-02 value does not survive.
        assertEquals(Map.of("id", employee, "organization_id", orgB, "name", "Ann B"), cacheProvider.getDocument(DocumentType.Employee, employee));
        assertEquals(0, cacheProvider.getSetSize(DocumentType.Organization, orgA));
        assertEquals(1, cacheProvider.getSetSize(DocumentType.Organization, orgB));
        try (Jedis jedis = new Jedis(CONFIG.getHost(), CONFIG.getPort())) {
            // The sync key for the Employee type holds the ts_ms of the last event, 200, as text.
            assertEquals("200", jedis.get(CacheTableConstant.getSyncKey(DocumentType.Employee)));
        }

        String organization = newId();
        upset("tenant_organizations", "null", String.format("{\"id\":\"%s\",\"supervise_depart_id\":\"%s\"}", organization, department), 300);
        // supervise_depart_id puts the organization in the Department set.
        assertEquals(Set.of(organization), cacheProvider.getSet(DocumentType.Department, department));

        String user = newId(), otherUser = newId();
        upset("tenant_user_credentials", "null", String.format("{\"id\":\"%s\",\"tenant_user_id\":\"%s\",\"selected\":1,\"number\":\"N1\",\"head_photo\":\"p.png\"}", newId(), user), 400);
        upset("tenant_user_credentials", "null", String.format("{\"id\":\"%s\",\"tenant_user_id\":\"%s\",\"selected\":0,\"number\":\"N2\"}", newId(), otherUser), 500);
        // selected 1 copies number and head_photo onto the user document.
        assertEquals(Map.of("number", "N1", "head_photo", "p.png"), cacheProvider.getDocument(DocumentType.User, user));
        // selected 0 writes nothing, and a missing document reads as an empty map rather than
        // null.
        assertTrue(cacheProvider.getDocument(DocumentType.User, otherUser).isEmpty());
    }

    @Test
    void stationChangesDropSelectedStationDocuments() {
        String station = newId(), oldStation = newId(), employee = newId(), otherEmployee = newId();
        // The first read loads the document, and the second comes from the cache.
        assertTrue(loadsSelectedStation(employee, station));
        assertFalse(loadsSelectedStation(employee, station));
        assertTrue(loadsSelectedStation(otherEmployee, oldStation));
        // Moving person p1 from oldStation to station expires the person sets of both stations.
        upset("tlk_attendance_site_person_info", String.format("{\"id\":\"p1\",\"ITEM_attendanceSiteId\":\"%s\"}", oldStation),
                String.format("{\"id\":\"p1\",\"ITEM_attendanceSiteId\":\"%s\"}", station), 600);
        // After that expiry, the selected-station documents of both employees load again.
        assertTrue(loadsSelectedStation(employee, station));
        assertTrue(loadsSelectedStation(otherEmployee, oldStation));

        // A change to the station's base row expires only that station.
        upset("tlk_attendance_site_base_info", "null", String.format("{\"id\":\"%s\",\"ITEM_attendanceSiteName\":\"Gate\"}", station), 700);
        assertTrue(loadsSelectedStation(employee, station));
        // The employee on oldStation is therefore still served from the cache.
        assertFalse(loadsSelectedStation(otherEmployee, oldStation));
    }

    /**
     * Reads the employee's selected station through the cache, and tells whether it was loaded.
     */
    private boolean loadsSelectedStation(String employee, String station) {
        // Counts extractor calls: one call means the cache missed and loaded, and zero means a
        // hit.
        AtomicInteger extracts = new AtomicInteger();
        Map<String, String> document = cacheProvider.getDocumentFromCache(DocumentType.Employee_Selected_Security_Station, employee,
                (type, id) -> {
                    extracts.incrementAndGet();
                    return new HashMap<>(Map.of("ATTENDANCESITEID", station));
                });
        assertEquals(Map.of("ATTENDANCESITEID", station), document);
        return extracts.get() == 1;
    }

    @Test
    void readsThroughTheCacheAndExpires() {
        String first = newId(), second = newId();
        AtomicInteger extracts = new AtomicInteger();
        DockMapDbExtractor extractor = (type, id) -> {
            extracts.incrementAndGet();
            return new HashMap<>(Map.of("id", id, "type", type.name()));
        };
        assertEquals(Map.of("id", first, "type", "Employee"), cacheProvider.getDocumentFromCache(DocumentType.Employee, first, extractor));
        assertEquals(Map.of("id", first, "type", "Employee"), cacheProvider.getDocumentFromCache(DocumentType.Employee, first, extractor));
        // The trailing 1 is a time to live, which the check below shows to be in minutes.
        cacheProvider.getDocumentFromCache(DocumentType.Department, second, extractor, 1);
        // Two loads in all, because the repeated Employee read was a cache hit.
        assertEquals(2, extracts.get());
        try (Jedis jedis = new Jedis(CONFIG.getHost(), CONFIG.getPort())) {
            long ttl = jedis.ttl("dt:Employee:" + first);
            // The default time to live is 7200 minutes, which is 432000 seconds. The lower bound
            // of 7100 minutes leaves slack for delay between write and check.
            assertTrue(ttl > 7100 * 60 && ttl <= 7200 * 60, String.valueOf(ttl));
            long shortTtl = jedis.ttl("dt:Department:" + second);
            // A time to live of 1 minute shows as at most 60 seconds.
            assertTrue(shortTtl > 0 && shortTtl <= 60, String.valueOf(shortTtl));

            cacheProvider.expireCache(DocumentType.Employee, first);
            // expireCache deletes the key outright rather than shortening its time to live.
            assertFalse(jedis.exists("dt:Employee:" + first));
            // Reloading creates a key for the batch call to remove.
            cacheProvider.getDocumentFromCache(DocumentType.Employee, first, extractor);
            // The list form expires several documents of different types in one call.
            cacheProvider.expireCache(List.of(DocumentExpiredDTO.create(DocumentType.Employee, first),
                    DocumentExpiredDTO.create(DocumentType.Department, second)));
            assertFalse(jedis.exists("dt:Employee:" + first));
            assertFalse(jedis.exists("dt:Department:" + second));
        }
    }

    @Test
    void cachesTheMissOfADocumentTheDatabaseLacks() {
        String missing = newId();
        AtomicInteger extracts = new AtomicInteger();
        DockMapDbExtractor noRow = (type, id) -> {
            extracts.incrementAndGet();
            return null;
        };
        // When the extractor finds no row, a placeholder map of empty to empty is cached and
        // returned.
        assertEquals(Map.of("empty", "empty"), cacheProvider.getDocumentFromCache(DocumentType.Department, missing, noRow));
        assertEquals(Map.of("empty", "empty"), cacheProvider.getDocumentFromCache(DocumentType.Department, missing, noRow));
        // The second read hit the cached placeholder, so the extractor was called only once.
        assertEquals(1, extracts.get());
    }
}
