/*
 * Serializable write interface for documents: upsert a field map by type, update the fields of one
 * id, or add relative ids to one.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public interface DocumentRepository extends Serializable {
    void upset(DocumentType type, Map<String, String> values);

    void update(DocumentType type, String id, Map<String, String> values);

    void addRelative(DocumentType type, String id, Collection<String> relatives);
}
