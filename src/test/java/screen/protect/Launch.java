/*
 * Robolectric harness, run by hand, that walks the app's startup path and prints each screen's
 * view tree. It fakes a launcher as the top task, broadcasts boot completion and opens the launch
 * activity. It then waits for a started screensaver activity and opens that too. Services started
 * along the way are created once per class and each receives onStartCommand.
 */
package screen.protect;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start (mvn test -Dtest=Launch): plays the phone's part, with a launcher on top. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	Application app = RuntimeEnvironment.getApplication();
	Map<String, Service> services = new HashMap<>();
	/**
	 * Shared across show calls, so every onStartCommand gets a new start id, increasing from 1.
	 */
	int startId;

	@Test
	public void start() throws Exception {
		RunningTaskInfo home = new RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher2.Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(home));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent screensaver;
		// Nothing bounds this wait; it polls every 100 ms until some activity start has been
		// recorded.
		while ((screensaver = shadowOf(app).getNextStartedActivity()) == null) {
			Thread.sleep(100);
		}
		show(screensaver);
	}

	void show(Intent intent) throws Exception {
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		View content = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get()
				.findViewById(android.R.id.content);
		// Runs the main looper's pending work, so starts requested during setup are recorded
		// before the loop below drains them.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.setupService(Class.forName(name).asSubclass(Service.class)));
			}
			services.get(name).onStartCommand(i, 0, ++startId);
		}
		System.out.println(activity.getSimpleName() + ":");
		print(content, "  ");
	}

	void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Views without an assigned id report View.NO_ID (-1), so only positive ids are looked up
		// as resource entry names.
		if (view.getId() > 0) {
			line += " " + app.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
