/*
 * Keeps two independent play queues, one for local music and one for a music server, each backed
 * by SettingControl persistence. Each mutating call writes through SettingControl and then reloads
 * the in-memory copy, so SettingControl stays the source of truth for queue contents, modes and
 * the playing id. The shuffle order is the exception: it lives only in memory, is built lazily,
 * and is patched after adds and deletes. A separate "playing queue" reference selects which of the
 * two queues the playback-facing methods act on.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentPlayerQueueManager {
	private QueueListInfo mLocalMusicQueueListInfo;
	private QueueListInfo mMusicServerQueueListInfo;
	private QueueListInfo mPlayingQueueListInfo;
	
	private static final int REPEAT_OFF = 0;
	public static final int INVALID_CONTENTID = -1;
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Each constant carries the int that is persisted through SettingControl, so reordering
	 * constants does not change stored values.
	 */
	public enum QueueMode {
		PLAY_NOW(0),
		PLAY_NEXT(1),
		REPLACE(2),
		ADD_TO_END(3),
		ALWAYS_ASK_ME(4);
		
		private int mValue;
		
		private QueueMode(int value){
			mValue = value;
		}
		
		public int getValue() {
			return mValue;
		}
		
		/**
		 * Reverse lookup for a stored int; any value with no matching constant, such as 7, falls
		 * back to PLAY_NOW instead of failing.
		 */
		static QueueMode valueOf(int value) {
			QueueMode returnValue = QueueMode.PLAY_NOW;
			for (QueueMode mode : values()) {
				if (mode.getValue() == value) {
					returnValue = mode;
					break;
				}
			}
			return returnValue;
		}
	}
	
	/**
	 * One queue plus its shuffle, repeat, queue-mode and playing-id state for a single source,
	 * chosen by the local-music flag passed to every SettingControl call.
	 */
	private static class QueueListInfo {
		private boolean mIsLocalMusic;
		/**
		 * Keyed by content id; iteration order is queue order, so list positions used elsewhere
		 * are positions in this map's key set.
		 */
		private LinkedHashMap<Integer, ContentInfo> mQueueList = null;
		private static final int DEFAULT_PLAYING_ID = -1;
		/**
		 * -1 means nothing is playing; the same sentinel value as INVALID_CONTENTID, so lookups of
		 * it yield INVALID_INDEX.
		 */
		private int mPlayingId = DEFAULT_PLAYING_ID;
		/**
		 * Play order of content ids when shuffling; an empty list doubles as "not built yet", so
		 * an empty queue is always treated as unbuilt.
		 */
		private List<Integer> mShuffleList = new ArrayList<Integer>();
		private boolean mIsShuffle = false;
		private int mRepeatMode = REPEAT_OFF;
		private QueueMode mQueueMode;
		private Context mContext;
		private SettingControl mSettingControl;
		
		public QueueListInfo(Context context, boolean isLocalMusic) {
			mContext = context;
			mIsLocalMusic = isLocalMusic;
			mSettingControl = SettingControl.getInstance(mContext);
			initialize();
		}
		
		/**
		 * Reloads everything but the shuffle list from settings, so a re-initialize keeps the
		 * in-memory shuffle order.
		 */
		private void initialize() {
			loadQueueList();
			loadQueueMode();
			loadShuffleMode();
			loadRepeatMode();
			loadPlayingId();
		}
		
		public boolean isLocalMusic() {
			return mIsLocalMusic;
		}
		
		/**
		 * A missing stored queue becomes an empty map, so later code can use mQueueList without
		 * null checks.
		 */
		private void loadQueueList() {
			mQueueList = mSettingControl.getQueuelist(mIsLocalMusic);
			if (null == mQueueList) {
				mQueueList = new LinkedHashMap<Integer, ContentInfo>();
			}
		}
		
		private void loadQueueMode() {
			mQueueMode = QueueMode.valueOf(mSettingControl.getQueueMode(isLocalMusic()));
		}
		
		private void loadShuffleMode() {
			mIsShuffle = mSettingControl.getShuffle(isLocalMusic());
		}

		private void loadRepeatMode() {
			mRepeatMode = mSettingControl.getRepeat(isLocalMusic());
		}
		
		private void loadPlayingId() {
			mPlayingId = mSettingControl.getQueuePlayingId(isLocalMusic());
		}
				
		public boolean isEmpty() {
			return mQueueList.isEmpty();
		}
		
		public QueueMode getQueueMode() {
			return mQueueMode;
		}
		
		/**
		 * Null is ignored; otherwise the value is stored first and read back, so mQueueMode always
		 * mirrors the stored setting.
		 */
		public void setQueueMode(QueueMode queueMode) {
			if (null == queueMode) {
				return;
			}
			mSettingControl.setQueueMode(isLocalMusic(), queueMode.getValue());
			loadQueueMode();
		}
		
		public int getAddableContentCount(QueueMode queueMode) {
			return mSettingControl.getQueueAddableContentCount(isLocalMusic(), queueMode);
		}
		
		/**
		 * Computes an insert position in both the queue and the shuffle list from the mode, then
		 * fixes the shuffle prefix that must stay in order. Example for PLAY_NEXT with queue
		 * [10,11,12], playing 11 and shuffle [11,12,10]: destIndex 2, shuffleDestIndex 1; if ids
		 * 20 and 21 are added, shuffle becomes [11,20,21,12,10] and the remake keeps [11,20,21]
		 * and shuffles [12,10].
		 */
		public int addContentToQueue(List<ContentInfo> contentInfoList, QueueMode queueMode) {
			LogUtil.d("addContentToQueue queueMode:" + queueMode + ", addsize:" + contentInfoList.size());
			
			log("addContentToQueue start");
			
			int destIndex = 0;
			int shuffleDestIndex = 0;
			switch (queueMode) {
			case PLAY_NOW:
				destIndex = getPlayingIndex();
				// When nothing is playing the index is -1, so insertion goes to the front at 0.
				destIndex = (destIndex >= 0) ? destIndex + 1 : 0;
				shuffleDestIndex = getShuffleIndex(mPlayingId);
				shuffleDestIndex = (shuffleDestIndex >= 0) ? shuffleDestIndex + 1 : 0;
				break;
			case PLAY_NEXT:
				destIndex = getPlayingIndex();
				destIndex = (destIndex >= 0) ? destIndex + 1 : 0;
				shuffleDestIndex = getShuffleIndex(mPlayingId);
				shuffleDestIndex = (shuffleDestIndex >= 0) ? shuffleDestIndex + 1 : 0;
				break;
			case REPLACE:
				// Clearing also empties the shuffle list, so the shuffle branch below is skipped
				// for REPLACE.
				clearQueue();
				break;
			case ADD_TO_END:
				destIndex = mQueueList.size();
				shuffleDestIndex = destIndex;
				break;
			default:
				// ALWAYS_ASK_ME is not a real insert position; the list size is never larger than
				// itself, so any added ids are appended rather than inserted.
				shuffleDestIndex = mShuffleList.size();
				break;
			}
			
			List<Integer> addedIdList = new ArrayList<Integer>();
			int result = addContentToQueue(contentInfoList, destIndex, addedIdList);
			
			if (result >= 0) {
				int remakeShuffleId = INVALID_CONTENTID;
				// The chosen id marks the end of the shuffle prefix kept in order; for PLAY_NOW
				// that is the first added id, so with the example above only [11,20] stays fixed
				// and 21 is shuffled with the rest.
				switch (queueMode) {
				case PLAY_NOW:
					if (addedIdList.size() > 0) {
						remakeShuffleId = addedIdList.get(0);
					}
					break;
				case REPLACE:
					break;
				case PLAY_NEXT:
					remakeShuffleId = mPlayingId;
					if (addedIdList.size() > 0) {
						remakeShuffleId = addedIdList.get(addedIdList.size() - 1);
					}
					break;
				case ADD_TO_END:
					remakeShuffleId = mPlayingId;
					break;
				default:
					break;
				}
				
				// An unbuilt shuffle list is left empty here and is built later from the whole
				// queue by getCurrentPlayingIds.
				if (isShuffleListCreated()) {
					// An insert position past the end, as when the playing id is absent or the
					// list is shorter, degrades to appending.
					if (mShuffleList.size() > shuffleDestIndex) {
						mShuffleList.addAll(shuffleDestIndex, addedIdList);
					} else {
						mShuffleList.addAll(addedIdList);
					}
					remakeShuffleList(remakeShuffleId);
				}
			}

			log("addContentToQueue end");
			
			return result;
		}
		
		/**
		 * Inserts at an explicit queue position but always appends new ids to the shuffle list,
		 * then keeps the order up to the playing id and reshuffles everything after it.
		 */
		public int addContentToQueue(List<ContentInfo> contentInfoList, int destIndex) {
			LogUtil.d("addContentToQueue addSize:" + contentInfoList.size() + ", index:" + destIndex);
			
			log("addContentToQueue start");
			
			List<Integer> addedIdList = new ArrayList<Integer>();
			int result = addContentToQueue(contentInfoList, destIndex, addedIdList);
			
			if (result > 0) {
				if (isShuffleListCreated()) {
					mShuffleList.addAll(addedIdList);
					remakeShuffleList(mPlayingId);
				}
			}
			
			log("addContentToQueue end");
			return result;
		}
		
		/**
		 * Returns SettingControl's result unchanged and fills addedIdList with the ids that appear
		 * only after the add, in their new queue order; nothing is added to it when the result is
		 * negative.
		 */
		private int addContentToQueue(List<ContentInfo> contentInfoList, int destIndex, List<Integer> addedIdList) {
			// Retain current data to get different data after adding a contents.
			LinkedHashMap<Integer, ContentInfo> preAddQueueList = new LinkedHashMap<Integer, ContentInfo>(mQueueList);
			
			int result = mSettingControl.addQueueContent(mIsLocalMusic, contentInfoList, destIndex);
			if (result >= 0) {
				loadQueueList();
				
				LinkedHashMap<Integer, ContentInfo> addedQueueList = 
						getAddedList(mQueueList, preAddQueueList);
				
				List<Integer> addedContentIdList = new ArrayList<Integer>(addedQueueList.keySet());
				
				addedIdList.addAll(addedContentIdList);
			}
			
			return result;
		}
		
		/**
		 * Persists the thumbnail before the null checks, then updates every in-memory entry whose
		 * object id matches, so duplicates of one item all get the new data.
		 */
		public void updateQueueThumbnail(String objectId, byte[] thumbnailData) {
			mSettingControl.updateQueueThumbnail(mIsLocalMusic, objectId, thumbnailData);
			
			if (null == mQueueList || null == objectId) {
				return;
			}
			
			Set<Map.Entry<Integer, ContentInfo>> set = mQueueList.entrySet();
			for (Map.Entry<Integer, ContentInfo> entry : set) {
				if (null == entry) {
					continue;
				}
				ContentInfo contentInfo = entry.getValue();
				if (null == contentInfo) {
					continue;
				}
				if (objectId.equals(contentInfo.getObjectId())) {
					contentInfo.setThumbnail(thumbnailData);
				}
			}
		}
		
		public void clearQueue() {
			mSettingControl.clearQueue(mIsLocalMusic);
			loadQueueList();
			clearShuffleList();
		}
		
		/**
		 * Deleted ids are dropped from the shuffle list by keeping only ids still in the reloaded
		 * queue, so the remaining shuffle order is unchanged.
		 */
		public void deleteQueue(List<Integer> contentIdList) {
			LogUtil.d("deleteQueue idList:" + contentIdList);
			mSettingControl.deleteQueueContent(isLocalMusic(), contentIdList);
			loadQueueList();
			
			refactShuffleList(getIdList());
		}
		
		/**
		 * Only queue order changes; the shuffle list holds ids, not positions, so its order is
		 * left as it was.
		 */
		public void replaceContentOrder(List<Integer> contentIdList, int destIndex) {
			mSettingControl.replaceQueueContentOrder(mIsLocalMusic, contentIdList, destIndex);
			loadQueueList();
		}
		
		public LinkedHashMap<Integer, ContentInfo> getQueueList() {
			return mQueueList;
		}
		
		private List<Integer> getIdList() {
			return new ArrayList<Integer>(mQueueList.keySet());
		}
		
		private List<ContentInfo> getContentInfoList() {
			return new ArrayList<ContentInfo>(mQueueList.values());
		}
		
		public ContentInfo getContentInfoWithId(int contentId) {
			return mQueueList.get(contentId);
		}
		
		public int getIdWithCurrentPlayingIndex(int index) {
		    return getIdFromIdList(getCurrentPlayingIds(), index);
		}
		
		/**
		 * In shuffle mode this returns the live mShuffleList field, built on first use with the
		 * playing id first; a later remake assigns a new list, so a list returned earlier is no
		 * longer updated.
		 */
		public List<Integer> getCurrentPlayingIds() {
			List<Integer> currentPlayingIds = null;
	        if (isShuffle()) {
	        	if (!isShuffleListCreated()) {
	        		createShuffleList(true);
	        	}
                currentPlayingIds = mShuffleList;
	        } else {
	        	currentPlayingIds = getIdList();
	        }
	        return currentPlayingIds;
		}
		
		public void clearPlayingId() {
			setPlayingId(DEFAULT_PLAYING_ID);
		}
		
		public void setPlayingId(int contentId) {
			LogUtil.d("setPlayingId contentId:" + contentId);
			mSettingControl.setQueuePlayingId(isLocalMusic(), contentId);
			loadPlayingId();
		}
		
		public int getPlayingId() {
			return mPlayingId;
		}
		
		public int getPlayingIndex() {
			return getQueueIndex(mPlayingId);
		}
		
		public int getId(int index) {
			return getIdFromIdList(getIdList(), index);
		}
		
		public int getQueueIndex(int contentId) {
			return getIndexFromIdList(getIdList(), contentId);
		}
		
		public int getShuffleIndex(int contentId) {
			return getIndexFromIdList(mShuffleList, contentId);
		}
		
		/**
		 * Any index outside 0..size-1, or a null list, yields INVALID_CONTENTID instead of
		 * throwing.
		 */
		private int getIdFromIdList(List<Integer> idList, int index) {
			int contentId;
			if (idList != null && index >= 0 && index < idList.size()) {
				contentId = idList.get(index);
			} else {
				contentId = ContentPlayerQueueManager.INVALID_CONTENTID;
			}
			return contentId;
		}
		
		/**
		 * Absent ids and null lists map to INVALID_INDEX; with duplicate ids the first position
		 * wins.
		 */
		private int getIndexFromIdList(List<Integer> idList, int contentId) {
			int index;
			if (idList != null && idList.contains(contentId)) {
				index = idList.indexOf(contentId);
			} else {
				index = ContentPlayerQueueManager.INVALID_INDEX;
			}
			return index;
		}
		
		/**
		 * Example: queue [1,2,3,4] with playing id 3 and exclusion on gives [3, then 1,2,4
		 * shuffled]; if the playing id is not in the queue, such as -1, the whole queue is
		 * shuffled.
		 */
		public void createShuffleList(boolean contentExclude) {
			LogUtil.d("createShuffleList excludeCurrent:" + contentExclude);
			LogUtil.d("createShuffleList mPlayingId:" + mPlayingId);
			mShuffleList.clear();
			
			List<Integer> ids = getIdList();
			Integer removedContentId = null;
			boolean removed = false;
			if (contentExclude) {
				removedContentId = mPlayingId; 
				// removedContentId is an Integer, so this removes that id as an object, not the
				// element at that index.
				removed = ids.remove(removedContentId);
				
				LogUtil.d("createShuffleList removedId:" + removedContentId);
				LogUtil.d("createShuffleList removed:" + removed);
			}
			
			Collections.shuffle(ids);
			
			if (removed) {
				mShuffleList.add(removedContentId);
			}
			
			for (Integer contentId : ids) {
				mShuffleList.add(contentId);
			}
			
			log("createShuffleList end");
		}
		
		public void clearShuffleList() {
			mShuffleList.clear();
		}
		
		/**
		 * Despite its name the argument is a content id. Example: list [5,3,8,1] with id 3 gives
		 * [5,3] followed by 8 and 1 shuffled; an id not in the list consumes the whole copy,
		 * leaving the order unchanged.
		 */
		public void remakeShuffleList(int fixIndex) {
			LogUtil.d("remakeShuffleList fixContentId:" + fixIndex);
			
			List<Integer> newList = new ArrayList<Integer>();
			List<Integer> copy = new ArrayList<Integer>(mShuffleList);
			
			// ここまで再生または次に再生
			LogUtil.d("remakeShuffleList oldList:" + copy);
			
			// With INVALID_CONTENTID nothing is kept in place and the whole list is reshuffled.
			if (fixIndex != INVALID_CONTENTID) {
				while (!copy.isEmpty()) {
					Integer contentId = copy.get(0);
					copy.remove(0);
					if (null == contentId) {
						continue;
					}
					newList.add(contentId);
					// Unboxes contentId, so this compares values, not Integer identity.
					if (contentId == fixIndex) {
						break;
					}
				}
			}
			
			if (!copy.isEmpty()) {
				Collections.shuffle(copy);
				newList.addAll(copy);
			}
			
			LogUtil.d("remakeShuffleList newList:" + newList);
			mShuffleList = newList;
		}
		
		/**
		 * Keeps only ids found in newList, preserving their order; ids in newList that are missing
		 * here are not added.
		 */
		public void refactShuffleList(List<Integer> newList) {
			LogUtil.d("refactShuffleList: sta" + mShuffleList);
			Iterator<Integer> iterator = mShuffleList.iterator();
			while (iterator.hasNext()) {
				Integer contentId = iterator.next();
				if (!newList.contains(contentId)) {
					iterator.remove();
				}
			}
			LogUtil.d("refactShuffleList end:" + mShuffleList);
		}
		
		private boolean isShuffleListCreated() {
			return !mShuffleList.isEmpty();
		}
		
		public boolean isShuffle() {
			return mIsShuffle;
		}
		
		/**
		 * Returns whether the flag changed, but always drops the shuffle list so the next
		 * getCurrentPlayingIds rebuilds it.
		 */
		public boolean setShuffle(boolean shuffle) {
			boolean isChanged = (shuffle != isShuffle());
			mSettingControl.setShuffle(isLocalMusic(), shuffle);
			loadShuffleMode();
			clearShuffleList();
			return isChanged;
		}
		
		public int getRepeatMode() {
			return mRepeatMode;
		}
		
		public boolean setRepeatMode(int repeatMode) {
			boolean isChanged = (getRepeatMode() != repeatMode);
			mSettingControl.setRepeat(isLocalMusic(), repeatMode);
			loadRepeatMode();
			return isChanged;
		}
		
		/**
		 * Diffs by key only: an id present in both maps is never reported, even if its content
		 * changed. Order follows the after map.
		 */
		private LinkedHashMap<Integer, ContentInfo> getAddedList(
				LinkedHashMap<Integer, ContentInfo> after,
				LinkedHashMap<Integer, ContentInfo> pre) {
			LinkedHashMap<Integer, ContentInfo> added = new LinkedHashMap<Integer, ContentInfo>();
			List<Integer> afterIdList = new ArrayList<Integer>(after.keySet());
			List<Integer> preIdList = new ArrayList<Integer>(pre.keySet());
			
			int size = afterIdList.size();
			
			for (int i = 0; i < size; i++) {
				Integer contentId = afterIdList.get(i);
				if (null == contentId || preIdList.contains(contentId)) {
					continue;
				}
				ContentInfo contentInfo = after.get(contentId);
				if (null == contentInfo) {
					continue;
				}
				added.put(contentId, contentInfo);
			}
			return added;
		}
		
		private void log(String tag) {
			LogUtil.d(tag + " ids:" + getIdList());
			LogUtil.d(tag + " shuffle:" + mShuffleList);
			LogUtil.d(tag + " currentId:" + mPlayingId);
		}
	}
	
	/**
	 * Both queues load their stored state immediately; no playing queue is selected until
	 * setPlayingQueue is called.
	 */
	public ContentPlayerQueueManager(Context context) {
		mLocalMusicQueueListInfo = new QueueListInfo(context, true);
		mMusicServerQueueListInfo = new QueueListInfo(context, false);
	}
	
	public void initialize() {
		mLocalMusicQueueListInfo.initialize();
		mMusicServerQueueListInfo.initialize();
	}
	
	public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).getQueueList();
	}
	
	public List<ContentInfo> getQueueContentInfoList(boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).getContentInfoList();
	}
	
	public int getQueueContentIdWithIdListIndex(boolean isLocalMusic, int index) {
		int contentId = getQueueListInfo(isLocalMusic).getId(index);
		LogUtil.d("getQueueContentIdWithIdListIndex id:" + contentId);
		return contentId;
	}
	
	public int getQueueContentIdWithPlayingIds(boolean isLocalMusic, int index) {
		int contentId = getQueueListInfo(isLocalMusic).getIdWithCurrentPlayingIndex(index);
		LogUtil.d("getQueueContentIdWithPlayingIds id:" + contentId);
		return contentId;
	}
	
	public QueueMode getQueueMode (boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).getQueueMode();
	}
	
	public void setQueueMode(boolean isLocalMusic, QueueMode queueMode) {
		getQueueListInfo(isLocalMusic).setQueueMode(queueMode);
	}
	
	public int getAddableContentCount(boolean isLocalMusic, QueueMode queueMode) {
		return getQueueListInfo(isLocalMusic).getAddableContentCount(queueMode);
	}
	
	public int addContentToQueue(boolean isLocalMusic, List<ContentInfo> contentInfoList, QueueMode queueMode) {
		return getQueueListInfo(isLocalMusic).addContentToQueue(contentInfoList, queueMode);
	}

	public int addContentToQueue(boolean isLocalMusic, List<ContentInfo> contentInfoList, int destIndex) {
		return getQueueListInfo(isLocalMusic).addContentToQueue(contentInfoList, destIndex);
	}

	public void updateQueueThumbnail(boolean isLocalMusic, String objectId, byte[] thumbnailData) {
		getQueueListInfo(isLocalMusic).updateQueueThumbnail(objectId, thumbnailData);
	}

	public void clearQueue(boolean isLocalMusic) {
		getQueueListInfo(isLocalMusic).clearQueue();
	}
	
	public void deleteQueue(boolean isLocalMusic, List<Integer> idList) {
		getQueueListInfo(isLocalMusic).deleteQueue(idList);
	}
	
	public void replaceQueueContentOrder(boolean isLocalMusic, List<Integer> contentIdList, int destContentId) {
		getQueueListInfo(isLocalMusic).replaceContentOrder(contentIdList, destContentId);
	}
	
	public int getPlayingId(boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).getPlayingId();
	}
	
	public void clearPlayingId(boolean isLocalMusic) {
		getQueueListInfo(isLocalMusic).clearPlayingId();
	}
	
	public void clearShuffleList(boolean isLocalMusic) {
		getQueueListInfo(isLocalMusic).clearShuffleList();
	}
	
	public boolean isQueueShuffle(boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).isShuffle();
	}
	
	public boolean setQueueShuffle(boolean isLocalMusic, boolean shuffle) {
		return getQueueListInfo(isLocalMusic).setShuffle(shuffle);
	}
	
	public int getQueueRepeatMode(boolean isLocalMusic) {
		return getQueueListInfo(isLocalMusic).getRepeatMode();
	}
	
	public boolean setQueueRepeatMode(boolean isLocalMusic, int repeatMode) {
		return getQueueListInfo(isLocalMusic).setRepeatMode(repeatMode);
	}
	
	
	/**
	 * Later playback-facing calls act on this queue; while none is selected, they do nothing or
	 * return null, true for empty, or false.
	 */
	public void setPlayingQueue(boolean isLocalMusic) {
		mPlayingQueueListInfo = getQueueListInfo(isLocalMusic);
	}
	
	public void clearPlayingQueue() {
		mPlayingQueueListInfo = null;
	}
	
	public boolean isPlayingQueueEmpty() {
		return (mPlayingQueueListInfo != null) ? mPlayingQueueListInfo.isEmpty() : true;
	}
	
	public List<Integer> getPlayingQueueCurrentPlayingIds() {
		return (mPlayingQueueListInfo != null) ? mPlayingQueueListInfo.getCurrentPlayingIds() : null; 
	}
	
	public void clearPlayingQueuePlayingId() {
		if (mPlayingQueueListInfo != null) {
			mPlayingQueueListInfo.clearPlayingId();
		}
	}
	
	public void setPlayingContentId(int contentId) {
		if (mPlayingQueueListInfo != null) {
			mPlayingQueueListInfo.setPlayingId(contentId);
		}
	}

	public ContentInfo getPlayingQueueContentInfo(int contentId) {
		return (mPlayingQueueListInfo != null) ? 
				mPlayingQueueListInfo.getContentInfoWithId(contentId) : null;
	}
	
	public void createPlayingShuffleList(boolean contentExclusion) {
		if (mPlayingQueueListInfo != null) {
			mPlayingQueueListInfo.createShuffleList(contentExclusion);
		}
	}
	
	public void clearPlayingShuffleList() {
		if (mPlayingQueueListInfo != null) {
			mPlayingQueueListInfo.clearShuffleList();
		}
	}
	
	public boolean isPlayingLocalServer() {
		return (mPlayingQueueListInfo != null) ? mPlayingQueueListInfo.isLocalMusic() : false;
	}
	
	/**
	 * false selects the music-server queue; there are only these two instances.
	 */
	private QueueListInfo getQueueListInfo(boolean isLocalMusic) {
		QueueListInfo queueListInfo = mMusicServerQueueListInfo;
		if (isLocalMusic) {
			queueListInfo = mLocalMusicQueueListInfo;
		}
		return queueListInfo; 
	}
}
