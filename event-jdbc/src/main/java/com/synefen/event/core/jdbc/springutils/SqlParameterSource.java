package com.synefen.event.core.jdbc.springutils;

import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.lang.Nullable;

/**
 * SPI用于解析SQL语句中命名参数的参数源。
 * <p>
 * 主要与{@link NamedParameterJdbcTemplate }和{@link NamedParameterJdbcOperations }结合使用。
 * 此接口允许对参数值使用javabean样式的getter方法，通过地图中名称和值的硬编码映射。
 * <p>
 * 这个接口的实现通常应该——虽然不是必须的——为它们要处理的每个命名参数提供相应的SQL类型信息
 * <p>
 * 有关所有可用SqlParameterSource实现的列表，请参阅{@link org.springframework.jdbc.core.namedparam}包。
 * 一个典型的给定一个简单的JavaBean命名属性相适表名称参数绑定是 BeanPropertySqlParameterSource, 给定一个声明映射到参数V名称映射实例 MapSqlParameterSource。
 * 这两个都可以用于{@ link NamedParameterJdbcTemplate}(映射到 MapSqlParameterSource.addValues 变体)。
 *
 * @see org.springframework.jdbc.core.SqlTypeValue
 */
public interface SqlParameterSource {

    /**
     * This reuses Spring's constant so that type codes can pass unchanged between this interface
     * and Spring's SqlParameterSource.
     */
    int TYPE_UNKNOWN = SqlTypeValue.TYPE_UNKNOWN;

    /**
     * 确定给定的命名参数的值是否可用。
     *
     * @param paramName 要查找的参数的名称
     * @return 若参数值提供了为true，否则为false
     */
    boolean hasValue(String paramName);

    /**
     * 获取给定命名参数的值。
     *
     * @param paramName 要查找的参数的名称
     * @return 提供的参数值
     * @throws IllegalArgumentException 如果给定的参数名不可读
     */
    @Nullable
    Object getValue(String paramName) throws IllegalArgumentException;

    /**
     * 确定给定命名参数的SQL类型。
     *
     * @param paramName 要查找的参数的名称
     * @return 参数的SQL类型，如果没有可用的类型，则为SqlParameterSource#TYPE_UNKNOWN
     */
    default int getSqlType(String paramName) {
        // Without an override, every parameter reports an unknown type and the driver decides the
        // binding type.
        return SqlParameterSource.TYPE_UNKNOWN;
    }

    /**
     * 确定给定命名参数的类型名称。
     *
     * @param paramName 要查找的参数的名称
     * @return 参数的类型名称，或者没有可用的类型名称
     * @see Class#getName()
     */
    @Nullable
    default String getTypeName(String paramName) {
        // Null here means no type name is known for the parameter.
        return null;
    }

    /**
     *获取此SqlParameterSource中提供的所有参数名称。
     *
     * @return 获取此SqlParameterSource中提供的所有参数名称。
     */
    @Nullable
    default String[] getParameterNames() {
        // Null means this source cannot list its names, which is different from an empty array.
        return null;
    }

}
