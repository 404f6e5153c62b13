/*
 * Carries the type and id of one cached document to drop. create is the only way to set both
 * fields, and CacheProviderImpl.expireCache turns each pair into a dt: key.
 */
package com.synefen.event.job.core.domain.dtos;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.io.Serializable;

public class DocumentExpiredDTO implements Serializable {
    private DocumentType documentType;

    public static DocumentExpiredDTO create(DocumentType documentType, String id) {
        DocumentExpiredDTO expired = new DocumentExpiredDTO();
        expired.documentType = documentType;
        expired.id = id;
        return expired;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getId() {
        return id;
    }

    private String id;
}
