/*
 * Maps each zone key to a power state (ON, STANDBY or OFF) built from two parallel arrays.
 */
package com.zendanor.remoteapp.service.status;

import java.util.HashMap;

public class PowerStatus {

	public static final int ON = 0;
	public static final int STANDBY = 1;
	public static final int OFF = 2;

	private HashMap<Integer, Integer> mStatus = new HashMap<Integer, Integer>();

	/**
	 * value needs at least key.length entries; a repeated key keeps its last value.
	 */
	PowerStatus(int[] key, int[] value) {

		for(int i = 0; i < key.length; i++) {
			mStatus.put(key[i], value[i]);
		}

	}
	
	/**
	 * A zone missing from the keys makes get return null, and unboxing it throws
	 * NullPointerException.
	 */
	public int getPower(int zone) {
		return mStatus.get(zone).intValue();
	}

}
