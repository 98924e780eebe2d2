/*
 * Tests for RunService's polling thread, driven through a shadowed ActivityManager. Each
 * getRunningTasks call blocks on a shared transfer queue until the test hands over a top-activity
 * class name. This lets the test pace every poll by hand and see whether the thread is still
 * polling. Private fields are reached by reflection to zero the sleep interval and inspect the
 * thread.
 */
package screen.protect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.*;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunServiceTest.TopTask.class)
public class RunServiceTest {
	static final String LAUNCHER = "com.android.launcher2.Launcher";

	/** Each poll of the top task takes the class name that the test hands over. */
	@Implements(ActivityManager.class)
	public static class TopTask extends ShadowActivityManager {
		/**
		 * Static because Robolectric creates the shadow itself; each test instance installs a
		 * fresh queue when it is constructed.
		 */
		static LinkedTransferQueue<String> next;

		@Implementation
		protected List<RunningTaskInfo> getRunningTasks(int maxNum) {
			RunningTaskInfo task = new RunningTaskInfo();
			String top = LAUNCHER; // once interrupted
			try {
				top = next.take();
			} catch (InterruptedException e) {
			}
			task.topActivity = new ComponentName("app", top);
			return Arrays.asList(task);
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences data = app.getSharedPreferences("data", 0);
	RunService service = Robolectric.setupService(RunService.class);
	LinkedTransferQueue<String> next = TopTask.next = new LinkedTransferQueue<>();

	Field field(String name) throws Exception {
		Field field = RunService.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	void start() throws Exception { // with polls that don't sleep
		field("sleepTime").set(service, 0L);
		service.onStartCommand(null, 0, 1);
	}

	/** Tells whether the thread comes back for another poll. */
	boolean poll(String top, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			// tryTransfer succeeds only if the service thread takes the name within one second, so
			// this assertion fails once polling has stopped. The inner loop then gives the thread
			// up to about one second (100 × 10 ms) to come back and wait again.
			assertTrue(next.tryTransfer(top, 1, TimeUnit.SECONDS));
			for (int wait = 0; wait < 100 && !next.hasWaitingConsumer(); wait++) {
				Thread.sleep(10);
			}
		}
		return next.hasWaitingConsumer();
	}

	boolean opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent != null && intent.getComponent().getClassName().equals(ScreenProtect.class.getName());
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsService() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(RunService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void launcherOnTopForTheTimeOpensScreensaverAndOtherAppResets() throws Exception {
		data.edit().putInt("time", 30).commit();
		start();
		// With time 30, ten launcher polls in a row open the screensaver. Here nine polls are
		// followed by a browser poll that resets the count, then nine more open nothing, and the
		// tenth opens it. After that, ten more open nothing and the next one opens it again.
		poll(LAUNCHER, 9);
		poll("com.android.browser.Browser", 1);
		poll(LAUNCHER, 9);
		assertFalse(opened());
		poll(LAUNCHER, 1);
		assertTrue(opened());
		poll(LAUNCHER, 10);
		assertFalse(opened());
		poll(LAUNCHER, 1);
		assertTrue(opened());
	}

	@Test
	public void screenOffStopsPollingAndScreenOnResumesWithCountReset() throws Exception {
		start();
		poll(LAUNCHER, 3);
		broadcast(Intent.ACTION_SCREEN_OFF);
		// false means the thread did not come back for another poll within the wait after the
		// screen-off broadcast.
		assertFalse(poll(LAUNCHER, 1));
		broadcast(Intent.ACTION_SCREEN_ON);
		// The resumed polls must not sleep either, so sleepTime is zeroed again after the
		// screen-on broadcast.
		field("sleepTime").set(service, 0L);
		// Four polls without opening, then a fifth that opens, show that the count restarted
		// instead of continuing from the three polls before screen off.
		poll(LAUNCHER, 4);
		assertFalse(opened());
		poll(LAUNCHER, 1);
		assertTrue(opened());
	}

	@Test
	public void laterStartRereadsTimeInTheSameThreadAndWithOpenOffEndsIt() throws Exception {
		start();
		Thread thread = (Thread) field("thread").get(service);
		data.edit().putInt("time", 30).commit();
		start();
		assertSame(thread, field("thread").get(service));
		// A stored time of 30 is expected to show up as 10 in the service's time field.
		assertEquals(10, service.time);
		data.edit().putBoolean("open", false).commit();
		start();
		// With open false, the next start must end the running thread; the start after that must
		// leave the thread field null.
		thread.join(1000);
		assertFalse(thread.isAlive());
		start();
		assertNull(field("thread").get(service));
	}
}
