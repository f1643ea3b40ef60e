package com.zendanor.remoteapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of running the app under Robolectric, as Android does it: the launcher intent
 * starts the manifest's launcher activity after the application is created; started services are
 * created and bound; each activity the app starts is created on top of the stack, and a finished
 * one gives way to the one below (with its result). The app's own code decides where it goes.
 */
public class AppHost {
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The head is the activity on screen: push() and peek() work on the head, so the last activity
	 * started is always first.
	 */
	private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
	private final File mScreenDir;
	/**
	 * Numbers the screenshots in the order taken. It is incremented before use, so the first file
	 * starts with 01.
	 */
	private int mShot;
	/**
	 * Kept between frames while the window keeps its size; a new bitmap is made only when the size
	 * changes.
	 */
	private Bitmap mFrame;

	public AppHost(String screenDirName) {
		String base = System.getProperty("screenshot.dir", "target/screenshots");
		mScreenDir = new File(base, screenDirName);
		mScreenDir.mkdirs();
		if (Boolean.getBoolean("app.log")) {
			// the device's log, on the console
			ShadowLog.stream = System.out;
		}
		// the device's media player plays every sound the app gives it (the click and flick sounds)
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// the phone is on a Wi-Fi network that is this machine alone (127.0.0.1/8)
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = 0x000000ff;
		shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	/** Starts the launcher activity with the launcher intent. */
	public Activity launch() {
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		return push(intent);
	}

	public Activity top() {
		return mStack.isEmpty() ? null : mStack.peek().get();
	}

	/** Lets the main looper run as the given time passes, following what the app starts and ends. */
	public Activity run(Duration duration) {
		// The loop advances in 100 ms steps and always runs at least one. For example, 3 s gives
		// 30 steps, 250 ms gives 2 steps (200 ms), and 50 ms gives 1.
		long steps = Math.max(1, duration.toMillis() / 100);
		for (long i = 0; i < steps; i++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Activities and services started during a step are created before the next step's
			// time passes.
			follow();
			draw();
		}
		return top();
	}

	/** Runs what is due now and follows the started activities and services. */
	public Activity follow() {
		// Repeats until a pass changes nothing, because pushing or popping can start or finish
		// further activities.
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			// All started services are created before the next activity, so the services exist
			// when it binds.
			while ((service = shadowOf(mApp).getNextStartedService()) != null) {
				startService(service);
			}
			// Only one activity is taken per pass; the looper runs again before the next one is
			// taken.
			Intent next = shadowOf(mApp).getNextStartedActivity();
			if (next != null) {
				ComponentName component = next.resolveActivity(mApp.getPackageManager());
				if (component != null && component.getPackageName().equals(mApp.getPackageName())) {
					push(next.setComponent(component));
				} else {
					// another app's screen (a browser, the store, the system settings): not here
					System.out.println("[host] no activity here for " + next);
				}
				// Set even when nothing was pushed, so the queue is checked again.
				changed = true;
			}
			// Finished activities come off from the top. Popping one can uncover another that is
			// also finishing.
			while (!mStack.isEmpty() && mStack.peek().get().isFinishing()) {
				pop();
				changed = true;
			}
		}
		return top();
	}

	/** Draws a frame of the top activity's window, as the display does (scrolling views move on). */
	private void draw() {
		Activity activity = top();
		if (activity == null) {
			return;
		}
		View root = activity.getWindow().getDecorView();
		// Before layout the window has no size, and nothing is drawn.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			if (mFrame == null || mFrame.getWidth() != root.getWidth() || mFrame.getHeight() != root.getHeight()) {
				mFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			}
			root.draw(new android.graphics.Canvas(mFrame));
		}
	}

	/** Draws the top activity's window into a PNG under target/screenshots. */
	public File screenshot(String name) throws IOException {
		Activity activity = top();
		View root = activity.getWindow().getDecorView();
		// Needs an activity on the stack. Before layout the size falls back to 480 by 800, so a
		// screenshot is still taken.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// For example, the third shot of Home named "opened" is 03-Home-opened.png.
		File file = new File(mScreenDir, String.format("%02d-%s-%s.png", ++mShot,
				activity.getClass().getSimpleName(), name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		// A service started again only gets onStartCommand on its existing instance. An intent
		// without a component is dropped.
		if (component == null || mServices.containsKey(component.getClassName())) {
			if (component != null) {
				mServices.get(component.getClassName()).withIntent(intent).startCommand(0, 1);
			}
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
			// Same order as Android: create, then start, then bind.
			ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
			controller.startCommand(0, 1);
			mServices.put(component.getClassName(), controller);
			IBinder binder = controller.get().onBind(intent);
			if (binder != null) {
				// A later bindService for this component's intent is answered with this binder.
				shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
						new Intent().setComponent(component), component, binder);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Activity push(Intent intent) {
		// The activity below is paused before the new one is created.
		ActivityController<? extends Activity> below = mStack.peek();
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = build(intent);
		mStack.push(controller);
		controller.create();
		// services that onCreate started are there before onResume binds them
		Intent service;
		while ((service = shadowOf(mApp).getNextStartedService()) != null) {
			startService(service);
		}
		controller.start().postCreate(null).resume().visible();
		// A finishing activity below is not stopped here; follow() pops it, and pop() stops and
		// destroys it.
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		return controller.get();
	}

	private void pop() {
		ActivityController<? extends Activity> finished = mStack.pop();
		Activity activity = finished.get();
		// The finished activity runs its whole teardown before the one below hears of it.
		finished.pause().stop().destroy();
		ActivityController<? extends Activity> below = mStack.peek();
		if (below != null) {
			org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
			// A result goes to the activity below only if the finished one set a code or an
			// intent, with its own intent as the request.
			if (shadow.getResultCode() != 0 || shadow.getResultIntent() != null) {
				shadowOf(below.get()).receiveResult(activity.getIntent(), shadow.getResultCode(),
						shadow.getResultIntent());
			}
			// An activity below that is finishing too is not resumed; follow() pops it next.
			if (below.get().isFinishing()) {
				return;
			}
			// A stopped activity comes back through restart and then resume.
			below.restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> build(Intent intent) {
		try {
			// The intent must carry an explicit component. launch() and follow() both pass one.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
