/*
 * Runs the whole app inside the JVM. launch prepares the location and the lifecycle, settle and
 * waitFor pump the main looper in 20 ms frames through run, and screenshot saves the drawn window.
 * AppTest reuses launch and settle, so the static shown always points at the latest launched
 * activity, and every frame draws that window.
 */
package com.zalriro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zalriro.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app as a device would, with Robolectric as the device: the stand-in server on
 * loopback, a location fix (the setting zalriro.location, "lat,lng"), the launcher activity, the
 * sticky connectivity broadcast, the main looper idled until the app settles, and a screenshot.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The activity whose window is drawn on each frame. */
	private static HomeActivity shown;

	@Test
	public void start() throws Exception {
		// The server comes up before launch so that the app's first requests find it.
		StandInServer server = StandInServer.start();
		try {
			HomeActivity activity = launch().get();
			System.out.println("Screenshot: " + screenshot(activity, "start.png").getAbsolutePath());
		} finally {
			// Stopped in finally so that a failed launch or screenshot doesn't leave it running.
			server.stop();
		}
	}

	/** Gives the device its location fix, launches the app and lets it sync. */
	public static ActivityController<HomeActivity> launch() {
		// The fix has to exist before setup, since the activity's creation may already ask for it.
		giveLocationFix(System.getProperty("zalriro.location", "44.4268,26.1025"));
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// Set before the broadcast, because settle draws shown on every frame.
		shown = controller.get();
		sendConnectivityBroadcast();
		return controller;
	}

	/** The last known location of every provider, as a device that already had a fix. */
	public static void giveLocationFix(String latLng) {
		ShadowLocationManager locationManager = shadowOf(
				(LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// A value without a comma or with non-numbers throws here and fails the launch.
		fix.setLatitude(Double.parseDouble(latLng.split(",")[0]));
		fix.setLongitude(Double.parseDouble(latLng.split(",")[1]));
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		// All three providers get the same fix, so whichever one the app queries returns it.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER }) {
			locationManager.setProviderEnabled(provider, true);
			locationManager.setLastKnownLocation(provider, fix);
		}
	}

	/** The system's sticky broadcast of a network change, then the app settles. */
	public static void sendConnectivityBroadcast() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
	}

	/**
	 * Runs the main looper as the device would, its clock going with the real one, until nothing
	 * new has been posted to it for a second.
	 */
	public static void settle() {
		// The loop ends once 1 s passes with the looper idle at every check, or after 30 s. Each
		// frame sleeps 20 ms, so a quiet second is about 50 frames, and any new work restarts that
		// count.
		long quietSince = System.nanoTime();
		long deadline = quietSince + 30_000_000_000L;
		while (System.nanoTime() - quietSince < 1_000_000_000L && System.nanoTime() < deadline) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.nanoTime();
			}
			run();
		}
	}

	/** Runs the main looper until the condition holds; false if it did not within 20 seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		long deadline = System.nanoTime() + 20_000_000_000L;
		while (System.nanoTime() < deadline) {
			run();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** One frame: the clock goes on 20 ms, the main looper runs and the window is drawn. */
	private static void run() {
		// idleFor moves the looper's clock on by 20 ms and runs whatever falls due, delayed posts
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View decor = shown.getWindow().getDecorView();
		// Skipped until layout has given the window a size, because a bitmap can't be 0 wide.
		if (decor.getWidth() > 0) {
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		try {
			// The real sleep gives Volley and other background threads time to answer, which keeps
			// the two clocks close.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static File screenshot(HomeActivity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Throws if the window was never laid out, since its size is then 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
