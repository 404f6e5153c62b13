/*
 * Implements DocumentRepository with empty method bodies, so upset, update and addRelative accept
 * their arguments and return without storing or reading anything.
 */
package com.synefen.event.job.core.domain.impls;

import com.synefen.event.job.core.domain.DocumentRepository;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.util.Collection;
import java.util.Map;

/**
 * wait 等待扩展
 */
public class DocumentRepositoryImpl implements DocumentRepository {

    @Override
    public void upset(DocumentType documentType, Map<String, String> value) {

    }

    @Override
    public void update(DocumentType documentType, String id, Map<String, String> value) {

    }

    @Override
    public void addRelative(DocumentType documentType, String id, Collection<String> relativeIds) {

    }
}
