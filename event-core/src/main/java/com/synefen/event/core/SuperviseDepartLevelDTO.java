/*
 * Immutable pair of region id and code for a supervising department level.
 */
package com.synefen.event.core;

/**
 * 监管部门级别DTO
 */
public class SuperviseDepartLevelDTO {
    /**
     * 区域id
     */
    private final String regionId;
    /**
     * 编码
     */
    private final String code;

    public SuperviseDepartLevelDTO(String regionId, String code) {
        this.regionId = regionId;
        this.code = code;
    }

    /**
     * Takes code first and regionId second, the reverse of the constructor, and swaps them when
     * delegating.
     */
    public static SuperviseDepartLevelDTO create(String code, String regionId) {
        return new SuperviseDepartLevelDTO(regionId, code);
    }

    /**
     * 区域id
     */
    public String getRegionId() {
        return this.regionId;
    }

    /**
     * 编码
     */
    public String getCode() {
        return this.code;
    }
}
