/*
 * Runs the internet radio loading tasks against a local directory server, in the order
 * ControlvTuner uses them. A token task gives the token, and the token and MAC address set up
 * UrlBuilder. Then login, search and a long list load through LoadingAndParsingTask. Each task
 * runs on the thread pool and reports to a Recorder. waitFor spins the main looper until the
 * awaited result arrives or ten seconds pass. Each test gets its own server, and UrlBuilder's host
 * property points at it.
 */
package com.zendanor.remoteapp.vtuner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import vtunerstub.VTunerDirectoryServer;

/**
 * The internet radio's loading path as ControlvTuner runs it (token, login, search, paging),
 * against the local directory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetRadioLoadingTest {

	// ControlvTuner's URLs
	private static final String TOKEN_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?token=0";
	/**
	 * Each URL has a backup, passed as the task's second parameter.
	 */
	private static final String TOKEN_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?token=0";
	private static final String LOGIN_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?";
	private static final String LOGIN_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?";
	private static final String SEARCH_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/search.asp?sSearchtype=2&search=";
	private static final String SEARCH_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/search.asp?sSearchtype=2&search=";

	/**
	 * The Robolectric application context, which UrlBuilder needs for its MAC value and request
	 * parameters.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	private VTunerDirectoryServer mServer;

	/** Records what the tasks report, as ControlvTuner receives it. */
	private static class Recorder implements LoadingAndParsingTask.LoadingParsingCallback,
			TokenLoadingTask.TokenLoadingCallback {
		/**
		 * Set by the token task; null until it answers.
		 */
		String token;
		Throwable failure;
		/**
		 * One entry per page delivered, in order; firstPages keeps the first-page flag at the same
		 * index.
		 */
		final List<List<ItemBase>> pages = new ArrayList<List<ItemBase>>();
		final List<Boolean> firstPages = new ArrayList<Boolean>();
		/**
		 * Counts the follow-on tasks a load starts for further pages.
		 */
		int newTasks;
		/**
		 * Set when callCancelTOTimer is called; load waits on this flag and nothing else.
		 */
		boolean finished;

		@Override
		public void onLoaded(String result) {
			token = result;
		}

		@Override
		public void onFailed(Throwable e) {
			failure = e;
		}

		@Override
		public void onNewTaskExcute(LoadingAndParsingTask task) {
			newTasks++;
		}

		@Override
		public void onLoaded(List<ItemBase> list, String currentUrl, boolean firstPage, String jsonObject) {
			pages.add(list);
			firstPages.add(firstPage);
		}

		@Override
		public void onFailed(Throwable e, String currentUrl, boolean firstPage) {
			failure = e;
		}

		@Override
		public void callCancelTOTimer() {
			finished = true;
		}
	}

	@Before
	public void startServer() throws Exception {
		mServer = new VTunerDirectoryServer(0);
		mServer.start();
		// The property redirects the tasks' requests to the local server; stopServer clears it.
		System.setProperty(UrlBuilder.SERVER_HOST_PROPERTY, mServer.getHost());
	}

	@After
	public void stopServer() {
		System.clearProperty(UrlBuilder.SERVER_HOST_PROPERTY);
		mServer.stop();
	}

	@Test
	public void tokenLoginAndSearchGiveTheDirectoryAndTheStationsFound() throws Exception {
		final Recorder recorder = new Recorder();
		// The task runs on the thread pool, and its results are delivered once waitFor idles the
		// main looper.
		new TokenLoadingTask(recorder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TOKEN_URL, TOKEN_URL_BACKUP);
		waitFor(() -> recorder.token != null || recorder.failure != null);
		assertNotNull(recorder.token);

		// The builder is made for a given MAC address; the token must be set before request
		// parameters are built.
		UrlBuilder builder = UrlBuilder.getInstance("00:05:CD:11:22:33");
		builder.setMacValue(mContext, recorder.token);
		builder.setRequestParameters(mContext);
		// The login URL returns the top directory.
		load(recorder, builder.getRequestUrlAndr(LOGIN_URL), builder.getRequestUrlAndr(LOGIN_URL_BACKUP));

		// Page 0 is the only page the login list gives.
		List<ItemBase> top = recorder.pages.get(0);
		// The list title holds the count; ControlvTuner finds the search layer by its "gofile=Search".
		assertEquals(2, top.get(0).getItemCount());
		// Index 0 is the list title, so the first directory entry is at index 1.
		DirectoryItem stations = (DirectoryItem) top.get(1);
		assertEquals("Stations", stations.getTitle());
		assertTrue(builder.getRequestUrlAndr(stations.getUrl()).contains("gofile=Search"));

		// A fresh Recorder makes the search's first page sit at index 0 and drops the login's
		// finished flag.
		Recorder search = new Recorder();
		load(search, builder.getRequestUrlAndr(SEARCH_URL + "jazz"), builder.getRequestUrlAndr(SEARCH_URL_BACKUP + "jazz"));
		List<ItemBase> found = search.pages.get(0);
		// Three items: the title, then two stations at indexes 1 and 2.
		assertEquals(3, found.size());
		assertEquals("Harbour Lights Jazz", ((RadioStationItem) found.get(1)).getName());
		assertEquals("Coastline Jazz Cafe", ((RadioStationItem) found.get(2)).getName());
	}

	@Test
	public void aLongListArrivesPageByPage() throws Exception {
		UrlBuilder builder = UrlBuilder.getInstance("00:05:CD:11:22:33");
		builder.setMacValue(mContext, "token");
		// The token is fixed here, since this test doesn't run the token task.
		String all = builder.getRequestUrlAndr("http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/navXML.asp?gofile=AllStations");

		Recorder recorder = new Recorder();
		load(recorder, all, all);

		// 12 stations: a first page of 10 (after "Previous") and a second of 2, each after a title.
		assertEquals(1, recorder.newTasks);
		// Twelve stations arrive in two pages, so one follow-on task is started for the second
		// page.
		assertEquals(2, recorder.pages.size());
		assertTrue(recorder.firstPages.get(0));
		assertFalse(recorder.firstPages.get(1));
		// The first page has 12 items: title, Previous and 10 stations. The second has 3: title
		// and 2 stations.
		assertEquals(12, recorder.pages.get(0).size());
		assertEquals(3, recorder.pages.get(1).size());
		// Index 1 of the second page is its first station, after the title.
		assertEquals("Blossom Lounge", ((RadioStationItem) recorder.pages.get(1).get(1)).getName());
	}

	/**
	 * Starts a load with a URL and its backup, waits for callCancelTOTimer, then rethrows any
	 * recorded failure as an AssertionError.
	 */
	private void load(final Recorder recorder, String url, String urlBackUp) throws Exception {
		new LoadingAndParsingTask(recorder, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, urlBackUp);
		waitFor(() -> recorder.finished);
		if (recorder.failure != null) {
			throw new AssertionError("loading failed", recorder.failure);
		}
	}

	/**
	 * Polls with a ten-second deadline in wall time. Each pass idles the main looper so posted
	 * results get delivered, then sleeps 10 ms. If the condition still isn't met, the final
	 * assertion fails.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
