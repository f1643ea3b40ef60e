package com.zendanor.remoteapp.vtuner.service;

import com.zendanor.remoteapp.vtuner.data.ItemBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Directory lists kept between screens, by request URL. Nothing in the app stores a list here, so
 * the cache stays empty and ControlvTuner runs the token and login chain whenever it opens.
 */
public class Cache {

	private static Cache sInstance = null;

	/**
	 * Keyed by request URL. Only IsEmpty reads it, so it stays empty.
	 */
	private final Map<String, List<ItemBase>> mLists = new HashMap<String, List<ItemBase>>();

	private Cache() {
	}

	/**
	 * Synchronized, so two threads asking at once still share one instance and one map.
	 */
	public static synchronized Cache getInstance() {
		if (sInstance == null) {
			sInstance = new Cache();
		}
		return sInstance;
	}

	public synchronized boolean IsEmpty() {
		return mLists.isEmpty();
	}
}
