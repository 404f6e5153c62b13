/*
 * Empty serializable base type shared by the document classes and SyncDocument.
 */
package com.synefen.event.job.core.domain.documents;

import lombok.Data;

import java.io.Serializable;

@Data
public abstract class DocumentAbstract implements Serializable {

}
