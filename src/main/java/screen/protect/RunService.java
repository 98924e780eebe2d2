package screen.protect;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Polls the foreground task every sleepTime milliseconds and, after time consecutive polls landing
 * on a launcher, opens ScreenProtect once per idle streak.
 */
public class RunService extends Service implements Runnable {
	private int streak = 0;
	int time;
	private long sleepTime = 3000;
	private Thread thread;

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
		SharedPreferences sharedata =getSharedPreferences("data",MODE_PRIVATE);
		boolean open=sharedata.getBoolean("open", true);
		if(!open){
			// Unchecking ends the polling thread and its receivers.
			if (thread != null) {
				unregisterReceiver(screenOffReceiver);
				unregisterReceiver(screenOnReceiver);
				Thread old = thread;
				thread = null;
				old.interrupt();
			}
			return;
		}

		time = sharedata.getInt("time", 15);
		// The stored value is in seconds and each poll lasts 3000 ms, so 15 becomes 5 polls.
		// Values below 3 give 0, which streak never equals, so the screen never opens.
		time /= 3;
		// A later start only rereads the time.
		if (thread != null) return;
		
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);

		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, screenOnFilter);

		thread = new Thread(this);
		thread.start();

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			streak = 0;
			sleepTime = 3000;

			SharedPreferences sharedata = RunService.this.getSharedPreferences(
					"data", MODE_PRIVATE);
			time = sharedata.getInt("time", 15);
			time /= 3;
			// Wakes the polling thread out of its Long.MAX_VALUE sleep left by screen-off, so
			// polling resumes at once with the restored 3000 ms interval.
			thread.interrupt();

		}

	};

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			SharedPreferences sharedata = RunService.this.getSharedPreferences(
					"data", MODE_PRIVATE);
			time = sharedata.getInt("time", 15);
			time /= 3;
			// Makes the next sleep effectively endless, so no polling happens while the screen is
			// off, until screen-on interrupts it.
			sleepTime = Long.MAX_VALUE;
		}
	};

	@Override
	public void run() {
	
		while (thread == Thread.currentThread()) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			String className = am.getRunningTasks(1).get(0).topActivity.getClassName();
			System.out.println(className);
			// Only a top activity whose class name contains "launcher" counts as idle, and any
			// other app resets the streak.
			if(className.contains("launcher")){
			streak++;
			
			if (streak == time) {

				Intent i = new Intent(this, ScreenProtect.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
				Bundle b = new Bundle();
				b.putString("key", "");
				// 将与任务相关的信息放入 intent
				i.putExtras(b);
				startActivity(i);
			}
			// Wrapping past time restarts the streak: with the default 5 polls, the screen
			// repeats every 6 polls while the launcher stays on top.
			if (streak > time) {
				streak = 0;
			}}
			else streak=0;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			
		}

	}

}
