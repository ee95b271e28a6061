package com.zebra.ASCII_SDK;

/** Which settings a ".noexec" query asks for: the current ones or the defaults. */
public enum CONFIG_TYPE {
    /**
     * Adding a constant before DEFAULT would change its ordinal.
     */
    CURRENT,
    DEFAULT
}
