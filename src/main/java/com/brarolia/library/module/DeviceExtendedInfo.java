/*
 * Optional scan values, each paired with a flag that says whether it was set.
 */
package com.brarolia.library.module;

public class DeviceExtendedInfo {
    public boolean hasLevel;
    public int level;
    public boolean hasSubVersion;
    public int subVersion;
    public boolean hasTimeOffset;
    public int timeOffset;
}
