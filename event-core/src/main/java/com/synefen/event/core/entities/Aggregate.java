package com.synefen.event.core.entities;

/**
 * 聚合根标记
 */
public interface Aggregate {
}
