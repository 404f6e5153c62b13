/*
 * Tests whether a string holds any letter, Latin or not, and gives false for null.
 */
package com.synefen.event.core.utils;

public class StringUtils {
    /**
     * 是否包含字母
     */
    public static boolean hasAlpha(String value) {
        return value != null && value.chars().anyMatch(Character::isLetter);
    }
}
