/*
 * Callback that returns a field map for a given dependent DocumentType and id.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.util.Map;

public interface DockMapDbExtractor {
    Map<String, String> extract(DocumentType dependentType, String id);
}
