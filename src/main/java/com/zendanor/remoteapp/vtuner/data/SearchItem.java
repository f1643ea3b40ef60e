/*
 * Search entry: parse stores SearchURL in the inherited url and SearchURLBackUp in urlBackUp,
 * matching names case-sensitively and ignoring other tags.
 */
package com.zendanor.remoteapp.vtuner.data;

public class SearchItem extends ItemWithUrl
{

	// tags
	private static final String SEARCH_URL = "SearchURL";
	private static final String SEARCH_URL_BACKUP = "SearchURLBackUp";

	
	@Override
	public void parse(String tagName, String data)
	{
		if (SEARCH_URL.equals(tagName))
			this.setUrl(data);
		else if (SEARCH_URL_BACKUP.equals(tagName))
			this.setUrlBackUp(data);
		
		return;
	}

}
