/*
 * Abstract parent holding a primary link and a backup link for the item types whose parse fills
 * them; both start null until set.
 */
package com.zendanor.remoteapp.vtuner.data;

public abstract class ItemWithUrl extends ItemBase
{
	////////////////////////////
	private String					url;
	private String					urlBackUp;

	////////////////////////////
	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrlBackUp()
	{
		return urlBackUp;
	}

	public void setUrlBackUp(String urlBackUp)
	{
		this.urlBackUp = urlBackUp;
	}
}
