/*
 * Base for tree-shaped readers of device information: each element stores the text of its child
 * tags in a tag-to-string map and offers typed reads over it. Callers feed each tag as
 * startElement, then any setText calls, then endElement. startElement moves the current tag into
 * the previous slot, clears the value and returns doStartElement's answer; false means the tag
 * opens a sub element, which subclasses build in createSubElement. endElement reports true once
 * this element's own tag closes. getValue, getIntValue and getFloatValue read the map and fall
 * back when text is missing or does not parse.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractElement {

    private HashMap<ElementTag, String> mElementMap;
    protected boolean mIsMergeMode = false;
    private ElementTag myTag = null;

    protected AbstractElement(ElementTag myTag) {
        mElementMap = new HashMap<ElementTag, String>();
        hasVaildText = false;
        this.myTag = myTag;
    }

    /**
     * Method called when start_element
     *
     * @param tag : Endpoint parameters
     * @return false: When the tag opens a sub element<br>
     *         true : Otherwise
     */
    public abstract boolean doStartElement(ElementTag tag);

    public boolean startElement(ElementTag tag) {
        hasVaildText = false;
        previousTag = currentTag;
        currentTag = tag;
        currentValue = null;
        return doStartElement(tag);
    }

    public boolean startElement(ElementTag tag, int listIndex) {
        hasVaildText = false;
        previousTag = currentTag;
        currentTag = tag;
        currentValue = null;
        return doStartElement(tag, listIndex);
    }

    public void setText(String text) {
        // Each call overwrites the map entry, so if text for one tag arrives in several calls only
        // the last piece is kept.
        hasVaildText = true;
        currentValue = text;
        if (currentTag != null) {
            mElementMap.put(currentTag, currentValue);
        }
    }

    public boolean endElement(ElementTag tag) {
        // A tag that received no text since its start is still recorded with a null value, which
        // getValue later reports as an empty string.
        if (!hasVaildText) {
            mElementMap.put(currentTag, currentValue);
        }
        doEndElement(tag);
        // Only the close of this element's own tag returns true, telling the caller the element is
        // complete; enum constants compare by identity.
        return tag == myTag();
    }

    public boolean endElement(ElementTag tag, int listIndex) {
        if (!hasVaildText) {
            mElementMap.put(currentTag, currentValue);
        }
        doEndElement(tag, listIndex);
        return tag == myTag();
    }

    public void setMergeMode(boolean isTrue) {
        mIsMergeMode = isTrue;
    }

    public boolean isMergeMode() {
        return mIsMergeMode;
    }

    protected void doEndElement(ElementTag tag) {
    }

    protected void doEndElement(ElementTag tag, int listIndex) {
    }

    protected boolean doStartElement(ElementTag tag, int listIndex) {
        // Elements that receive indexed starts must override this; otherwise the tag name is
        // reported in an IllegalArgumentException.
        throw new IllegalArgumentException(tag.name() + " is not a implemented. ");
    }

    protected AbstractElement createSubElement(ElementTag tag) {
        return null;
    }

    protected AbstractElement createSubElement(ElementTag tag, int listIndex) {
        return null;
    }

    private ElementTag previousTag, currentTag;
    private String currentValue;
    private boolean hasVaildText;

    protected ElementTag getPreviousTag() {
        return previousTag;
    }

    protected ElementTag getCurrentTag() {
        return currentTag;
    }

    protected String getCurrentValue() {
        return currentValue;
    }

    /**
     * Redirects later setText calls to a different map key without touching previousTag.
     */
    protected void changeCurrentTag(ElementTag tag) {
        currentTag = tag;
        currentValue = null;
    }

    public String getValue(ElementTag tag) {
        String value = mElementMap.get(tag);
        if (value == null) {
            value = "";
        }
        return value;
    }
    
	public int getIntValue(ElementTag tag, int defaultValue) {
		String value = mElementMap.get(tag);
		try {
			// Only the part before the first dot is parsed: "12.7" gives 12 and "-3.9" gives -3.
			// An empty string still splits into one empty piece, which fails to parse, so the
			// default is returned.
			String[] l = value.split("\\.");
			if (l.length > 0) {
				defaultValue = Integer.parseInt(l[0]);
			}
			else {
				defaultValue = Integer.parseInt(value);
			}
		}
		catch (NumberFormatException e) {
			LogUtil.w(tag.name() + ": NumberFormat error =" + value);
		}
		catch (NullPointerException e) {
			LogUtil.w(tag.name() + ": NullPointerException error =" + value);
		}
		return defaultValue;
	}

	public float getFloatValue(ElementTag tag, float defaultValue) {
		String value = mElementMap.get(tag);
		try {
			defaultValue = Float.parseFloat(value);
		}
		catch (NumberFormatException e) {
			LogUtil.w(tag.name() + ": NumberFormat error =" + value);
		}
		catch (NullPointerException e) {
			LogUtil.w(tag.name() + ": NullPointerException error =" + value);
		}
		return defaultValue;
	}

	ElementTag myTag() {
		return myTag;
	}

	public String name() {
		return myTag.name();
	}
    public void displayMap(String parentTag) {
        for (Map.Entry<ElementTag, String> entry: mElementMap.entrySet()) {
            String value = getValue(entry.getKey());
            if ((value != null) && value.contains("\n")) {
                value = "";
            }
            LogUtil.d(parentTag + entry.getKey() + " = " + value);
        }
    }
}
