/*
 * Runs ConnectionChecker, InstantAppDetector, PermissionChecker and NamedThreadFactory under
 * Robolectric against the test application. Real loopback sockets drive the connection timing, and
 * shadows change network state, package flags and granted permissions. The cases cover a listening
 * port, a port closed just before the probe, and the latency bands, reached by reflection on
 * PingTask. They also cover the instant-app cache and the priority a new thread's task sees.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.instantapp.InstantAppDetector;
import app.instantapp.PermissionChecker;
import app.threading.NamedThreadFactory;

/** The library calls as a caller makes them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ConnectionChecker.ConnectionResult check(int port) {
		// Each probe targets localhost on the given port, so the result depends only on whether
		// something listens there.
		return new ConnectionChecker().checkConnection("http://localhost:" + port + "/", app);
	}

	@Test
	public void checkConnectionMeasuresALocalSocket() throws Exception {
		InetAddress localhost = InetAddress.getByName("localhost");
		// Port 0 lets the system pick a free port; a backlog of 1 is enough for the single probe.
		try (ServerSocket listener = new ServerSocket(0, 1, localhost)) {
			ConnectionChecker.ConnectionResult result = check(listener.getLocalPort());
			assertEquals("localhost", result.host);
			assertEquals(localhost.getHostAddress(), result.address);
			// Timings vary, so only bounds are checked; a local lookup is expected under one
			// second.
			assertTrue(result.lookupMillis >= 0 && result.lookupMillis < 1000 && result.connectMillis >= 0);
			assertEquals("Sangat Baik", result.rating);
		}
		// Binds port 80 so that the portless URL has a listener to reach.
		try (ServerSocket web = new ServerSocket(80, 1, localhost)) {
			assertEquals("a URL without a port uses its scheme's", "localhost",
					new ConnectionChecker().checkConnection("http://localhost/", app).host);
		}
		// With no active network, the type is NO_CONNECTION whatever the port.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("NO_CONNECTION", check(1).connectionType);
	}

	@Test
	public void latencyBandsAndRefusedConnect() throws Exception {
		// PingTask's constructor takes the outer ConnectionChecker, so the task is built by
		// reflection with one as its argument.
		Class<?> task = Class.forName("app.network.ConnectionChecker$PingTask");
		Constructor<?> make = task.getDeclaredConstructor(ConnectionChecker.class);
		make.setAccessible(true);
		Object ping = make.newInstance(new ConnectionChecker());
		Method rate = task.getMethod("rateLatency", int.class);
		rate.setAccessible(true);
		// Each pair straddles a band edge: 50, 100 and 200 stay in the lower band while 51, 101
		// and 201 move up, so each upper bound is inclusive.
		int[] millis = { 50, 51, 100, 101, 200, 201 };
		String[] bands = { "Sangat Baik", "Baik", "Baik", "Cukup Baik", "Cukup Baik", "Kurang Baik" };
		for (int i = 0; i < millis.length; i++) {
			assertEquals(bands[i], rate.invoke(ping, millis[i]));
		}

		int closed;
		// The port comes from a socket closed at the end of this block, so nothing listens on it
		// when it is probed.
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			closed = gone.getLocalPort();
		}
		ConnectionChecker.ConnectionResult refused = check(closed);
		assertNotEquals("type set before probing", "NO_CONNECTION", refused.connectionType);
		// A failed connect leaves Integer.MAX_VALUE as the timing and an empty rating.
		assertEquals(Integer.MAX_VALUE, refused.lookupMillis);
		assertEquals("", refused.rating);
	}

	@Test
	public void instantAppCacheAndPermissionCalls() throws Exception {
		String me = app.getPackageName();
		assertFalse(InstantAppDetector.isInstantApp(app));
		// Marks the package instant after the first check; the second check on the same
		// application must still return the first answer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(me).applicationInfo.privateFlags
				|= ApplicationInfo.PRIVATE_FLAG_INSTANT;
		assertFalse("cached", InstantAppDetector.isInstantApp(app));
		// A wrapper that is its own application context counts as another application, so its
		// check misses the cache and sees the flag.
		Context otherApp = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
		assertTrue(InstantAppDetector.isInstantApp(otherApp));

		PermissionChecker checker = new PermissionChecker(app);
		assertTrue(checker.isCallerInstantApp());
		shadowOf(app).grantPermissions("android.permission.INTERNET");
		assertEquals(PackageManager.PERMISSION_GRANTED, checker.checkOwnPermission("android.permission.INTERNET"));
		assertEquals(PackageManager.PERMISSION_GRANTED,
				checker.checkPackagePermission("android.permission.INTERNET", me));
		assertEquals("1.9.0", checker.getPackageInfoFor(me, 0).versionName);
		assertEquals(me, checker.getApplicationInfoFor(me, 0).packageName);
		// True only for a package the uid owns; an unknown package name gives false.
		assertTrue(checker.isPackageOfUid(Process.myUid(), me));
		assertFalse(checker.isPackageOfUid(Process.myUid(), "other.app"));
	}

	@Test
	public void namedThreadStartsItsTaskAtPriorityZero() throws Exception {
		// A one-element array lets the lambda store what it reads, since the locals it captures
		// must be effectively final.
		int[] seen = { -1 };
		Thread thread = new NamedThreadFactory("worker")
				.newThread(() -> seen[0] = Process.getThreadPriority(Process.myTid()));
		assertEquals("worker", thread.getName());
		// Sets background priority before start, so the assertion shows the task still runs at
		// priority 0.
		Process.setThreadPriority((int) thread.getId(), Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		thread.join();
		assertEquals(0, seen[0]);
	}
}
