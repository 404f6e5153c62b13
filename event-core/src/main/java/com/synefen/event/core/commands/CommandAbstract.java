/*
 * Empty abstract base that command types can extend.
 */
package com.synefen.event.core.commands;

public abstract class CommandAbstract {
}
