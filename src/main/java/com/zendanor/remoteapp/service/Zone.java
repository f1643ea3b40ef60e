/*
 * Constants identifying zones 0 through 4, with 0 meaning none; the private constructor prevents
 * instantiation.
 */
package com.zendanor.remoteapp.service;

/**
 * Zone identifiers.
 */
public final class Zone {

    public static final int ZONE_NONE = 0;

    public static final int ZONE_MAIN = 1;

    public static final int ZONE_ZONE2 = 2;

    public static final int ZONE_ZONE3 = 3;

    public static final int ZONE_ZONE4 = 4;

    private Zone() {
    }
}
