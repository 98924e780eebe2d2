/*
 * Tests that the screensaver activity plays the bundled clip, restarts it after completion, shows
 * the tvx hint by default and finishes on touch. A second instance, built after "ad" is stored
 * true, must hide the hint.
 */
package screen.protect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreenProtectTest {

	@Test
	public void playsVideoShowsTextUnlessAdAndClosesOnTouch() {
		ScreenProtect screen = Robolectric.buildActivity(ScreenProtect.class).setup().get();
		VideoView video = screen.findViewById(R.id.videoview);
		assertEquals("android.resource://screen.protect/" + R.raw.vd1, shadowOf(video).getVideoURIString());
		// Pausing first means the START state seen after the completion callback can only come
		// from the listener restarting playback.
		video.pause();
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tvx).getVisibility());
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(screen.isFinishing());

		screen.getSharedPreferences("data", 0).edit().putBoolean("ad", true).commit();
		screen = Robolectric.buildActivity(ScreenProtect.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.tvx).getVisibility());
	}
}
