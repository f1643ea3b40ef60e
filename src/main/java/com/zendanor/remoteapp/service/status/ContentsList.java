/*
 * Pairs an array of content entries with a total match count; the constructor stores both as
 * given, and the getter returns the same array reference rather than a copy.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.service.ContentInfo;

public class ContentsList {
    private ContentInfo[] mContents;
    private int mTotalMatches;

    public ContentsList(final ContentInfo[] contentsInfo, final int totalMatches) {
        mContents = contentsInfo;
        mTotalMatches = totalMatches;
    }

    public ContentInfo[] getContentsList() {
        return mContents;
    }

    public int getTotalMatches() {
        return mTotalMatches;
    }

}
