/*
 * Pairs a document with a version number, with accessors generated by Lombok.
 */
package com.synefen.event.job.core.domain.documents;

import lombok.Data;

@Data
public class SyncDocument {
    private DocumentAbstract document;

    private long version;
}
