package com.synefen.event.constants;

/**
 * <h1>MetaConstants</h1>
 * <p>
 * <h2>内置MetaKey常量接口</h2>
 * <p>
 *
 */
public class MetaConstants {

    /**
     * <h2>应用基础数据元命名空间</h2>
     * <p>
     */
    public static final String PLATFORM_APP = "platform_app";
    /**
     * <h2>用户基础数据元命名空间</h2>
     * <p>
     */
    public static final String PLATFORM_USER_FORM = "platform_user_form";
    /**
     * <h2>企业基础数据元命名空间</h2>
     * <p>
     */
    public static final String PLATFORM_ENTERPRISE_FORM = "platform_enterprise_form";
    /**
     * <h2>部门基础数据元命名空间</h2>
     * <p>
     */
    public static final String PLATFORM_DEPARTMENT_FORM = "platform_department_form";
}
