/*
 * Accepts the same command calls as the other AbsBdManagerImpl subclass, but only logs entry to
 * each and returns without queuing anything. Its handleMessage has an empty body, so any message
 * delivered to it is ignored.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

public class BdVirtualImpl extends AbsBdManagerImpl {

	/* package */ BdVirtualImpl(Looper looper) {
		super(looper);
	}
	/**
	 * No native call or message is produced for any command, whatever the command or repeat flag.
	 */
	@Override
	/* package */ void bdCommand(BdControl.BdCommand command,boolean repeat) {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void play() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void pause() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void stop() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void skip(int direction) {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void cursor(int direction) {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void menuOnOff() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void enter() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void audio() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void subTitle() {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void power(int power) {
		LogUtil.IN();
		return;
	}
	@Override
	/* package */ void openClose() {
		LogUtil.IN();
		return;
	}
	@Override
	public void handleMessage(Message msg) {
	}
	
}
