/*
 * Marker type for BD listeners; it declares no callback methods.
 */
package com.zendanor.remoteapp.service;

public interface BdListener {
}
