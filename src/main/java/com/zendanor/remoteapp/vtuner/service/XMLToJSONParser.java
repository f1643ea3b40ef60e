/*
 * A SAX handler that turns an XML response into JSON in the container object passed to the
 * constructor. Text from characters() is buffered until each end tag. The end tag then decides
 * where the trimmed text goes: fields of the item being built, the top-level "ItemCount", or, on
 * "Item", the finished item itself.
 */
package com.zendanor.remoteapp.vtuner.service;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * XML to JSON parser class.
 */
public class XMLToJSONParser extends DefaultHandler {

    /**
     * Fields of the item currently being built; it is replaced with a fresh object each time an
     * "Item" element closes.
     */
    private JSONObject mCurrentJSON;
    private JSONObject mJSONData;
    /**
     * Holds the text seen since the last end tag and is cleared at every end tag, so a parent
     * element's text never includes its children's text.
     */
    private StringBuilder mBuilder;

    /**
     * Constructor.
     * 
     * @param obj - JSONObject object which is used as container. 
     */
    public XMLToJSONParser(JSONObject obj) {
        super();
        this.mCurrentJSON = new JSONObject();
        this.mBuilder = new StringBuilder();
        this.mJSONData = obj;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // stored.
        this.mBuilder.append(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        String data = this.mBuilder.toString().trim();
        this.mBuilder.setLength(0);

        try {
            // Elements are matched on localName, which SAX fills in when the parser is
            // namespace-aware. With accumulate, the first item is stored as a single object, and a
            // second one turns "Item" into an array of both. For <Item><Name>A</Name></Item>,
            // "Name" gets "A" in the current object, and then that object is accumulated under
            // "Item".
            if ("Item".equals(localName)) {
                mJSONData.accumulate(localName, mCurrentJSON);
                mCurrentJSON = new JSONObject();
            } else if ("ItemCount".equals(localName)) {
                mJSONData.put(localName, data);
            } else {
                mCurrentJSON.put(localName, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
