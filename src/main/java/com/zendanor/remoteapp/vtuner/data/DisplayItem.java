package com.zendanor.remoteapp.vtuner.data;

/**
 * Entry that only shows a line of text, such as "No Stations found"; its text comes from the
 * "Display" tag.
 */
public class DisplayItem extends ItemBase
{
	// tags
	private static final String DISPLAY_TAG = "Display";

	// members
	private String text = "";

	/**
	 * Returns "" until a Display tag has been parsed.
	 */
	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public void parse(String tagName, String data)
	{
		// Every other tag is ignored, so only the Display tag can change the text.
		if (DISPLAY_TAG.equals(tagName))
			this.setText(data);

		return;
	}

}
