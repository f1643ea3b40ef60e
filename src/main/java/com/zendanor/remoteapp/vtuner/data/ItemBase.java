/*
 * Base type and factory for parsed list items. createItem maps a type string to a new, empty
 * subclass, and callers then feed it tag/value pairs through parse, which each subclass overrides.
 * It also holds an item count parsed from text.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ItemBase
{
	private int								itemCount;

	private static final String				DIR_TYPE				= "Dir";
	private static final String				STATION_TYPE			= "Station";
	private static final String				PREVIOUS_TYPE			= "Previous";
	private static final String				DISPLAY_TYPE			= "Display";
	private static final String				SHOW_TYPE				= "Show";
	private static final String				SHOW_ON_DEMAND_TYPE		= "ShowOnDemand";
	private static final String				SHOW_EPISODE_TYPE		= "ShowEpisode";
	private static final String				SEARCH_TYPE				= "Search";

	public int getItemCount()
	{
		return itemCount;
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text such as
	 * "12a", and the old count is kept; "12" stores 12.
	 */
	public void setItemCount(String itemCount)
	{
		int count = Integer.parseInt(itemCount);
		this.itemCount = count;
	}

	static public ItemBase createItem(String type)
	{
		// A null type throws NullPointerException here. Any unmatched or differently cased name,
		// such as "dir", returns null, so callers must check the result.
		if (type.equals(DIR_TYPE))
			return new DirectoryItem();
		else if (type.equals(STATION_TYPE))
			return new RadioStationItem();
		else if (type.equals(PREVIOUS_TYPE))
			return new PreviousItem();
		else if (type.equals(DISPLAY_TYPE))
			return new DisplayItem();
		else if (type.equals(SHOW_TYPE))
			return new ShowItem();
		else if (type.equals(SHOW_ON_DEMAND_TYPE))
			return new ShowOnDemandItem();
		else if (type.equals(SHOW_EPISODE_TYPE))
			return new ShowEpisodeItem();
		else if (type.equals(SEARCH_TYPE))
			return new SearchItem();
		else
			return null;

	}

	/**
	 * The default does nothing, so a type without its own parse drops every tag.
	 */
	public void parse(String tag, String data)
	{
	}

}
