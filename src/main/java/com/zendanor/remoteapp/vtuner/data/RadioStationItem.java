/*
 * Holds one station's details, filled by parse. parse compares each tag name against a fixed set
 * of constants and calls the matching setter, or sets a flag for the three yes/no tags. The first
 * matching branch wins, unmatched tags are ignored, and a repeated tag overwrites text fields.
 * ShowEpisodeItem reuses these fields through its own parse, which uses different tag names.
 * toString joins every field into one text for logging.
 */
package com.zendanor.remoteapp.vtuner.data;

public class RadioStationItem extends ItemBase
{
	////////////////////////////
	// TAGS
	private static final String				STATION_NAME_TAG				  = "StationName";
	private static final String				STATION_FORMAT_TAG				  = "StationFormat";
	private static final String				STATION_LOCATION_TAG			  = "StationLocation";
	private static final String				STATION_DESCRIPTION_TAG			  = "StationDesc";
	private static final String				STATION_ID						  = "StationId";
	private static final String				STATION_URL_TAG					  = "StationUrl";
	private static final String				STATION_LOGO					  = "Logo";
	private static final String				SPONSORED						  = "Sponsored";
	private static final String				HAS_SCHEDULE					  = "HasSchedule";
	private static final String				HAS_PODCAST						  = "HasPod";
	private static final String		    	BOOKMARK						  = "Bookmark";
	private static final String				STATION_WEBSITE_URL_TAG			  = "HURL";
	private static final String				STATION_MIME					  = "StationMime";

	//////////////////////////////
	// default format used until one is parsed
	private static final String				DEFAULT_FORMAT					  = "variety";

	//////////////////////////////
	// members
	private String		    	name;
	private String		    	stationUrl;
	private String		    	stationLogo;
	private String		    	stationId;
	private String		    	bookmark;
	/**
	 * Stays "variety" when the parsed data has no StationFormat tag.
	 */
	private String		      	format								 	  = DEFAULT_FORMAT;
	private String		      	location;
	private String		      	description								= "";
	private String		      	websiteUrl								= "";
	/**
	 * Set only through setStationLocation; parse sends the StationLocation tag to location
	 * instead.
	 */
	private String		      	stationLocation							= "";
	private String			  	mimeType							    = "";

	/**
	 * During parsing the three flags can only be switched to true. A later "N" or "false" value
	 * leaves an earlier true in place, and only the setters can clear them.
	 */
	private boolean				hasSchedule								= false;
	private boolean				hasPodcast								= false;
	private boolean             isSponsored							    = false;

	public boolean hasPodcast()
	{
		return hasPodcast;
	}

	public void setHasPodcast(boolean hasPodcast)
	{
		this.hasPodcast = hasPodcast;
	}

	public String getWebsiteUrl()
	{
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl)
	{
		this.websiteUrl = websiteUrl;
	}

    public String getStationLocation()
	{
		return stationLocation;
	}

	public void setStationLocation(String stationLocation)
	{
		this.stationLocation = stationLocation;
	}

	public String getStationId()
	{
		return stationId;
	}

	public void setStationId(String stationId)
	{
		this.stationId = stationId;
	}

	public String getStationLogo()
	{
		return stationLogo;
	}

	public void setStationLogo(String logoUrl)
	{
		this.stationLogo = logoUrl;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}
	///////////////////////////////

	@Override
	public String toString()
	{
		// Each value is followed by a newline, and fields that were never parsed print as "null".
		return "StationType: " + "StationUrl" + this.getStationUrl() + "\n" + "name: " + this.getName() + "\n" + "format: " + this.getFormat() + "\n"
				+ "location: " + this.getLocation() + "\n" + "desc: " + this.getDescription() + "\n" + "Bookmark: " + this.getBookmark() + "\n"  
						+ "StationId: " + this.getStationId() + "\n" + "StationLocation: " + this.getStationLocation() + "\n" + "StationLogo: " + this.getStationLogo() + "\n"
						+ "WebSiteUrl: " + this.getWebsiteUrl() + "\n" + "HasSchedule: " + hasSchedule + "\n" + "HasPadcast: " + hasPodcast() + "\n" + "IsSponsored: " 
						+ isSponsored() + "\n";
	}

	@Override
	public void parse(String tagName, String value)
	{
		if (STATION_NAME_TAG.equals(tagName))
			this.setName(value);
		else if (STATION_FORMAT_TAG.equals(tagName))
			this.setFormat(value);
		else if (STATION_LOCATION_TAG.equals(tagName))
			this.setLocation(value);
		else if (STATION_DESCRIPTION_TAG.equals(tagName))
			this.setDescription(value);
		else if (STATION_URL_TAG.equals(tagName))
			this.setStationUrl(value);
		else if (STATION_LOGO.equals(tagName))
			this.setStationLogo(value);
		else if (STATION_ID.equals(tagName))
			this.setStationId(value);
		else if (SPONSORED.equals(tagName))
		{
			// Only the exact value "Y" marks the station sponsored; "y" or "Yes" leave it
			// unchanged, and a null value throws NullPointerException.
			if (value.equals("Y"))
				this.setSponsored(true);
		}
		else if (HAS_SCHEDULE.equals(tagName))
		{
			// A case-sensitive substring test: "true" and "is true" set the flag, while "True" and
			// "1" do not, and a null value throws NullPointerException.
			if (value.contains("true"))
				hasSchedule = true;
		}
		else if (HAS_PODCAST.equals(tagName))
		{
			if (value.contains("true"))
				hasPodcast = true;
		}
		else if (BOOKMARK.equals(tagName))
			this.setBookmark(value);
		else if (STATION_WEBSITE_URL_TAG.equals(tagName))
			this.setWebsiteUrl(value);
		else if (STATION_MIME.equals(tagName))
			this.setMimeType(value);
		
		return;

	}
	
	public boolean isSponsored()
	{
		return isSponsored;
	}
	
	public void setSponsored(boolean isSponsored)
	{
		this.isSponsored = isSponsored;
	}
	
	public void setStationUrl(String url)
	{
		this.stationUrl = url;
	}

	////////////////////////////
	public String getBookmark()
	{
		return bookmark;
	}

	public void setBookmark(String bookmark)
	{
		this.bookmark = bookmark;
	}

	public String getStationUrl()
	{
		return stationUrl;
	}
	
	public boolean hasSchedule()
	{
		return hasSchedule;
	}
	
	public void setSchedule(boolean hasSchedule)
	{
		this.hasSchedule = hasSchedule;
	}

}
