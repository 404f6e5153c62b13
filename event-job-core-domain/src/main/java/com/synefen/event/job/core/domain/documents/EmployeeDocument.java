/*
 * Employee record with organization, department and two supervise-department values. Lombok
 * generates the accessors, and equals and hashCode use only this class's fields, not
 * DocumentAbstract's.
 */
package com.synefen.event.job.core.domain.documents;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@EqualsAndHashCode(callSuper = false)
@Data
public class EmployeeDocument extends DocumentAbstract {
    private String id;

    private int occupation_type;

    private String tenant_user_id;

    private int is_domain_admin;

    private int status;

    private String organization_id;

    private String organization_name;

    private Date hired_date;

    private Date leave_time;

    private String department_id;

    private String department_name;

    /**
     * Both supervise fields share the shape of region code, department id and department name.
     */
    private SuperviseDepartValueType securitySupervise;

    private SuperviseDepartValueType orgSupervise;
}
