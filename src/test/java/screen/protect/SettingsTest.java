package screen.protect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.*;
import com.waps.AppConnect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Expected from the getPoint and sf buttons, and as the latest toast right after setup.
	 */
	static final String POINTS_HINT = "您只需要获取100积分就可以去除屏保上的文字提示";

	ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
	Settings settings = controller.get();
	SharedPreferences data = settings.getSharedPreferences("data", 0);

	void assertServiceStarted() {
		assertEquals(RunService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void checkboxShowsAndSavesOpenAndRestartsService() {
		assertServiceStarted();
		CheckBox open = settings.findViewById(R.id.open);
		assertTrue(open.isChecked());
		open.performClick();
		assertFalse(data.getBoolean("open", true));
		assertServiceStarted();
		assertFalse(settings.open);
		// A newly built activity must read the saved false back into the checkbox.
		open = Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.open);
		assertFalse(open.isChecked());
	}

	@Test
	public void okSavesWaitTimeAndRestartsService() {
		assertServiceStarted();
		EditText time = settings.findViewById(R.id.time);
		time.setText("30");
		settings.findViewById(R.id.ok).performClick();
		assertEquals(30, data.getInt("time", 0));
		assertEquals("完成", ShadowToast.getTextOfLatestToast());
		assertServiceStarted();
		time.setText("x");
		settings.findViewById(R.id.ok).performClick();
		// Non-numeric input shows an error toast and stores 15, replacing the 30 saved earlier.
		assertTrue(ShadowToast.showedToast("请输入正确的数字"));
		assertEquals(15, data.getInt("time", 0));
	}

	@Test
	public void offerButtonsToastTheirMessage() {
		int[] buttons = {R.id.getPoint, R.id.sp, R.id.sf};
		String[] messages = {POINTS_HINT, "请下载并安装软件推荐列表的应用，您的支持是作者继续为大家奉献更好应用的动力", POINTS_HINT};
		for (int i = 0; i < buttons.length; i++) {
			ShadowToast.reset();
			settings.findViewById(buttons[i]).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void resumeSetsAdOnlyFrom100Points() {
		assertEquals(POINTS_HINT, ShadowToast.getTextOfLatestToast());
		// At 99 points, resume leaves "ad" false; at 100 it sets it. points is static and outlives
		// the test, so it is put back to 0 before the assertion.
		AppConnect.points = 99;
		controller.pause().resume();
		assertFalse(data.getBoolean("ad", false));
		AppConnect.points = 100;
		controller.pause().resume();
		AppConnect.points = 0;
		assertTrue(data.getBoolean("ad", false));
	}
}
