/*
 * A single compile-time switch; as a static final constant it is inlined, so changing it needs a
 * rebuild of the code that reads it.
 */
package com.brarolia.library.config;

/**
 * Switches the protocol's packet logging.
 */
public final class DebugConfig {
    public static final boolean DEBUG = true;
}
