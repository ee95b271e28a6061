package com.symbol.zebrahud;

/**
 * Kinds of widget a screen JSON can place; only TEXT and IMAGE are drawn.
 */
public enum WidgetType {
    TEXT,
    IMAGE,
    /**
     * NONE is the type a widget keeps when its type is not set.
     */
    NONE
}
