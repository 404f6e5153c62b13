package com.synefen.event.enums;

/**
 * <h1>EventAction</h1>
 * <p>
 * <h2>事件Action枚举</h2>
 * <p>
 *
 */
public enum EventAction {

    /**
     * Used by EventSourceRepository.findAll to filter event records by action.
     */
    Created,    //创建

    Modified,   //修改

    Deleted     //删除
}
