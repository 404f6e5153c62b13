package com.synefen.event.core;

/**
 * 枚举值接口
 */
public interface IEnumValue {
    /**
     * 编码
     */
    int getCode();

    /**
     * 名称
     */
    String getName();
}
