/*
 * Single callback reporting a udn together with an alive flag.
 */
package com.zendanor.remoteapp.service;

public interface CommonSsdpListener {
    void onSsdpNotify(String udn, boolean alive);
}
