/*
 * Empty abstract base that marks table-mapped entities such as JobEntity as Aggregate types.
 */
package com.synefen.event.job.domain.entities;

import com.synefen.event.core.entities.Aggregate;

public abstract class TableEntityAbstract implements Aggregate {
}
