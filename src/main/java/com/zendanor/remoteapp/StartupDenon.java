/*
 * Startup subclass adding nothing; the launch flow is entirely inherited.
 */
package com.zendanor.remoteapp;

public class StartupDenon extends Startup {
}
