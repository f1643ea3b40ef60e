/*
 * Holds the current and the next show for a station as raw strings. parse copies each of seven
 * tags to its matching setter, and start and end times are kept exactly as sent, with no
 * conversion or checking. Fields stay null until their tag appears, a repeated tag overwrites, and
 * any other tag is ignored.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowItem extends ItemBase
{

	// tags
	private static final String SHOW_ID = "ShowId";
	private static final String SHOW_START = "ShowStart";
	private static final String SHOW_END = "ShowEnd";
	private static final String SHOW_NAME = "ShowName";
	private static final String SHOW_NAME_NEXT = "ShowNameNext";
	private static final String SHOW_START_NEXT = "ShowStartNext";
	/**
	 * The Next tags describe the following show and are parsed independently, so an item may hold
	 * a next show without a current one, or the reverse.
	 */
	private static final String SHOW_END_NEXT = "ShowEndNext";

	// members
	private String showId;
	private String showStart;
	private String showEnd;
	private String showName;
	private String showNameNext;
	private String showStartNext;
	private String showEndNext;

	public String getShowId()
	{
		return showId;
	}

	public void setShowId(String showId)
	{
		this.showId = showId;
	}

	public String getShowStart()
	{
		return showStart;
	}

	public void setShowStart(String showStart)
	{
		this.showStart = showStart;
	}

	public String getShowEnd()
	{
		return showEnd;
	}

	public void setShowEnd(String showEnd)
	{
		this.showEnd = showEnd;
	}

	public String getShowName()
	{
		return showName;
	}

	public void setShowName(String showName)
	{
		this.showName = showName;
	}

	public String getShowNameNext()
	{
		return showNameNext;
	}

	public void setShowNameNext(String showNameNext)
	{
		this.showNameNext = showNameNext;
	}

	public String getShowStartNext()
	{
		return showStartNext;
	}

	public void setShowStartNext(String showStartNext)
	{
		this.showStartNext = showStartNext;
	}

	public String getShowEndNext()
	{
		return showEndNext;
	}

	public void setShowEndNext(String showEndNext)
	{
		this.showEndNext = showEndNext;
	}

	
	/////////////////////////////	
	@Override
	public void parse(String tagName, String data)
	{
		// equals needs the whole name, so "ShowNameNext" never matches the "ShowName" branch, and
		// the order of these tests does not matter.
		if (SHOW_ID.equals(tagName))
			this.setShowId(data);
		else if (SHOW_START.equals(tagName))
			this.setShowStart(data);
		else if (SHOW_END.equals(tagName))
			this.setShowEnd(data);
		else if (SHOW_NAME.equals(tagName))
			this.setShowName(data);
		else if (SHOW_NAME_NEXT.equals(tagName))
			this.setShowNameNext(data);
		else if (SHOW_START_NEXT.equals(tagName))
			this.setShowStartNext(data);
		else if (SHOW_END_NEXT.equals(tagName))
			this.setShowEndNext(data);
		
		return;
	}

}
