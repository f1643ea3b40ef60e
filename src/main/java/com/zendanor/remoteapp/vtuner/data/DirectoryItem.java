/*
 * Models a directory entry that is filled tag by tag. parse routes each tag name to a setter, and
 * the two link fields are held by the ItemWithUrl parent. toString prints all four values.
 * Unmatched tags are ignored, and a repeated tag overwrites the earlier value.
 */
package com.zendanor.remoteapp.vtuner.data;

public class DirectoryItem extends ItemWithUrl
{
	// tags
	private static final String								TITLE_TAG				= "Title";
	private static final String								URL_TAG					= "UrlDir";
	private static final String								URL_BACKUP_TAG			= "UrlDirBackUp";
	private static final String								ICON_TAG				= "IconTitle";

	// default icon title used until one is parsed
	private static final String								DEFAULT_ICON_TITLE		= "variety";

	// members
	private String										title					= "FIXME: NO TITLE";
	private String										iconTitle				= DEFAULT_ICON_TITLE;

	///////////////////////////////
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getIconTitle()
	{
		return iconTitle;
	}

	public void setIconTitle(String iconTitle)
	{
		this.iconTitle = iconTitle;
	}

	///////////////////////////////
	@Override
	public String toString()
	{
		return "DirItem: Url: " + this.getUrl() + "\n" + "UrlBackUp: " + this.getUrlBackUp() + "\n" 
							+ "Title: " + this.getTitle() + "\n" + "IconTitle: " + this.getIconTitle() + "\n";
	}

	///////////////////////////////
	@Override
	public void parse(String tagName, String value)
	{
		// Tag names must match exactly, including case, so "title" falls through every branch and
		// changes nothing.
		if (TITLE_TAG.equals(tagName))
			this.setTitle(value);
		else if (URL_TAG.equals(tagName))
			this.setUrl(value);
		else if (URL_BACKUP_TAG.equals(tagName))
			this.setUrlBackUp(value);
		else if (ICON_TAG.equals(tagName))
			this.setIconTitle(value);

	}

}
