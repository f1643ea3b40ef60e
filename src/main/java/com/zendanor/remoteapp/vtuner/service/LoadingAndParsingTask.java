package com.zendanor.remoteapp.vtuner.service;

import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.vtuner.data.ItemBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Loads one page of a directory list (the URL, then its backup if that fails), parses the XML
 * with XMLToJSONParser and hands the items to the callback. The list given to onLoaded starts
 * with a plain ItemBase that holds the list's ItemCount (the list title), then the page's items
 * in order. While the list has more items than loaded, a new task loads the next page and is
 * passed to onNewTaskExcute; when the list is complete or a load fails, callCancelTOTimer ends
 * the wait.
 */
public class LoadingAndParsingTask extends AsyncTask<String, Object, Object> {

	public interface LoadingParsingCallback {
		void onNewTaskExcute(LoadingAndParsingTask task);
		void onLoaded(List<ItemBase> list, String currentUrl, boolean firstPage, String jsonObject);
		void onFailed(Throwable e, String currentUrl, boolean firstPage);
		void callCancelTOTimer();
	}

	/** Items asked for per request. */
	static final int PAGE_SIZE = 10;

	private static final String ITEM_TAG = "Item";
	private static final String ITEM_COUNT_TAG = "ItemCount";
	private static final String ITEM_TYPE_TAG = "ItemType";
	private static final String PREVIOUS_TYPE = "Previous";
	private static final String START_ITEMS_PARAM = "startItems=";
	private static final String END_ITEMS_PARAM = "&endItems=";

	private final LoadingParsingCallback mCallback;
	/**
	 * JSON of the pages loaded before this one ("" for a first page); this page's items are
	 * added to it.
	 */
	private final String mJsonObject;
	private final boolean mFirstPage;
	private String mUrl = null;
	private String mUrlBackUp = null;

	/**
	 * A loaded page, as doInBackground gives it to onPostExecute.
	 */
	private static class Page {
		List<ItemBase> items;
		String json;
		int loadedCount;
		int itemCount;
		boolean added;
	}

	/**
	 * @param jsonObject the jsonObject of the previous page of the same list, or "" to load the
	 *            first page.
	 */
	public LoadingAndParsingTask(LoadingParsingCallback callback, String jsonObject) {
		mCallback = callback;
		// Null counts as "", so a null jsonObject also loads the first page.
		mJsonObject = (jsonObject == null) ? "" : jsonObject;
		mFirstPage = mJsonObject.isEmpty();
	}

	/**
	 * @param urls the list's URL and its backup URL, as UrlBuilder built them.
	 * @return the Page, or the Throwable when neither URL could be loaded and parsed.
	 */
	@Override
	protected Object doInBackground(String... urls) {
		mUrl = (urls.length > 0) ? urls[0] : null;
		mUrlBackUp = (urls.length > 1) ? urls[1] : null;

		Throwable error = new IOException("no url");
		// Main URL first, backup only if it fails. Null or empty URLs are skipped, and so is every
		// URL once the task is cancelled. With none tried, the result is the "no url" IOException.
		for (String url : new String[] { mUrl, mUrlBackUp }) {
			if (url == null || url.isEmpty() || isCancelled()) {
				continue;
			}
			try {
				// Rebuilt from the earlier pages on every attempt, so a main URL that fails
				// halfway leaves no partial items for the backup.
				JSONObject container = mFirstPage ? new JSONObject() : new JSONObject(mJsonObject);
				int before = loadedCount(container);
				String response = UrlConnectionService.getStringResponse(getPageUrl(url, before));
				parse(response, container);
				return makePage(container, before);
			} catch (Exception e) {
				LogUtil.w("loading failed: " + url, e);
				error = e;
			}
		}
		return error;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground returns either a Page or a Throwable, nothing else.
		if (!(result instanceof Page)) {
			mCallback.onFailed((Throwable) result, mUrl, mFirstPage);
			mCallback.callCancelTOTimer();
			return;
		}

		Page page = (Page) result;
		mCallback.onLoaded(page.items, mUrl, mFirstPage, page.json);

		// A page that adds no new item ends the chain even when ItemCount says more, so a short
		// list cannot request the same range forever.
		if (page.added && page.loadedCount < page.itemCount) {
			LoadingAndParsingTask next = new LoadingAndParsingTask(mCallback, page.json);
			// The next page gets the same two URLs, so it can fall back to the backup as well.
			next.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { mUrl, mUrlBackUp });
			mCallback.onNewTaskExcute(next);
		} else {
			mCallback.callCancelTOTimer();
		}
	}

	/**
	 * The URL of the page that starts after the loaded items.
	 */
	private static String getPageUrl(String url, int loaded) {
		StringBuilder pageUrl = new StringBuilder(url);
		// The URL is never empty here, because doInBackground skips empty ones.
		char last = pageUrl.charAt(pageUrl.length() - 1);
		if (last != '?' && last != '&') {
			pageUrl.append(pageUrl.indexOf("?") < 0 ? '?' : '&');
		}
		// Ranges are 1-based and inclusive: with 10 items loaded, "list" becomes
		// "list?startItems=11&endItems=20".
		pageUrl.append(START_ITEMS_PARAM).append(loaded + 1);
		pageUrl.append(END_ITEMS_PARAM).append(loaded + PAGE_SIZE);
		return pageUrl.toString();
	}

	private static void parse(String xml, JSONObject container) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// XMLToJSONParser reads local names, which only a namespace-aware parser fills in.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new XMLToJSONParser(container));
	}

	private static JSONArray items(JSONObject container) {
		// A lone Item may come as a single object rather than an array. Both shapes are turned
		// into an array; no Item at all gives an empty one.
		Object item = container.opt(ITEM_TAG);
		if (item instanceof JSONArray) {
			return (JSONArray) item;
		}
		JSONArray array = new JSONArray();
		if (item != null) {
			array.put(item);
		}
		return array;
	}

	/**
	 * Number of list items in the container; "Previous" entries belong to no page count.
	 */
	private static int loadedCount(JSONObject container) {
		JSONArray items = items(container);
		int count = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			// Entries that are not objects are not counted either.
			if (item != null && !PREVIOUS_TYPE.equals(item.optString(ITEM_TYPE_TAG))) {
				count++;
			}
		}
		return count;
	}

	private static Page makePage(JSONObject container, int before) throws Exception {
		Page page = new Page();
		page.items = new ArrayList<ItemBase>();

		ItemBase title = new ItemBase();
		// Without an ItemCount the count is "0", and no further page is requested.
		title.setItemCount(container.optString(ITEM_COUNT_TAG, "0"));
		page.items.add(title);

		// Skip the items of the earlier pages (and their "Previous" entries).
		JSONArray items = items(container);
		int listed = 0;
		int start = 0;
		// Counts past as many list items as earlier pages held. With before = 10 and one
		// "Previous" entry among them, start ends at 11.
		while (start < items.length() && listed < before) {
			JSONObject item = items.optJSONObject(start);
			if (item != null && !PREVIOUS_TYPE.equals(item.optString(ITEM_TYPE_TAG))) {
				listed++;
			}
			start++;
		}

		for (int i = start; i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);
			if (json == null) {
				continue;
			}
			// Unknown types are left out of the list but still count in loadedCount, so paging
			// goes on past them.
			ItemBase item = ItemBase.createItem(json.optString(ITEM_TYPE_TAG));
			if (item == null) {
				LogUtil.d("unknown item type: " + json.optString(ITEM_TYPE_TAG));
				continue;
			}
			Iterator<String> tags = json.keys();
			while (tags.hasNext()) {
				String tag = tags.next();
				// ItemType has already chosen the class, so it is not passed on to parse.
				if (!ITEM_TYPE_TAG.equals(tag)) {
					item.parse(tag, json.optString(tag));
				}
			}
			page.items.add(item);
		}

		page.loadedCount = loadedCount(container);
		page.itemCount = title.getItemCount();
		page.added = page.loadedCount > before;
		// Holds every page so far; the next task starts from it and skips these items.
		page.json = container.toString();
		return page;
	}
}
