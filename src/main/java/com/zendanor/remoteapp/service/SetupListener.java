/*
 * Empty marker type that SetupControl registers with the service through addSetupListener.
 */
package com.zendanor.remoteapp.service;

public interface SetupListener {

}
