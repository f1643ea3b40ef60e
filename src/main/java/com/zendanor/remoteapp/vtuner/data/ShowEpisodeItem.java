/*
 * Reuses the station fields for a single show episode by overriding parse with episode tag names.
 * As a result, a StationName, Sponsored or HasSchedule tag sent to this item is ignored, and the
 * flags stay false.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowEpisodeItem extends RadioStationItem
{
	///////////////////////////////
	// TAG NAMES
	private static final String SHOW_EPISODE_ID = "ShowEpisodeID";
	private static final String SHOW_EPISODE_NAME = "ShowEpisodeName";
	private static final String SHOW_EPISODE_DESC = "ShowDesc";
	private static final String SHOW_EPISODE_URL = "ShowEpisodeURL";
	private static final String SHOW_WEBSITE_URL = "ShowEpisodeURL";
	private static final String SHOW_FORMAT = "ShowFormat";
	private static final String SHOW_COUNTRY = "Country";
	private static final String SHOW_MIME = "ShowMime";
	/**
	 * Same tag text as the parent's station logo tag, so logos are read the same way for both
	 * types.
	 */
	private static final String SHOW_EPISODE_LOGO = "Logo";		
	private static final String BOOKMARK_SHOW = "BookmarkShow";

	@Override
	public void parse(String tagName, String data)
	{
		if (SHOW_EPISODE_ID.equals(tagName))
			this.setStationId(data);
		else if (SHOW_EPISODE_NAME.equals(tagName))
			this.setName(data);
		else if (SHOW_EPISODE_DESC.equals(tagName))
			this.setDescription(data);
		else if (SHOW_EPISODE_URL.equals(tagName))
			this.setStationUrl(data);
		else if (SHOW_EPISODE_LOGO.equals(tagName))
			this.setStationLogo(data);
		else if (BOOKMARK_SHOW.equals(tagName))
			this.setBookmark(data);
		else if (SHOW_FORMAT.equals(tagName))
			this.setFormat(data);
		else if (SHOW_COUNTRY.equals(tagName))
			this.setLocation(data);
		else if (SHOW_WEBSITE_URL.equals(tagName))
			this.setWebsiteUrl(data);
		else if (SHOW_MIME.equals(tagName))
			this.setMimeType(data);
		
		return;

	}
	

}
