/*
 * Holds one listing of ContentInfo entries along with parallel section labels and counts, all
 * supplied at construction and returned as the same array references.
 */
package com.zendanor.remoteapp.service;

public class ContentInfoList {

    private int mSize;

    private ContentInfo[] mContentInfos;

    private String[] mSections;

    private int[] mCounts;

    public ContentInfoList(String containerName, ContentInfo[] contentInfos, String[] sections,
            int[] counts) {
        // The size is fixed from the array length here, so a null array throws at this point.
        this.mSize = contentInfos.length;
        this.mContentInfos = contentInfos;
        // Sections and counts are stored as passed, with no check of their lengths against the
        // entries.
        this.mSections = sections;
        this.mCounts = counts;
    }

    public int getSize() {
        return mSize;
    }

    public ContentInfo[] getContentInfos() {
        return mContentInfos;
    }

    public ContentInfo getContentInfo(int index) {
        // An index outside 0 to getSize() minus 1 throws ArrayIndexOutOfBoundsException.
        return mContentInfos[index];
    }

    public String[] getSections() {
        return mSections;
    }

    public int[] getCounts() {
        return mCounts;
    }

}
