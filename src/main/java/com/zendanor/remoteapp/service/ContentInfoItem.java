/*
 * Pairs an Integer id with a ContentInfo; both references are final, so neither can be replaced
 * after construction.
 */
package com.zendanor.remoteapp.service;

public class ContentInfoItem
{

    private final Integer mId;

    private final ContentInfo mContentInfo;

    public ContentInfoItem(Integer id, ContentInfo contentInfo)
    {
        mId = id;
        mContentInfo = contentInfo;
    }

    public Integer getId()
    {
        return mId;
    }

    public ContentInfo getContentInfo()
    {
        return mContentInfo;
    }

}
