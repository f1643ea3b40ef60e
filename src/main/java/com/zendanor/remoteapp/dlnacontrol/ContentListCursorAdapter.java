/*
 * Adapts a server content cursor into a list, placing a few fixed rows (such as an add-all entry)
 * ahead of the cursor rows. getUserPosition and getRealPosition shift list positions by the number
 * of fixed rows, so list position p maps to cursor row p minus that count. refreshAsync looks up
 * the root item, picks a sort order from its type and starts an async query on the root's
 * children; the handler swaps in the result, which rebuilds the fixed rows from the root and then
 * notifies the refresh listener. Each row is bound from a ContentInfo, with its thumbnail taken
 * from a memory cache or fetched asynchronously through the ViewHolder, and section headers come
 * from index extras on the cursor.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;

public class ContentListCursorAdapter extends BaseContentListCursorAdapter {

  private int                            mLayoutId          = 0;
  private Context                        mContext           = null;
  private LayoutInflater                 mInflater          = null;
  private AsyncContentListQueryHandler   mAsyncContentListQueryHandler;
  /**
   * Set by the public refreshAsync; while it is null, a refresh sends no query.
   */
  private String                         mRootObjectId      = null;
  /**
   * Looked up on each refresh, then read by decideConstantContentInfo when the new cursor arrives.
   */
  private ContentInfo                    mRootContentInfo   = null;
  /**
   * Also controls isDisplaySectionHeader: "_id" and "track_number" turn section headers off.
   */
  private String                         mSortType          = "sort_title";
  /**
   * Fixed rows that take list positions 0 to size-1, ahead of every cursor row.
   */
  private ArrayList<ContentInfo>         mConstantContentInfos = new ArrayList<ContentInfo>();
  private OnRefreshFinishListener        mOnRefreshFinishListener = null;
  /**
   * Taken from the parent in getView, so getList returns null until a row has been drawn.
   */
  private ListView                       mList              = null;

  public static interface OnRefreshFinishListener {
    public void onRefreshFinish();
  };

  /**
   * Static, so every adapter instance shares it; it is true from startQuery until the handler
   * receives the result.
   */
  private static boolean tokenQuery = false;
  private static final String[]          PROJECTION_ID_QUERY  = { "_id" };

  /**
   * Receives query results; a null cursor keeps the current one but still reports that the refresh
   * finished.
   */
  private Handler                        mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      if (msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {

        tokenQuery = false;
        Cursor cursor = (Cursor) msg.obj;
        if (cursor != null) {
          changeCursor(cursor);
        }
        if(mOnRefreshFinishListener != null){
        	mOnRefreshFinishListener.onRefreshFinish();
        }
      }
    }
  };

  /**
   * Stored as each row view's tag by newView and reused when the row is recycled; its getters
   * expose the row's current identity to the asynchronous thumbnail loading.
   */
  private static class ViewHolder implements AsyncThumbnailSettableViewHolder {
    String              objectId;       // ViewHolder keeps the objectID now
                                        // displayed and the objectID is used when
                                        // thumbnail retrieving will be finished
    String              artworkUri;    // ViewHolder keeps the thumbnail now be set
                                        // and the thumbnail uri is used to determine
                                        // whether the same image is already set
    boolean             hasArtwork;

    TextView            index;
    ListThumbnailImageView          thumbnail;
    TextView            title;
    TextView            album;
    View                add;

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getArtworkUri() {
        return artworkUri;
    }

    @Override
    public boolean hasArtwork() {
        return hasArtwork;
    }

    @Override
    public void updateThumbnail( Bitmap bmp ) {
        thumbnail.setImageBitmap( bmp, false );
    }

  }

  public ContentListCursorAdapter(Context context, Cursor cursor, int layout) {
    super(context, cursor, true);

    mLayoutId = layout;
    mInflater = LayoutInflater.from(context);
    mContext = context;
  }

  @Override
  public int getCount() {

    // Example: 10 cursor rows and 2 fixed rows give 12; an empty cursor gives 0, so fixed rows are
    // hidden when there is no content.
    int count = super.getCount();
    if (count != 0) {
      count = getUserPosition(count);
    }

    return count;
  }

  /**
   * Counts cursor rows only, without the fixed rows.
   */
  public int getContentsCount() {
    return super.getCount();
  }

  @Override
  public Uri getUri() {
    return SERVER_CONTENT_INFO_URI;
  }

  @Override
  public ContentInfo getItem(int position) {

    ContentInfo contentInfo = null;
    // Example: with 1 fixed row, position 0 is the fixed row and position 3 reads cursor row 2.
    int index = getRealPosition(position);
    int locationNum = getConstantRowCount();

    if (position < locationNum ) {
      ContentInfo localConitnueDisplayInfo = mConstantContentInfos.get(position);
      contentInfo = localConitnueDisplayInfo;
    } else {
      if (index < 0) {
        return null;
      }
      Cursor cursor = (Cursor) super.getItem(index);
      if ( cursor != null ) {
          contentInfo = DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext, getUri() , cursor);
      }
    }

    return contentInfo;
  }

  @Override
  public long getItemId(int position) {
    int index = getRealPosition(position);
    if (index < 0) {
      // Every fixed row reports id 0.
      return 0;
    }
    return super.getItemId(index);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

	// The parent is cast to ListView, so this adapter expects to be attached to a ListView.
	mList = (ListView)parent;
    int index = getRealPosition(position);

    Cursor cursor = getCursor();

    if (position < getConstantRowCount()) {

        if ( convertView == null ) {
            // Fixed rows are still inflated through newView so they get the same ViewHolder
            // layout; newView does not read the cursor.
            convertView = newView( mContext, cursor, parent );
        }
        ContentInfo localConitnueDisplayInfo = mConstantContentInfos.get( position );
        // index is negative for fixed rows, so bindSectionHeader receives a position that matches
        // no section start.
        bindView(convertView, mContext, index , localConitnueDisplayInfo );

    } else {
        if (index < 0) {
          throw new IllegalStateException("Invalid position " + position);
        }
        if (!cursor.moveToPosition(index)) {
          throw new IllegalStateException("couldn't move cursor to position " + index);
        }
        if (convertView == null) {
          convertView = newView(mContext, cursor, parent);
        }

        // The cursor version of bindView uses cursor.getPosition() as the section index, so
        // headers line up with cursor rows, not list positions.
        bindView(convertView, mContext, cursor);
    }
    return convertView;
  }

  /**
   * Binds the given ContentInfo to a row view.
   */
  public void bindView(View view, Context context , int index , ContentInfo contentDisplayInfo ) {
      // The view must come from newView, because its tag is cast to ViewHolder.
      ViewHolder holder = (ViewHolder) view.getTag();

      String uri = contentDisplayInfo.getArtworkUri();
      holder.objectId = contentDisplayInfo.getObjectId(); // ViewHolder keeps ongoing objectId
      holder.artworkUri = uri; // ViewHolder keeps ongoing thumbnail uri

      // Records whether a cached bitmap was applied; if not, a placeholder is shown now and the
      // async load may replace it later.
      boolean isSettedUri = false;
      holder.hasArtwork = false;

      holder.thumbnail.setVisibility(View.VISIBLE);

      if (!TextUtils.isEmpty(uri)) {
          // Get the image from memory cache first
          Bitmap bitmap = getContentInfoThumbnailByObjectId(contentDisplayInfo.getObjectId());
          if (bitmap != null) {
              isSettedUri = true;
              holder.thumbnail.setImageBitmap(bitmap);
              holder.hasArtwork = true;
          } else {
              // The holder's objectId and artworkUri, set above, identify which row the fetched
              // image belongs to; the placeholder below is shown in the meantime.
              getContentInfoThumbnailAsync( holder );
          }
      }

      if (!isSettedUri) {
          // -1 means no placeholder, in which case the thumbnail is hidden.
          int defaultId = -1;
          int type = contentDisplayInfo.getType();
          // Type 114 rows show no thumbnail
          if (type != ContentInfo.TYPE_ADD_ALL) {
              defaultId = contentDisplayInfo.isContainer() ? R.drawable.browse_icon_msfolder
                      : R.drawable.default_artwork_thumb;
          }
          if (defaultId != -1) {
              holder.thumbnail.setImageResource(defaultId);
          } else {
              holder.thumbnail.setVisibility(View.GONE);
          }
      }

      if ( contentDisplayInfo.isContainer() ) {
          holder.title.setText( contentDisplayInfo.getTitle() );

          holder.album.setVisibility( View.GONE );

      } else {
          // Non-container items that have a string id show that string as the title and hide the
          // album line.
          if ( contentDisplayInfo.isSettedStringId() ) {
              holder.title.setText( contentDisplayInfo.getStringId() );
              holder.album.setVisibility( View.GONE );
          } else {
              holder.title.setText( contentDisplayInfo.getTitle() );

              // Shown as the album name, then " - ", then the artist name.
              String albumAndArtist = contentDisplayInfo.getAlbumName()
                      + " - " + contentDisplayInfo.getArtistName();
              holder.album.setText( albumAndArtist );
              holder.album.setVisibility( View.VISIBLE );
          }

      }

      // Disabled items stay visible but are drawn in the disabled state.
      boolean enable = contentDisplayInfo.isEnable();
      holder.title.setEnabled( enable );
      holder.album.setEnabled( enable );

      // The add control is hidden on every row this adapter binds.
      holder.add.setVisibility( View.GONE );

      // show section header
      bindSectionHeader(holder, index);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {

    // If the row cannot be turned into a ContentInfo, the method returns and a recycled view keeps
    // its old content.
    ContentInfo contentDisplayInfo = DlnaServerContentProviderHelper.getContentInfoByCursorId(
            mContext, getUri() , cursor);
    if (contentDisplayInfo == null) {
      return;
    }
    bindView(view, context, cursor.getPosition(), contentDisplayInfo);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {

    View 	 view  = mInflater.inflate( mLayoutId, parent, false );
    ViewHolder holder = new ViewHolder();

    holder.index = (TextView) view.findViewById( R.id.index );
    holder.thumbnail = (ListThumbnailImageView) view.findViewById( R.id.thumbnail );
    if (holder.thumbnail != null) {
      // Taps on the thumbnail go to LocalViewClickListener.
      holder.thumbnail.setOnClickListener(new LocalViewClickListener());
    }
    holder.title = (TextView) view.findViewById( R.id.title );
    holder.album = (TextView) view.findViewById( R.id.album_artist ) ;

    holder.add = view.findViewById( R.id.add );
    view.setTag(holder);

    return view;
  }

  /**
   * 删除DB中所有的ContentInfo信息并更新UI.
   */
  public void removeAllContentInfo() {
      LogUtil.IN();
      // A null selection deletes every row of the server content table, and the refresh then
      // cancels any running query.
      mContext.getContentResolver().delete( SERVER_CONTENT_INFO_URI , null , null );
      refreshAsync( true );
  }

  /**
   * Stores the root whose children will be listed, then refreshes; with a null root the list is
   * left as it is.
   */
  public void refreshAsync( String rootObjectId, boolean isCancelPrevQuery) {

    mRootObjectId = rootObjectId;
    refreshAsync(isCancelPrevQuery);
  }

  private synchronized void refreshAsync(boolean isCancelPrevQuery) {

      if (isCancelPrevQuery) {
          // In general, if the previous query is canceled,
          // must be canceled ThubnailDownload.
          cancelGetContentInfoThumbnailAsync();
      }

    // The query handler is created lazily; if a query is already running and isCancelPrevQuery is
    // false, the call returns and the pending result stands.
    if (mAsyncContentListQueryHandler == null) {

      mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(mContext.getContentResolver());

    } else if (tokenQuery) {

      if (!isCancelPrevQuery) {
        return;
      }
      // If there is old query, stop and remove to update a new one.
      mAsyncContentListQueryHandler.cancelOperation(AsyncContentListQueryHandler.TOKEN_QUERY);
    }

    // Checked after the handler setup, so a cancelling call with no root still cancels the running
    // query.
    if (mRootObjectId == null) {
      return;
    }

    Uri uri = null;
    mRootContentInfo = DlnaServerContentProviderHelper.getContentInfoByObjectId(mContext, getUri(), mRootObjectId);
    // Reset to the default first, so a root that cannot be found sorts by title.
    mSortType = "sort_title";

    if ( mRootContentInfo != null ) {
        int type = mRootContentInfo.getType();

        // Albums sort by track number and playlists by insertion id; only the other types query
        // the URI with index_extras=true.
        if ( type == ContentInfo.TYPE_ALBUM_CONTAINER ) {
            mSortType = "track_number";
            uri = SERVER_CONTENT_INFO_URI;
        } else if ( type == ContentInfo.TYPE_PLAYLIST_CONTAINER ) {
            mSortType = "_id";
            uri = SERVER_CONTENT_INFO_URI;
        } else if( type != ContentInfo.TYPE_STORAGE_FOLDER ) {
            mSortType = "sort_title";
        } else {
            // Storage folders read their sort order through getSortType.
            mSortType = getSortType( mContext, SERVER_CONTENT_INFO_URI, type , mRootObjectId );
        }
    }

    if ( uri == null ) {
        uri = SERVER_CONTENT_INFO_URI
                .buildUpon()
                .appendQueryParameter( "index_extras",
                        "true" )
                .build();
    }

    // Only children of the current root are selected; the projection is only _id, and full items
    // are resolved later from the cursor through DlnaServerContentProviderHelper.
    String selection = "root_object_id=?";
    String[] selectionArgs = { mRootObjectId };

        mAsyncContentListQueryHandler.startQuery(AsyncContentListQueryHandler.TOKEN_QUERY, mHandler,
      uri, PROJECTION_ID_QUERY, selection, selectionArgs, mSortType);
    // Cleared again by the handler once the result arrives.
    tokenQuery = true;

  }

  public void setOnRefreshFinishListener( OnRefreshFinishListener listener ) {
	  mOnRefreshFinishListener = listener;
  }

  @Override
  protected int getUserPosition(int i) {
    // Example: with 2 fixed rows, cursor row 0 becomes list position 2; getRealPosition does the
    // reverse.
    return i + getConstantRowCount();
  }

  @Override
  protected int getRealPosition(int i) {
    return i - getConstantRowCount();
  }

  @Override
  protected SectionIndexer updateIndexer(Cursor cursor) {

    SectionIndexer sectionIndexer = null;

    if(cursor == null){
        return null;
    }

    Bundle bundle = cursor.getExtras();

    // Sections come from the cursor's extras; without "extra_section_name" the adapter has no
    // indexer.
    if (bundle.containsKey("extra_section_name")) {
      String[] sections = bundle.getStringArray("extra_section_name");
      int[] counts = bundle.getIntArray("extra_index_count");
      sectionIndexer = new ContentListSectionIndexer(sections, counts);
    }

    return sectionIndexer;

  }

  @Override
  public boolean isDisplaySectionHeader() {
    // Headers need both the base class's permission and a sort that is not by id or track number.
    boolean isSort = !mSortType.equals("_id") && !mSortType.equals("track_number");

    return super.isDisplaySectionHeader() && isSort;
  }

  @Override
  public void configureItemHeaderVisibility(View view, boolean isDisplay) {

    ViewHolder holdder = (ViewHolder) view.getTag();
    // An index view hidden with GONE (a row that does not start a section) stays hidden; only
    // visible or invisible ones are switched.
    if (holdder != null && holdder.index.getVisibility() != View.GONE) {
      holdder.index.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private void bindSectionHeader( ViewHolder view, int position ) {

      if ( isDisplaySectionHeader() ) {
          int section = getSectionForPosition( position );

          // Example: if section 1 starts at row 5, row 5 shows getSections()[1] and row 6 hides
          // its index.
          if ( section >= 0 && getPositionForSection(section) == position ) {
              view.index.setVisibility( View.VISIBLE );
              view.index.setText( getSections()[section] );
          } else {
              view.index.setVisibility( View.GONE );
          }
      } else {
          view.index.setVisibility( View.GONE );
      }
  }

  public String getSortType() {
      return mSortType;
  }

  public int getConstantRowCount() {
      return mConstantContentInfos.size();
  }

  @Override
  public void changeCursor(Cursor cursor) {
      super.changeCursor(cursor);

      // Fixed rows are rebuilt after the swap, from the mRootContentInfo found when the query
      // started.
      decideConstantContentInfo();

  }

  /**
   * Rebuilds the fixed rows shown above the cursor rows, based on the root content's type.
   */
  private void decideConstantContentInfo() {

      // Cleared every time so that rows do not pile up across refreshes.
      mConstantContentInfos.clear();

      ContentInfo rootContentInfo = mRootContentInfo;

    if ( rootContentInfo != null ) {
      int contentType = rootContentInfo.getType();
      LogUtil.d("contentType:"+contentType);
      // The add-all row comes first when it is present.
      if ( rootContentInfo.isEnableAddToQueue() ) {
        mConstantContentInfos.add( ContentInfo.createAddAllContentInfo() );
      }
      // Example: an artists container that allows adding to the queue gets add-all at position 0
      // and all-albums at position 1, so cursor rows start at position 2.
      switch (contentType) {
        case 1:
          // Local music only
          if (DlnaStatusHolder.isLocalMusic()) {
            mConstantContentInfos.add(LocalContentDirectory.createArtistAllSongsLocalContentInfo(mContext,
          		mRootContentInfo.getObjectId()));
          }
          break;

        case ContentInfo.TYPE_LOCALCONTENTS_ARTISTS:
          mConstantContentInfos.add(LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext));
          break;

        case ContentInfo.TYPE_LOCALCONTENTS_ALBUMS:
          mConstantContentInfos.add(LocalContentDirectory.createAllSongsLocalContentInfo(mContext));
          break;
      }
    }
  }

  @Override
  protected ListView getList(){

	  // Null until getView has run once.
	  return mList;
  }
}
