/*
 * Starts RunService whenever this receiver gets a broadcast, without checking the intent's action.
 */
package screen.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
    	
    	System.out.println("bootreceiver");
    	Intent i=new Intent(context, RunService.class);
		context.startService(i);
 
       
    }
}
