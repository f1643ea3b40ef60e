/*
 * Stand-in for Fabric's kit type (the crash-reporting service's base class); it does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
