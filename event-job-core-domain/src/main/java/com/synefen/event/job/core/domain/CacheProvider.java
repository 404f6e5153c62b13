/*
 * Declares operations on cached documents and their relative sets, each addressed by a
 * DocumentType and id; BeanFactory supplies the CacheProviderImpl instance used through this
 * interface.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.BinlogMapDTO;
import com.synefen.event.job.core.domain.dtos.DocumentExpiredDTO;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface CacheProvider {
    void upset(BinlogMapDTO binlogMap);

    void update(DocumentType documentType, String id, Map<String, String> newValues);

    void addRelative(DocumentType documentType, String id, Collection<String> newValues);

    void removeRelative(DocumentType documentType, String id, Collection<String> newValues);

    Map<String, String> getDocument(DocumentType documentType, String id);

    /**
     * The extractor returns a field map for a type and id; the overload below also takes
     * validateSeconds.
     */
    Map<String, String> getDocumentFromCache(DocumentType documentType, String id, DockMapDbExtractor dockMapDbExtractor);

    long getSetSize(DocumentType documentType, String id);

    Set<String> getSet(DocumentType documentType, String id);

    void close();

    /**
     * Overloaded below to expire many entries at once from DocumentExpiredDTO items.
     */
    void expireCache(DocumentType relatedDocumentType, String relatedRedisId);

    Map<String, String> getDocumentFromCache(
            DocumentType documentType, String id, DockMapDbExtractor dockMapDbExtractor, int validateSeconds);

    void expireCache(Collection<DocumentExpiredDTO> expiredDtos);
}
