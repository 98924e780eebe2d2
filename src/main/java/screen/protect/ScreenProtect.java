/*
 * Full-screen screensaver activity that loops a video clip. onCreate loads the main layout and
 * points its VideoView at the clip packaged in the app. The completion listener restarts playback,
 * so the clip loops. The tvx hint is hidden when "ad" is true in the private "data" preferences.
 * Any touch that reaches the activity finishes it.
 */
package screen.protect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

/**
 * The screensaver: plays vd1 over and over, with the text hint unless "ad" is set; a touch closes it.
 */
public class ScreenProtect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final VideoView vv = (VideoView) findViewById(R.id.videoview);
		// The android.resource URI, built from the package name and the raw resource id, lets
		// VideoView play a clip bundled in the APK.
		vv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.vd1));
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				vv.start();
			}
		});
		vv.start();

		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		if (sharedata.getBoolean("ad", false)) {
			findViewById(R.id.tvx).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
