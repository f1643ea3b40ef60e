/*
 * Item for a back entry: parse stores the UrlPrevious tag in the inherited url and
 * UrlPreviousBackUp in urlBackUp, and ignores all other tags.
 */
package com.zendanor.remoteapp.vtuner.data;

public class PreviousItem extends ItemWithUrl
{
	private static final String PREVIOUS_URL_TAG = "UrlPrevious";
	private static final String PREVIOUS_URL_BACKUP_TAG = "UrlPreviousBackUp";

	@Override
	public void parse(String tagName, String value)
	{
		if (PREVIOUS_URL_TAG.equals(tagName))
			this.setUrl(value);
		else if (PREVIOUS_URL_BACKUP_TAG.equals(tagName))
			this.setUrlBackUp(value);
			
		return;
	
	}

}
