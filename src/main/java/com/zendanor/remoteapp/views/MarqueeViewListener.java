/*
 * Notified by MarqueeView when scrolling completes all repeats uncancelled.
 */
package com.zendanor.remoteapp.views;

public interface MarqueeViewListener {
	void onFinishMarquee();
}
