/*
 * Serializable value pairing a region code with a department id and name.
 */
package com.synefen.event.job.core.domain.documents;

import lombok.Data;

import java.io.Serializable;

@Data
public class SuperviseDepartValueType implements Serializable {
    private String regionCode;

    private String departId;

    private String departName;
}
