/*
 * On-demand show entry that keeps its own id, name and bookmark, while its links go to the
 * inherited url fields. parse maps five tags to setters and ignores the rest, and toString lists
 * four of the values for logging.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowOnDemandItem extends ItemWithUrl
{
	// tags
	private static final String SHOW_ON_DEMAND_ID = "ShowOnDemandID";
	private static final String SHOW_ON_DEMAND_NAME = "ShowOnDemandName";
	private static final String SHOW_ON_DEMAND_URL = "ShowOnDemandURL";
	private static final String SHOW_ON_DEMAND_URL_BACK_UP = "ShowOnDemandURLBackUp";
	/**
	 * Same tag text that ShowEpisodeItem uses for its bookmark, so both types read it the same
	 * way.
	 */
	private static final String BOOKMARK_SHOW = "BookmarkShow";

	// members
	private String id;
	private String name;
	private String bookmark;
	
	////////////////////////
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getBookmark()
	{
		return bookmark;
	}

	public void setBookmark(String bookmark)
	{
		this.bookmark = bookmark;
	}
	

	
	/////////////////////////////	
	@Override
	public void parse(String tagName, String data)
	{
		if (SHOW_ON_DEMAND_ID.equals(tagName))
			this.setId(data);
		else if (SHOW_ON_DEMAND_NAME.equals(tagName))
			this.setName(data);
		else if (SHOW_ON_DEMAND_URL.equals(tagName))
			this.setUrl(data);
		else if (SHOW_ON_DEMAND_URL_BACK_UP.equals(tagName))
			this.setUrlBackUp(data);
		else if (BOOKMARK_SHOW.equals(tagName))
			this.setBookmark(data);
		
		return;

	}
	
	@Override
	public String toString()
	{
		// The id is not printed, and any value that was never parsed shows as "null".
		return "Show On Demand Type: " + "Url" + this.getUrl() + "\n" + "name: " + this.getName() + "\n" 
						+ " UrlBackUp " + this.getUrlBackUp() + "\n" + "bookmark: " + this.getBookmark() + "\n";
	}	
	

}
