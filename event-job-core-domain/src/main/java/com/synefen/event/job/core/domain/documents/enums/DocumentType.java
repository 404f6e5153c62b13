/*
 * Kinds of cached document, each holding the SQL that loads its rows by one id bound to the single
 * ? placeholder. The first seven select a row by its own id. The last two read station person rows
 * by station id or by employee id, and the last one also aliases the station column as
 * ATTENDANCESITEID.
 */
package com.synefen.event.job.core.domain.documents.enums;

/**
 * 文档类型, 每种类型带有按id(?参数)加载一份文档的SQL
 */
public enum DocumentType {
    /**
     * Constant names appear in cache keys, such as dt:Employee:<id> in the provider tests, so
     * renaming a constant changes its keys.
     */
    Employee("select * from tenant_employees where id = ?"),
    Department("select * from tenant_departments where id = ?"),
    Organization("select * from tenant_organizations where id = ?"),
    User("select * from tenant_users where id = ?"),
    User_Credentials("select * from tenant_user_credentials where id = ?"),
    SecurityStation("select * from tlk_attendance_site_base_info where id = ?"),
    SecurityStationPerson("select * from tlk_attendance_site_person_info where id = ?"),
    /**
     * 驻勤点的人员集合, id为驻勤点id
     */
    Station_Employee_Set("select * from tlk_attendance_site_person_info where ITEM_attendanceSiteId = ?"),
    /**
     * 人员所选的驻勤点, id为人员id
     */
    Employee_Selected_Security_Station(
            "select *, ITEM_attendanceSiteId as ATTENDANCESITEID from tlk_attendance_site_person_info where ITEM_employeeId = ?");

    /**
     * Set once per constant and read only through getFetchSql.
     */
    private final String fetchSql;

    DocumentType(String fetchSql) {
        this.fetchSql = fetchSql;
    }

    public String getFetchSql() {
        return fetchSql;
    }
}
